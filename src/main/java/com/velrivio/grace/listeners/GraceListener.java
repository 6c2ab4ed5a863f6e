/*
 * Cancels explosions, player-on-player damage and sand block changes while the current time is
 * before the stored grace end. Each is cancelled only when its disabled-on-grace config flag is
 * true.
 */
package com.velrivio.grace.listeners;

import com.velrivio.grace.Grace;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class GraceListener implements Listener {
    @EventHandler
    public void onExplode(EntityExplodeEvent e) {
        if (Grace.getInstance().getGraceUntil() > System.currentTimeMillis()) {
            if (Grace.getInstance().getConfig().getBoolean("disabled-on-grace.tnt")) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onHit(EntityDamageByEntityEvent e) {
        // Only hits where both attacker and victim are players count; a damager that is not itself
        // a player, such as a mob, passes.
        if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
            if (Grace.getInstance().getGraceUntil() > System.currentTimeMillis()) {
                if (Grace.getInstance().getConfig().getBoolean("disabled-on-grace.pvp")) {
                    // The bypass permission is checked on the attacker, not the victim.
                    if (!e.getDamager().hasPermission("grace.bypass")) {
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onSandFall(EntityChangeBlockEvent e) {
        // Only events whose block is currently sand are cancelled; other materials pass.
        if (e.getBlock().getType().equals(Material.SAND)) {
            if (Grace.getInstance().getGraceUntil() > System.currentTimeMillis()) {
                if (Grace.getInstance().getConfig().getBoolean("disabled-on-grace.sand")) {
                    e.setCancelled(true);
                    // Prints the block type to standard output for each cancelled change.
                    System.out.print(e.getBlock().getType());
                }
            }
        }
    }
}
