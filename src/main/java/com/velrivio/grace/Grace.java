/*
 * Plugin entry point that keeps the grace-period end time in epoch milliseconds, saved in the
 * config under graceUntil, and schedules a one-shot broadcast when grace ends. onEnable loads that
 * time, registers the command and listener, and restarts the end timer if a time is stored. The
 * command and listener reach this state through the static instance and compare it with the
 * current clock.
 */
package com.velrivio.grace;

import com.velrivio.grace.commands.GraceCommand;
import com.velrivio.grace.listeners.GraceListener;
import com.velrivio.grace.utils.C;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Grace extends JavaPlugin {

    /**
     * Set once in onEnable; the command and listener read it through getInstance.
     */
    private static Grace instance;

    private long graceUntil;
    private int currentTask;

    public static Grace getInstance() {
        return instance;
    }

    public long getGraceUntil() {
        return graceUntil;
    }

    public void setGraceUntil(long graceUntil) {
        this.graceUntil = graceUntil;
        // A value of -1 changes only the in-memory time and is not saved.
        if (graceUntil != -1) {
            getConfig().set("graceUntil", graceUntil);
            saveConfig();
        }
    }

    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        this.graceUntil = getConfig().getLong("graceUntil");
        registerCommands();
        registerListeners();

        // -1 marks that no task is scheduled, so startGraceTime has nothing to cancel.
        this.currentTask = -1;
        if (this.graceUntil != -1) {
            startGraceTime();
        }
    }

    /**
     * Schedules the end message on the main thread after the remaining time, e.g. 90,500 ms left
     * gives 90 s and 1800 ticks, the division dropping the partial second; a past end time
     * schedules nothing.
     */
    public void startGraceTime() {
        if (this.graceUntil < System.currentTimeMillis()) {
            return;
        }

        // Cancelling the earlier task keeps only one end announcement pending when the period is
        // reset.
        if (currentTask != -1) {
            Bukkit.getScheduler().cancelTask(this.currentTask);
        }

        // Delay is the remaining time in seconds converted to ticks (20 per second)
        this.currentTask = Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    player.sendMessage(C.V("&c&lThe grace period is now &nOVER&c&l."));
                }
            }
        }, 20 * ((graceUntil - System.currentTimeMillis()) / 1000));
    }

    public void registerListeners() {
        Bukkit.getPluginManager().registerEvents(new GraceListener(), this);
    }

    public void registerCommands() {
        getCommand("grace").setExecutor(new GraceCommand());
    }
}
