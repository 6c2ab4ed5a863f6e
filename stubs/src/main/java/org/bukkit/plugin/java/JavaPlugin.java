package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for the Bukkit API. */
public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private File dataFolder;
    private FileConfiguration config;

    public final void init(File dataFolder, Set<String> commandNames) {
        this.dataFolder = dataFolder;
        for (String name : commandNames) {
            commands.put(name, new Command());
        }
    }

    public abstract void onEnable();

    /**
     * Jar defaults aren't applied, unlike Bukkit, so missing keys stay unset.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Bukkit also matches aliases; this matches names only.
     */
    public Command getCommand(String name) {
        return commands.get(name);
    }
}
