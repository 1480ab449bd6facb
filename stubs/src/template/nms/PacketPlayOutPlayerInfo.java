// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

import java.util.ArrayList;
import java.util.List;

/** Adds players to, or removes them from, the client's player list. */
public class PacketPlayOutPlayerInfo extends Packet {
    public enum EnumPlayerInfoAction { ADD_PLAYER, REMOVE_PLAYER }

    private final Object a;
    private final List<String> b = new ArrayList<>();

    public PacketPlayOutPlayerInfo(Enum<?> action, EntityPlayer... players) {
        a = action;
        // Only names are kept; NMS keeps each player's profile and ping.
        for (EntityPlayer player : players) b.add(player.name);
    }
}
