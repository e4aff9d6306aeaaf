/*
 * Stand-in for the Minecraft 1.20.1 client under its SRG names, as Forge runs it; called members only.
 */
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
	private static Minecraft instance;

	/** The local player: null until the player joins a world. */
	public LocalPlayer f_91074_;

	/** Creates the running client. */
	public Minecraft() {
		instance = this;
	}

	/** Gives the running client. */
	public static Minecraft m_91087_() {
		return instance;
	}
}
