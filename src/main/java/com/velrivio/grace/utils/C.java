/*
 * Turns &-prefixed colour codes in a message into Minecraft chat colours.
 */
package com.velrivio.grace.utils;

import org.bukkit.ChatColor;

public class C {
    public static String V(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }
}
