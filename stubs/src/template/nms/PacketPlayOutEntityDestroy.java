// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** Removes entities from the client. */
public class PacketPlayOutEntityDestroy extends Packet {
    private final int[] a;

    public PacketPlayOutEntityDestroy(int... ids) { a = ids; }
}
