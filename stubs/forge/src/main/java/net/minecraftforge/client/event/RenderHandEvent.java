/*
 * Stand-in for Forge 1.20.1's event posted before the client draws a first-person hand.
 */
package net.minecraftforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * It has no hand or pose data and cannot be canceled, unlike Forge's.
 */
public class RenderHandEvent extends Event {
}
