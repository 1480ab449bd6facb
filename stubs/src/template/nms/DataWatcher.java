// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

import java.util.Map;
import java.util.TreeMap;

/** An entity's metadata by index, written as 1.7 and 1.8 (a), 1.9 (register) and 1.10 (set) do. */
public class DataWatcher {
    private final Map<Integer, Object> values = new TreeMap<>();

    /**
     * The entity is ignored here; the server's watcher keeps it.
     */
    public DataWatcher(EntityPlayer entity) {
    }

    public void a(int index, Object value) { values.put(index, value); }
    public void register(DataWatcherObject key, Object value) { values.put(key.index, value); }
    public void set(DataWatcherObject key, Object value) { values.put(key.index, value); }
    Object get(int index) { return values.get(index); }

    @Override
    public String toString() { return values.toString(); }
}
