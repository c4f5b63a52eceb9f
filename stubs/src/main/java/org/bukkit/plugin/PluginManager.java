// Stand-in for the host (Bukkit API): registers listeners' @EventHandler methods and calls each
// one whose parameter accepts a fired event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handlers run in registration order, ignoring EventHandler priority, ignoreCancelled and the
 * plugin argument; a handler's exception is rethrown as IllegalStateException, where Bukkit logs
 * it and goes on to the other handlers.
 */
public class PluginManager {
    private final List<Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    handlers.add(new SimpleEntry<>(listener, method));
                }
            }
        }
    }

    public void unregisterAll(Listener listener) {
        handlers.removeIf(handler -> handler.getKey() == listener);
    }

    public void callEvent(Event event) {
        for (Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (IllegalAccessException | InvocationTargetException exception) {
                    throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName(), exception);
                }
            }
        }
    }
}
