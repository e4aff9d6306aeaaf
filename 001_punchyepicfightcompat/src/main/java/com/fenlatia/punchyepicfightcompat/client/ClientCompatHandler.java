/*
 * Decides, after each client tick and on each hand render, whether Punchy's first-person arms
 * should be hidden because Epic Fight's combat presentation or a Better Combat swing is active. It
 * applies the decision by calling Punchy's setFirstPersonHidden and forcing Punchy's enableMod
 * setting off. All access to the three mods goes through reflection, resolved once by
 * resolveMethods and cached in static fields. Shared static flags track the last applied hidden
 * state and the user's saved enableMod, so that value can be put back when hiding ends.
 */
package com.fenlatia.punchyepicfightcompat.client;

import com.fenlatia.punchyepicfightcompat.PunchyEpicFightCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;

public final class ClientCompatHandler {
	private static final String PUNCHY_MOD_ID = "punchy";
	private static final String EPIC_FIGHT_MOD_ID = "epicfight";
	private static final String BETTER_COMBAT_MOD_ID = "bettercombat";

	/**
	 * Filled by resolveMethods; the Better Combat and Epic Fight handles stay null when those mods
	 * are absent.
	 */
	private static Method setFirstPersonHidden;
	private static Method getLocalPlayerPatch;
	private static Method isEpicFightMode;
	private static Method getPlayerMode;
	private static Method isWeaponSwingInProgress;
	private static Method punchyLoad;
	private static Field punchyData;
	private static Field punchyEnableMod;
	private static Field epicFightPreferenceWork;
	private static Field epicFightCombatPreferredItems;

	/**
	 * Latches: once either one is set, resolveMethods returns at once and never retries.
	 */
	private static boolean methodsResolved;
	private static boolean methodsUnavailable;
	/**
	 * Each flag limits its warning to one per session; warnedRuntimeFailure is shared by all three
	 * runtime catch blocks, so only the first such failure is logged.
	 */
	private static boolean warnedMissingApi;
	private static boolean warnedRuntimeFailure;
	/**
	 * Starts false, so a first call with hidden false does not invoke the renderer.
	 */
	private static boolean lastHiddenState;
	/**
	 * True while hiding is in effect, which keeps originalEnableMod from being overwritten by the
	 * forced false value.
	 */
	private static boolean capturedOriginalEnableMod;
	/**
	 * Holds the user's enableMod value, taken from the last config read before hiding starts, and
	 * is restored whenever hiding ends.
	 */
	private static boolean originalEnableMod = true;

	private ClientCompatHandler() {
	}

	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase counts, so each tick updates the state once.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		updatePunchyHiddenState();
	}

	public static void onRenderHand(RenderHandEvent event) {
		// Also runs per frame, so hiding follows a swing without waiting for the next tick.
		updatePunchyHiddenState();
	}

	private static void updatePunchyHiddenState() {
		// Each early exit passes false to undo any earlier hiding; applyPunchyHiddenState does
		// nothing if resolution never succeeded.
		if (!ModList.get().isLoaded(PUNCHY_MOD_ID)) {
			applyPunchyHiddenState(false);
			return;
		}

		if (!resolveMethods()) {
			applyPunchyHiddenState(false);
			return;
		}

		// The local player is null outside a world, for example on the title screen.
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null) {
			applyPunchyHiddenState(false);
			return;
		}

		// Either condition is enough to hide; the Better Combat check runs only when Epic Fight
		// does not already ask for hiding.
		boolean shouldHide = isEpicFightCombatPresentationActive(player) || isBetterCombatSwinging();
		applyPunchyHiddenState(shouldHide);
	}

	private static boolean isEpicFightCombatPresentationActive(LocalPlayer player) {
		if (!ModList.get().isLoaded(EPIC_FIGHT_MOD_ID)) {
			return false;
		}

		try {
			// A null patch means the player has no Epic Fight capability and is treated as not in
			// combat.
			Object playerPatch = getLocalPlayerPatch.invoke(null, player);
			if (playerPatch == null) {
				return false;
			}

			if (Boolean.TRUE.equals(isEpicFightMode.invoke(playerPatch))) {
				return true;
			}

			// There are three checks in order: the mode flag, then the mode's name compared with
			// EPICFIGHT ignoring case, then the adaptive item preference.
			if (getPlayerMode != null) {
				Object mode = getPlayerMode.invoke(playerPatch);
				if (mode != null && "EPICFIGHT".equalsIgnoreCase(mode.toString())) {
					return true;
				}
			}

			return isAdaptiveCombatPreferenceActive(player);
		} catch (ReflectiveOperationException ex) {
			if (!warnedRuntimeFailure) {
				PunchyEpicFightCompat.LOGGER.warn("Failed to read Epic Fight player mode. Compat is disabled for this session.", ex);
				warnedRuntimeFailure = true;
			}
			return false;
		}
	}

	private static boolean isAdaptiveCombatPreferenceActive(LocalPlayer player) throws ReflectiveOperationException {
		if (epicFightPreferenceWork == null || epicFightCombatPreferredItems == null) {
			return false;
		}

		// Both config fields are static, hence get(null); only a preference whose name is
		// ADAPTIVE, in any case, enables the item check.
		Object preferenceWork = epicFightPreferenceWork.get(null);
		if (preferenceWork == null || !"ADAPTIVE".equalsIgnoreCase(preferenceWork.toString())) {
			return false;
		}

		Object combatPreferredItems = epicFightCombatPreferredItems.get(null);
		// A value that is not a Set, including null, means there are no preferred items.
		if (!(combatPreferredItems instanceof Set<?> itemSet)) {
			return false;
		}

		Item heldItem = player.m_21205_().m_41720_();
		// Hiding applies only when the item from the player's stack is in Epic Fight's
		// combat-preferred set.
		return itemSet.contains(heldItem);
	}

	private static boolean isBetterCombatSwinging() {
		if (!ModList.get().isLoaded(BETTER_COMBAT_MOD_ID) || isWeaponSwingInProgress == null) {
			return false;
		}

		try {
			// Invoked as an instance method on the Minecraft client object; a null or non-Boolean
			// result counts as not swinging.
			return Boolean.TRUE.equals(isWeaponSwingInProgress.invoke(Minecraft.m_91087_()));
		} catch (ReflectiveOperationException ex) {
			if (!warnedRuntimeFailure) {
				PunchyEpicFightCompat.LOGGER.warn("Failed to read Better Combat swing state. Compat is disabled for this session.", ex);
				warnedRuntimeFailure = true;
			}
			return false;
		}
	}

	private static boolean resolveMethods() {
		if (methodsResolved) {
			return true;
		}

		if (methodsUnavailable) {
			return false;
		}

		try {
			ClassLoader loader = ClientCompatHandler.class.getClassLoader();
			// Passing false loads each class without running its static initializer; the Punchy
			// classes are required because the caller has already confirmed Punchy is loaded.
			Class<?> punchyArmRendererClass = Class.forName("punchy.client.render.PunchyArmRenderer", false, loader);
			Class<?> punchyConfigClass = Class.forName("punchy.config.PunchyConfig", false, loader);
			Class<?> punchyConfigDataClass = Class.forName("punchy.config.PunchyConfig$Data", false, loader);
			setFirstPersonHidden = punchyArmRendererClass.getMethod("setFirstPersonHidden", boolean.class);
			punchyLoad = punchyConfigClass.getMethod("load");
			// DATA is reached through getDeclaredField plus setAccessible, so it need not be
			// public; enableMod uses getField and must be public.
			punchyData = punchyConfigClass.getDeclaredField("DATA");
			punchyData.setAccessible(true);
			punchyEnableMod = punchyConfigDataClass.getField("enableMod");

			// Optional mods are looked up only when loaded, but any missing member in a loaded mod
			// fails the whole resolution.
			if (ModList.get().isLoaded(BETTER_COMBAT_MOD_ID)) {
				Class<?> minecraftClientBetterCombatClass = Class.forName("net.bettercombat.api.MinecraftClient_BetterCombat", false, loader);
				isWeaponSwingInProgress = minecraftClientBetterCombatClass.getMethod("isWeaponSwingInProgress");
			}

			if (ModList.get().isLoaded(EPIC_FIGHT_MOD_ID)) {
				Class<?> epicFightCapabilitiesClass = Class.forName("yesman.epicfight.world.capabilities.EpicFightCapabilities", false, loader);
				Class<?> playerPatchClass = Class.forName("yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch", false, loader);
				Class<?> clientConfigClass = Class.forName("yesman.epicfight.config.ClientConfig", false, loader);

				getLocalPlayerPatch = epicFightCapabilitiesClass.getMethod("getLocalPlayerPatch", LocalPlayer.class);
				isEpicFightMode = playerPatchClass.getMethod("isEpicFightMode");
				getPlayerMode = playerPatchClass.getMethod("getPlayerMode");
				epicFightPreferenceWork = clientConfigClass.getField("preferenceWork");
				epicFightCombatPreferredItems = clientConfigClass.getField("combatPreferredItems");
			}

			// Set only after every lookup has succeeded, so handles left half-filled by a failure
			// are never used.
			methodsResolved = true;
			return true;
		} catch (ReflectiveOperationException ex) {
			methodsUnavailable = true;
			if (!warnedMissingApi) {
				PunchyEpicFightCompat.LOGGER.warn("Could not resolve compat APIs. Compat is disabled for this session.", ex);
				warnedMissingApi = true;
			}
			return false;
		}
	}

	private static void applyPunchyHiddenState(boolean hidden) {
		// Without resolution there are no handles, so there is nothing to hide or restore.
		if (!methodsResolved) {
			return;
		}

		try {
			// Invoked only on a change, so repeated per-frame calls do not call the renderer
			// again.
			if (setFirstPersonHidden != null && hidden != lastHiddenState) {
				setFirstPersonHidden.invoke(null, hidden);
				lastHiddenState = hidden;
			}

			if (punchyData == null || punchyEnableMod == null) {
				return;
			}

			Object data = punchyData.get(null);
			// If Punchy has not loaded its config yet, load runs and DATA is read again; if it is
			// still null, nothing is adjusted.
			if (data == null && punchyLoad != null) {
				punchyLoad.invoke(null);
				data = punchyData.get(null);
			}

			if (data == null) {
				return;
			}

			// Remember the user's own setting before hiding forces it off, so it can be restored when
			// hiding ends.
			boolean currentEnableMod = punchyEnableMod.getBoolean(data);
			if (!capturedOriginalEnableMod) {
				originalEnableMod = currentEnableMod;
			}

			// Example: the user has true; hiding saves true and writes false; later hidden calls
			// read false, but the flag blocks the overwrite; hidden false then writes true back
			// and clears the flag.
			boolean targetEnableMod = hidden ? false : originalEnableMod;
			if (currentEnableMod != targetEnableMod) {
				punchyEnableMod.setBoolean(data, targetEnableMod);
			}
			// Once shown, the next read takes the user's setting again, so a change made while shown
			// stays.
			capturedOriginalEnableMod = hidden;
		} catch (ReflectiveOperationException ex) {
			// Any failure here leaves the arms and config as they were, and only the first failure
			// is logged.
			if (!warnedRuntimeFailure) {
				PunchyEpicFightCompat.LOGGER.warn("Failed to toggle Punchy arm visibility. Compat is disabled for this session.", ex);
				warnedRuntimeFailure = true;
			}
		}
	}
}
