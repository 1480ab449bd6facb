// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** Shows an item in an entity's equipment slot: id, slot, item. */
public class PacketPlayOutEntityEquipment extends Packet {
    private final Object a, b, c;

    public PacketPlayOutEntityEquipment(int entityId, EnumItemSlot slot, ItemStack item) {
        a = entityId;
        b = slot;
        c = item;
    }
}
