/*
 * Stand-in for Forge 1.20.1's list of the mods that the client loaded; the loader fills it.
 */
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
	private static ModList instance = new ModList(Set.of());

	private final Set<String> loaded;

	private ModList(Set<String> loaded) {
		this.loaded = loaded;
	}

	/** Called by the loader once it has found the mods. */
	public static void setLoaded(Collection<String> modIds) {
		instance = new ModList(Set.copyOf(modIds));
	}

	public static ModList get() {
		return instance;
	}

	public boolean isLoaded(String modId) {
		return loaded.contains(modId);
	}
}
