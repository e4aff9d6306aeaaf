/*
 * Stand-in for NeoForge 1.21's event posted before the client draws a first-person hand.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's, this stub event cannot be cancelled.
 */
public class RenderHandEvent extends Event {
}
