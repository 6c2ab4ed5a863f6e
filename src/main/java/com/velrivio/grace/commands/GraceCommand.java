/*
 * Handles the grace command. Senders without grace.admin, or with no arguments or an unknown
 * subcommand, get a status report, while admins can use setperiod to set a new end time. setperiod
 * parses the time, rejects earlier times, stores it through the plugin's setGraceUntil, tells
 * online players, restarts the end timer and reports the remaining time and date back. The status
 * report reads the same stored end time and the disabled-on-grace config flags.
 */
package com.velrivio.grace.commands;

import com.velrivio.grace.Grace;
import com.velrivio.grace.utils.C;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GraceCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (!commandSender.hasPermission("grace.admin")) {
            sendGraceMsg(commandSender);
        } else {
            if (args.length < 1) {
                sendGraceMsg(commandSender);
            } else {
                switch (args[0].toLowerCase()) {
                    case "setperiod": {
                        if (args.length < 2) {
                            commandSender.sendMessage(C.V("&c/" + label + " setperiod <time> (e.g, Minutes/Hours/Day/Month/Year E.G 30/05/25/11/2018 = 5:30AM on 25th of November (HOURS ARE 24 HOUR CLOCK))"));
                        } else {
                            try {

                                // Field order is minute/hour/day/month/year in the server's
                                // default time zone, so 30/05/25/11/2018 parses as 05:30 on 25
                                // November 2018. Parsing is lenient by default, so an out-of-range
                                // field such as minute 75 rolls over into the next hour instead of
                                // failing.
                                Date graceDate = new SimpleDateFormat("mm/HH/dd/MM/yyyy").parse(args[1]);
                                // A time equal to now passes; only earlier times are refused.
                                if (graceDate.getTime() < System.currentTimeMillis()) {

                                    commandSender.sendMessage(C.V("&cPlease specify a time after now."));
                                } else {
                                    // A time that passed the check is in the future, so it is
                                    // never -1 and is always written to the config.
                                    Grace.getInstance().setGraceUntil(graceDate.getTime());
                                    SimpleDateFormat ft = new SimpleDateFormat ("EEE, MMM d, yyyy 'at' hh:mm aaa");

                                    for (Player player : Bukkit.getOnlinePlayers()) {
                                        // Both flags drop leading and trailing zero units, e.g.
                                        // 5,400,000 ms reads as "1 hour 30 minutes".
                                        player.sendMessage(C.V("&a&lGrace period has started for " + DurationFormatUtils.formatDurationWords((Grace.getInstance().getGraceUntil() - System.currentTimeMillis()), true, true)));
                                    }

                                    // Must come after setGraceUntil, because startGraceTime reads
                                    // the stored end time and cancels any earlier timer.
                                    Grace.getInstance().startGraceTime();

                                    commandSender.sendMessage(C.V("&aThe grace period is now currently &aon until &2" +
                                            DurationFormatUtils.formatDurationWords((Grace.getInstance().getGraceUntil() - System.currentTimeMillis()), true, true)) + " ("+
                                            ft.format(Grace.getInstance().getGraceUntil())+")");

                                }
                            } catch (ParseException e) {
                                commandSender.sendMessage(C.V("&c/" + label + " setperiod <VALID TIME>"));
                            }
                        }
                        break;
                    }
                    default: {
                        sendGraceMsg(commandSender);
                        break;
                    }
                }
            }
        }
        // Returning true in every case keeps Bukkit from echoing the command's usage text.
        return true;
    }

    private void sendGraceMsg(CommandSender sender) {
        // Sent only while grace is active; it names each feature whose disabled-on-grace flag is
        // true.
        if (Grace.getInstance().getGraceUntil() > System.currentTimeMillis()) {
            sender.sendMessage(C.V("&aThe grace period disables " +
                    (Grace.getInstance().getConfig().getBoolean("disabled-on-grace.pvp") ? "&cPvP " : "") +
                    (Grace.getInstance().getConfig().getBoolean("disabled-on-grace.tnt") ? "&cExplosions " : "")+
                    (Grace.getInstance().getConfig().getBoolean("disabled-on-grace.sand") ? "&cSand-Physics" : "")));
        }
        SimpleDateFormat ft = new SimpleDateFormat ("EEE, MMM d, yyyy 'at' hh:mm aaa");
        // Shows the remaining duration and end date while grace is active, or OVER once the stored
        // time has passed.
        sender.sendMessage(C.V("&aThe grace period is currently " + ((Grace.getInstance().getGraceUntil() > System.currentTimeMillis()) ? "&aon until &2" +
                DurationFormatUtils.formatDurationWords((Grace.getInstance().getGraceUntil() - System.currentTimeMillis()), true, true) + " ("+
                ft.format(Grace.getInstance().getGraceUntil())+")" : "&cOVER&a.")));
    }
}
