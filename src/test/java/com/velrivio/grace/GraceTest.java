/*
 * Runs the plug-in compiled into target/classes on the stub server and checks three things: its
 * /grace command, its end-of-period notice and which entity events it cancels. Every test calls
 * enable() first, then acts as an admin holding grace.admin or as a plain player. A second
 * enable() builds a new Host, which resets the static scheduler, listeners and online players but
 * keeps the config file, so it plays the part of a server restart.
 */
package com.velrivio.grace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.Host;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraceTest {
    /**
     * JUnit gives each test an empty folder, so each test starts without a config.yml.
     */
    @TempDir
    File plugins;
    private File config;
    private Host host;
    /**
     * These live for the whole test, so their permissions and messages outlast a restart.
     */
    private final Player admin = new Player();
    private final Player player = new Player();

    private void enable() throws Exception {
        host = new Host(plugins);
        // Grace comes from the name in plugin.yml, which Host.load uses as the data folder.
        config = new File(plugins, "Grace/config.yml");
        host.load(new File("target/classes"));
        admin.permissions.add("grace.admin");
        Bukkit.getOnlinePlayers().add(admin);
        Bukkit.getOnlinePlayers().add(player);
    }

    /**
     * Only the sender's list is cleared, so the result holds just this command's replies.
     */
    private String reply(Player sender, String line) {
        sender.messages.clear();
        host.dispatch(sender, line);
        return String.join("\n", sender.messages);
    }

    private String setPeriod(int minutes) {
        // The pattern starts with minutes and has no seconds, so the deadline lands up to a minute
        // early: 5 requested minutes leave between 4 and 5, hence the 4 minutes expected below.
        return reply(admin, "grace setperiod " + new SimpleDateFormat("mm/HH/dd/MM/yyyy").format(new Date(System.currentTimeMillis() + minutes * 60000L)));
    }

    /**
     * 1200 ticks make one minute at 20 per second; the count covers all the player's messages,
     * even those from before a restart.
     */
    private long overMessages(int minutes) {
        for (int i = 0; i < minutes * 1200; i++) {
            Bukkit.getScheduler().tick();
        }
        return player.messages.stream().filter(m -> m.contains("now \u00A7nOVER")).count();
    }

    private boolean cancelled(EntityEvent event) throws Exception {
        Bukkit.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    void enableWritesDefaultConfigAndKeepsSavedPeriod() throws Exception {
        enable();
        assertTrue(Files.readString(config.toPath()).contains("pvp: true"));
        assertTrue(reply(player, "grace").endsWith("\u00A7cOVER\u00A7a."));
        assertEquals(0, overMessages(1));
        // After the restart the saved deadline alone must bring the end notice, since the new Host
        // dropped the old task.
        setPeriod(2);
        enable();
        assertEquals(1, overMessages(3));
    }

    @Test
    void statusListsDisabledFeaturesWhileOn() throws Exception {
        enable();
        setPeriod(2);
        assertTrue(reply(player, "grace").contains("disables \u00A7cPvP \u00A7cExplosions \u00A7cSand-Physics"));
        assertTrue(reply(admin, "grace foo").contains("on until"));
    }

    @Test
    void setPeriodSavesTellsPlayersAndAnswersDeadline() throws Exception {
        enable();
        assertTrue(setPeriod(5).contains("now currently \u00A7aon until \u00A724 minutes"));
        assertTrue(Files.readString(config.toPath()).contains("graceUntil: "));
        assertTrue(player.messages.get(0).contains("Grace period has started for 4 minutes"));
    }

    @Test
    void setPeriodRefusesMissingBadAndPastTimesAndNonAdmins() throws Exception {
        enable();
        assertTrue(reply(admin, "grace setperiod").contains("<time>"));
        assertTrue(reply(admin, "grace setperiod soon").contains("<VALID TIME>"));
        assertTrue(reply(admin, "grace setperiod 00/00/01/01/2000").contains("after now"));
        // Without grace.admin the player gets the status, which still says OVER.
        assertTrue(reply(player, "grace setperiod 00/00/01/01/2099").contains("OVER"));
    }

    @Test
    void endBroadcastComesOnceAfterPeriodSetTwice() throws Exception {
        enable();
        setPeriod(2);
        // One notice over four minutes means the second setperiod replaced the first end task.
        setPeriod(3);
        assertEquals(1, overMessages(4));
    }

    @Test
    void hitBetweenPlayersIsCancelledDuringGraceUnlessBypassedOrShot() throws Exception {
        enable();
        setPeriod(2);
        assertTrue(cancelled(new EntityDamageByEntityEvent(player, admin)));
        // A plain Entity is not a Player, so its hit is not cancelled.
        assertFalse(cancelled(new EntityDamageByEntityEvent(new Entity(), admin)));
        player.permissions.add("grace.bypass");
        assertFalse(cancelled(new EntityDamageByEntityEvent(player, admin)));
    }

    @Test
    void explosionIsCancelledDuringGrace() throws Exception {
        enable();
        setPeriod(2);
        assertTrue(cancelled(new EntityExplodeEvent(new Entity())));
    }

    @Test
    void sandChangeIsCancelledDuringGraceButNotOtherBlocks() throws Exception {
        enable();
        setPeriod(2);
        assertTrue(cancelled(new EntityChangeBlockEvent(new Entity(), new Block(Material.SAND))));
        assertFalse(cancelled(new EntityChangeBlockEvent(new Entity(), new Block(Material.STONE))));
    }

    @Test
    void nothingIsCancelledAfterDeadlineOrWithFlagsOff() throws Exception {
        enable();
        for (int run = 0; run < 2; run++) {
            assertFalse(cancelled(new EntityDamageByEntityEvent(player, admin)));
            assertFalse(cancelled(new EntityExplodeEvent(new Entity())));
            assertFalse(cancelled(new EntityChangeBlockEvent(new Entity(), new Block(Material.SAND))));
            // Leaves only a deadline a minute ahead, dropping pvp and the other flags, so the
            // second run is in grace yet cancels nothing.
            Files.writeString(config.toPath(), "graceUntil: " + (System.currentTimeMillis() + 60000));
            enable();
        }
    }
}
