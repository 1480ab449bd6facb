// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

/** The metadata serializers; a is the byte one. */
public class DataWatcherRegistry {
    public static final DataWatcherSerializer a = new DataWatcherSerializer();
}
