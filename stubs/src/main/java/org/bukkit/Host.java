package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for a Minecraft server: loads a plug-in and runs its commands. */
public class Host implements CommandSender {
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public Host(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.scheduler = new BukkitScheduler();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.onlinePlayers = new ArrayList<>();
    }

    public void load(File file) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Host.class.getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, (String) description.get("name")), ((Map<String, Object>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    /**
     * Unknown commands are dropped silently, and a false result sends only "/" and the label,
     * whereas a Bukkit server answers unknown commands and sends the usage text from plugin.yml.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = plugin.getCommand(words[0]);
        if (command != null && !command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage("/" + words[0]);
        }
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    public boolean hasPermission(String name) {
        return true;
    }

    public static void main(String[] args) throws Exception {
        Host console = new Host(new File("plugins"));
        console.load(new File(args[0]));
        System.out.println("Enabled " + args[0]);
        ScheduledExecutorService server = Executors.newSingleThreadScheduledExecutor();
        server.scheduleAtFixedRate(Bukkit.getScheduler()::tick, 50, 50, TimeUnit.MILLISECONDS);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            server.execute(() -> console.dispatch(console, line));
        }
        server.shutdown();
    }
}
