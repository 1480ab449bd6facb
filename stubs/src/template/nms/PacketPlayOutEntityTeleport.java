// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** Moves an entity: id, position in 1/32 blocks, yaw and pitch in 1/256 turns, on ground. */
public class PacketPlayOutEntityTeleport extends Packet {
    private Object a, b, c, d, e, f, g;

    public PacketPlayOutEntityTeleport() {
    }

    public PacketPlayOutEntityTeleport(EntityPlayer entity) {
        a = entity.getId();
        b = MathHelper.floor(entity.locX * 32);
        c = MathHelper.floor(entity.locY * 32);
        d = MathHelper.floor(entity.locZ * 32);
        e = (byte) (entity.yaw * 256 / 360);
        f = (byte) (entity.pitch * 256 / 360);
        // Always false here; NMS takes the entity's on-ground state.
        g = false;
    }
}
