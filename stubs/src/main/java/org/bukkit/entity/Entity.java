// Stand-in for Bukkit's Entity: an id from the server's one counter, a type and a place.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final int id = Bukkit.getServer().nextEntityId();
    private final String type;
    /** Where the entity is; the console moves it. */
    public Location location;

    public Entity(String type, Location location) {
        this.type = type;
        this.location = location;
    }

    public int getEntityId() { return id; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public String getName() { return type; }
}
