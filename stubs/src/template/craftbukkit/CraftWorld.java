// Stand-in for the CraftBukkit class of server version @V@ (no registry serves it); one template serves every version.
package org.bukkit.craftbukkit.@V@;

import net.minecraft.server.@V@.WorldServer;

import org.bukkit.World;

public class CraftWorld extends World {
    private final WorldServer handle = new WorldServer();

    public WorldServer getHandle() { return handle; }
}
