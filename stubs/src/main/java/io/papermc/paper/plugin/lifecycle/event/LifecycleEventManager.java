package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Paper server API: keeps a plug-in's lifecycle handlers until the server fires
 * their event.
 */
public class LifecycleEventManager {

    private final Map<LifecycleEventType<?>, List<LifecycleEventHandler<?>>> handlers = new HashMap<>();

    public <E> void registerEventHandler(LifecycleEventType<E> type, LifecycleEventHandler<? super E> handler) {
        handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }

    /**
     * Paper's manager has no such method; here Server.start calls it to run each handler
     * registered for the type.
     */
    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEventType<E> type, E event) {
        for (LifecycleEventHandler<?> handler : handlers.getOrDefault(type, List.of())) {
            ((LifecycleEventHandler<E>) handler).run(event);
        }
    }
}
