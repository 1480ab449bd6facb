// Stand-in for the CraftBukkit class of server version @V@ (no registry serves it); one template serves every version.
package org.bukkit.craftbukkit.@V@;

import net.minecraft.server.@V@.MinecraftServer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.craftbukkit.@V@.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** The running server; its package names the server version. */
public class CraftServer extends Server {
    private final MinecraftServer server = new MinecraftServer();

    public CraftServer() { super(new CraftWorld()); }

    public MinecraftServer getServer() { return server; }

    @Override
    protected Player newPlayer(String name, Location spawn) { return new CraftPlayer(name, spawn); }
}
