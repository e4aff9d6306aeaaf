/*
 * Forwards client ticks and first-person hand renders to ClientCompatHandler, which decides on
 * each call whether Punchy's arms should be hidden.
 */
package com.fenlatia.punchyepicfightcompat;

import com.fenlatia.punchyepicfightcompat.client.ClientCompatHandler;

import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PunchyEpicFightCompatEvents {
	private PunchyEpicFightCompatEvents() {
	}

	/**
	 * Registered by class, so these handlers must stay static; every tick phase arrives here and
	 * is filtered downstream.
	 */
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		ClientCompatHandler.onClientTick(event);
	}

	@SubscribeEvent
	public static void onRenderHand(RenderHandEvent event) {
		ClientCompatHandler.onRenderHand(event);
	}
}
