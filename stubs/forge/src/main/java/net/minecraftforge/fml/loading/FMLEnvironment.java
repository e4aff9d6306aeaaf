/*
 * Stand-in for Forge 1.20.1's loading environment: the side the loader sets before it constructs any mod.
 */
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
	/**
	 * Writable here; Forge's is final and set by the loader.
	 */
	public static Dist dist;

	private FMLEnvironment() {
	}
}
