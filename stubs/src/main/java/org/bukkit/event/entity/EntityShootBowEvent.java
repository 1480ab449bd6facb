// Stand-in for Bukkit's EntityShootBowEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityShootBowEvent extends Event {
    private final LivingEntity shooter;
    private final float force;

    /**
     * Bukkit's also carries the bow and the projectile.
     */
    public EntityShootBowEvent(LivingEntity shooter, float force) {
        this.shooter = shooter;
        this.force = force;
    }

    public LivingEntity getEntity() { return shooter; }
    public float getForce() { return force; }
}
