// Stand-in for ProtocolLib's PacketContainer: a packet's type and its field values, read by type.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public class PacketContainer {
    private final PacketType type;
    private final List<Object> values;

    public PacketContainer(PacketType type, Object... values) {
        this.type = type;
        this.values = new ArrayList<>(List.of(values));
    }

    public PacketType getType() { return type; }
    public StructureModifier<Integer> getIntegers() { return new StructureModifier<>(values, Integer.class); }
    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() { return new StructureModifier<>(values, EnumWrappers.EntityUseAction.class); }
    public StructureModifier<List<WrappedWatchableObject>> getWatchableCollectionModifier() { return new StructureModifier<>(values, List.class); }

    /** The packet's entity ids, as the entities of that world. */
    public StructureModifier<Entity> getEntityModifier(World world) {
        List<Object> entities = new ArrayList<>();
        for (Integer id : getIntegers().getValues()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getEntityId() == id) entities.add(entity);
            }
        }
        return new StructureModifier<>(entities, Entity.class);
    }

    public PacketContainer deepClone() {
        PacketContainer copy = new PacketContainer(type);
        for (Object value : values) {
            if (value instanceof List<?> list) {
                List<WrappedWatchableObject> watchables = new ArrayList<>();
                for (Object watchable : list) watchables.add(((WrappedWatchableObject) watchable).deepClone());
                value = watchables;
            }
            copy.values.add(value);
        }
        return copy;
    }

    @Override
    public String toString() {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) fields.add((char) ('a' + i) + "=" + values.get(i));
        return type + " {" + String.join(", ", fields) + "}";
    }
}
