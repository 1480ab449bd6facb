// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** Spawns a player entity: id, profile id, position, rotation and metadata. */
public class PacketPlayOutNamedEntitySpawn extends Packet {
    private final Object a, b, c, d, e, f, g, h;

    public PacketPlayOutNamedEntitySpawn(EntityPlayer entity) {
        a = entity.getId();
        b = entity.uuid;
        c = entity.locX;
        d = entity.locY;
        e = entity.locZ;
        f = entity.yaw;
        g = entity.pitch;
        h = entity.getDataWatcher();
    }
}
