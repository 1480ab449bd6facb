// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A packet; it prints as its class and the fields that are set. */
public abstract class Packet {
    @Override
    public String toString() {
        List<String> fields = new ArrayList<>();
        for (Field field : getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                Object value = field.get(this);
                if (value != null) fields.add(field.getName() + "=" + (value instanceof int[] ids ? Arrays.toString(ids) : value));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return getClass().getSimpleName() + " {" + String.join(", ", fields) + "}";
    }
}
