package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;

/**
 * Stand-in for the Paper server API: the lifecycle events the plug-in handles.
 */
public final class LifecycleEvents {

    /** Fired once the plug-in is enabled, to register its commands. */
    public static final LifecycleEventType<ReloadableRegistrarEvent<Commands>> COMMANDS = new LifecycleEventType<>();

    private LifecycleEvents() {}
}
