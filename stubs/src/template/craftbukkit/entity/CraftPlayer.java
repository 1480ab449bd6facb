// Stand-in for the CraftBukkit class of server version @V@ (no registry serves it); one template serves every version.
package org.bukkit.craftbukkit.@V@.entity;

import net.minecraft.server.@V@.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** A player of this server version, with the server-side player behind it. */
public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name, Location location) { super(name, location); }

    public EntityPlayer getHandle() {
        handle.ping = ping;
        return handle;
    }
}
