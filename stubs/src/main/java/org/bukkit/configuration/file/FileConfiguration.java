package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API. */
public class FileConfiguration {
    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(File file) {
        this.file = file;
        try {
            // A missing file throws here; Bukkit loads an empty configuration.
            values.putAll(new Yaml().load(Files.readString(file.toPath())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public long getLong(String path) {
        return get(path) instanceof Number number ? number.longValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Keeps a dotted path as one key; Bukkit nests it.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save() {
        try {
            Files.writeString(file.toPath(), new Yaml().dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
