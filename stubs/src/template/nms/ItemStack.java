// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    @Override
    public String toString() { return item.toString(); }
}
