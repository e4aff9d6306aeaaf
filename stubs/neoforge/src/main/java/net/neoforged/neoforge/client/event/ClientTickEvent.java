/*
 * Stand-in for NeoForge 1.21's client tick events; only the one posted at the end of each tick.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
