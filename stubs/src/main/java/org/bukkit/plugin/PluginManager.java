// Stand-in for Bukkit's PluginManager: registers @EventHandler methods (private and static ones too) and calls them
// in priority order; prints "[cancelled] EventName" for an event that ends cancelled.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Method method, Listener listener) {
        int priority() { return method.getAnnotation(EventHandler.class).priority().ordinal(); }
    }

    private final List<Handler> handlers = new ArrayList<>();

    /**
     * Plugin argument ignored; Bukkit rejects a disabled plugin.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(method, Modifier.isStatic(method.getModifiers()) ? null : listener));
            }
        }
        handlers.sort(Comparator.comparingInt(Handler::priority));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            // Every matching handler runs even after cancellation; Bukkit skips those marked
            // ignoreCancelled on a cancelled event.
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                (e.getCause() != null ? e.getCause() : e).printStackTrace();
            }
        }
        if (event.isCancelled()) Bukkit.getServer().print("[cancelled] " + event.getEventName());
    }
}
