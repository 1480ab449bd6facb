// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** Writes one kind of metadata value. */
public class DataWatcherSerializer {
    public DataWatcherObject a(int index) { return new DataWatcherObject(index, this); }
}
