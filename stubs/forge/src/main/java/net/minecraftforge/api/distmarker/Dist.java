/*
 * Stand-in for Forge 1.20.1's side marker: which kind of program the game runs as.
 */
package net.minecraftforge.api.distmarker;

public enum Dist {
	CLIENT,
	DEDICATED_SERVER;

	public boolean isClient() {
		return this == CLIENT;
	}
}
