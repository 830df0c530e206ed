// Stand-in for the Bukkit API: an entity's totem of undying pops.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityResurrectEvent {

    private final Entity entity;

    public EntityResurrectEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
