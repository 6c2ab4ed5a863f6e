package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for the Bukkit API. */
public class EntityExplodeEvent extends EntityEvent {
    public EntityExplodeEvent(Entity entity) {
        super(entity);
    }
}
