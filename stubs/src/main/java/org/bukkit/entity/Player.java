package org.bukkit.entity;

/** Stand-in for the Bukkit API. */
public class Player extends Entity {
}
