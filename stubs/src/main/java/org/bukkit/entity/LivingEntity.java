// Stand-in for Bukkit's LivingEntity: its health, and the ENTITY_METADATA packet each player gets when it changes
// (health at metadata index 6, at 7 from 1.10).
package org.bukkit.entity;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class LivingEntity extends Entity {
    private double health = 20;

    public LivingEntity(String type, Location location) { super(type, location); }

    public double getHealth() { return health; }
    /**
     * One fixed value for every entity; Bukkit's depends on the entity.
     */
    public double getEyeHeight() { return 1.62; }

    public void damage(double amount) {
        Bukkit.getServer().print("[damage " + getName() + "] " + amount);
        setHealth(Math.max(0, health - amount));
    }

    /**
     * Any value is kept, where Bukkit throws IllegalArgumentException outside zero to the maximum
     * health.
     */
    public void setHealth(double health) {
        this.health = health;
        String version = Bukkit.getServer().getClass().getPackage().getName();
        int index = version.endsWith("v1_10_R1") || version.endsWith("v1_11_R1") ? 7 : 6;
        for (Player viewer : Bukkit.getOnlinePlayers()) {
            List<WrappedWatchableObject> watchables = new ArrayList<>(List.of(new WrappedWatchableObject(0, (byte) 0), new WrappedWatchableObject(index, (float) health)));
            ProtocolLibrary.getProtocolManager().sendServerPacket(viewer, new PacketContainer(PacketType.Play.Server.ENTITY_METADATA, getEntityId(), watchables));
        }
    }
}
