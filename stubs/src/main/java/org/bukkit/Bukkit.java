package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit API. */
public final class Bukkit {
    static BukkitScheduler scheduler;
    static PluginManager pluginManager;
    static List<Player> onlinePlayers;

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Mutable here, unlike Bukkit's read-only online player view.
     */
    public static List<Player> getOnlinePlayers() {
        return onlinePlayers;
    }
}
