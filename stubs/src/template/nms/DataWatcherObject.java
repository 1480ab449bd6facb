// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** A metadata index with its serializer. */
public class DataWatcherObject {
    final int index;

    /**
     * Unlike NMS, which keeps the serializer, this stub drops it.
     */
    public DataWatcherObject(int index, DataWatcherSerializer serializer) { this.index = index; }
}
