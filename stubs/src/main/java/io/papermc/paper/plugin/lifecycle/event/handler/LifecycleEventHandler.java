package io.papermc.paper.plugin.lifecycle.event.handler;

/**
 * Stand-in for the Paper server API: handles one lifecycle event.
 */
@FunctionalInterface
public interface LifecycleEventHandler<E> {
    void run(E event);
}
