package io.papermc.paper.plugin.lifecycle.event.types;

/**
 * Stand-in for the Paper server API: names a kind of lifecycle event whose handlers get an E.
 */
public final class LifecycleEventType<E> {
}
