/*
 * Runs delayed tasks only when tick() is called and ignores the plugin argument, unlike Bukkit's
 * self-driven scheduler.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API. */
public class BukkitScheduler {
    private record Task(Runnable runnable, long dueTick) {
    }

    private final Map<Integer, Task> tasks = new TreeMap<>();
    private long currentTick;
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(++lastId, new Task(task, currentTick + delay));
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void tick() {
        currentTick++;
        for (Integer id : new ArrayList<>(tasks.keySet())) {
            Task task = tasks.get(id);
            if (task != null && task.dueTick() <= currentTick) {
                tasks.remove(id);
                task.runnable().run();
            }
        }
    }
}
