package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Paper server API: finds a listener's {@link EventHandler} methods and hands
 * each event to those that take it, in priority order.
 */
public class PluginManager {

    private record Handler(EventPriority priority, Listener listener, Method method) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(annotation.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /**
     * Returns the event it was given, unlike Paper, where callEvent returns nothing.
     */
    public <E extends Event> E callEvent(E event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A failing handler throws here and skips the handlers after it, unlike Paper,
                // which logs the error and goes on.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName()
                        + " to " + handler.method(), e.getCause() != null ? e.getCause() : e);
            }
        }
        return event;
    }
}
