// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** An item kind by its legacy id: d in 1.7 to 1.7.5, getById later. */
public class Item {
    private final int id;

    private Item(int id) { this.id = id; }

    public static Item d(int id) { return new Item(id); }
    /**
     * This stub builds a new Item each call, where NMS returns the registered one.
     */
    public static Item getById(int id) { return new Item(id); }

    @Override
    public String toString() { return "item " + id; }
}
