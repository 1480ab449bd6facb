// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** A player's connection: each packet sent prints as "[packet NAME] ...". */
public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) { this.player = player; }

    /**
     * Prints instead of writing to the client as NMS does.
     */
    public void sendPacket(Packet packet) { Bukkit.getServer().print("[packet " + player.getName() + "] " + packet); }
}
