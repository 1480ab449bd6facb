// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** Spawns a living entity; its fields are set by reflection. */
public class PacketPlayOutSpawnEntityLiving extends Packet {
    private Object a, b, c, d, e, f, g, h, i, j, k, l, m;
}
