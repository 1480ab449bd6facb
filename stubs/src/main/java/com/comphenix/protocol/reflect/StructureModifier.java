// Stand-in for ProtocolLib's StructureModifier: the fields of one type, by index.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;

public class StructureModifier<T> {
    private final List<Object> fields;
    private final Class<?> type;

    public StructureModifier(List<Object> fields, Class<?> type) {
        this.fields = fields;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public List<T> getValues() {
        List<T> values = new ArrayList<>();
        for (Object field : fields) {
            if (type.isInstance(field)) values.add((T) field);
        }
        return values;
    }

    /** The index-th field of the type; null where there is none (as for an entity no longer in the world). */
    public T read(int index) {
        List<T> values = getValues();
        return index < values.size() ? values.get(index) : null;
    }
}
