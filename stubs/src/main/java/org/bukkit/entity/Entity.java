package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API. */
public class Entity implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();

    public void sendMessage(String message) {
        messages.add(message);
    }

    /**
     * Only listed names count; Bukkit also applies permission defaults.
     */
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }
}
