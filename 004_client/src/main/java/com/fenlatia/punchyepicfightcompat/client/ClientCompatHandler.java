/*
 * Keeps Punchy's first-person arm rendering and its enableMod setting switched off while Epic
 * Fight reports its battle mode or Better Combat reports a weapon swing, and restores them
 * afterwards. Both event hooks run the same update: it checks which mods are loaded, resolves
 * every foreign API once by reflection, reads the two combat states and pushes a single hidden
 * flag into Punchy. Static fields hold the cached reflection handles, one-shot warning flags and
 * the last state that was applied, so the hooks must run on one thread. If resolution fails once,
 * nothing is changed for the rest of the session.
 */
package com.fenlatia.punchyepicfightcompat.client;

import com.fenlatia.punchyepicfightcompat.PunchyEpicFightCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;

public final class ClientCompatHandler {
    private static final String PUNCHY_MOD_ID = "punchy";
    private static final String EPIC_FIGHT_MOD_ID = "epicfight";
    private static final String BETTER_COMBAT_MOD_ID = "bettercombat";

    /**
     * Reflection handles filled by resolveMethods; Better Combat and Epic Fight handles stay null
     * when that mod is not loaded.
     */
    private static Method setFirstPersonHidden;
    private static Method getLocalPlayerPatch;
    private static Method isEpicFightMode;
    private static Method getPlayerMode;
    private static Method isWeaponSwingInProgress;
    private static Method punchyLoad;
    private static Field punchyData;
    private static Field punchyEnableMod;
    private static boolean methodsResolved;
    private static boolean methodsUnavailable;
    private static boolean warnedMissingApi;
    /**
     * Shared by all three runtime catch blocks, so only the first runtime failure of any kind is
     * logged.
     */
    private static boolean warnedRuntimeFailure;
    /**
     * Starts false, so a first update with hidden false makes no call to setFirstPersonHidden.
     */
    private static boolean lastHiddenState;
    private static boolean capturedOriginalEnableMod;
    /**
     * Default used only until the first pass captures the real setting.
     */
    private static boolean originalEnableMod = true;

    private ClientCompatHandler() {
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Ticks fire in both START and END phases; filtering to END updates once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        updatePunchyHiddenState();
    }

    public static void onRenderHand(RenderHandEvent event) {
        // Also updating during hand rendering lets a swing that begins between ticks hide the arm
        // on the same frame.
        updatePunchyHiddenState();
    }

    private static void updatePunchyHiddenState() {
        if (!ModList.get().isLoaded(PUNCHY_MOD_ID)) {
            // Each early exit requests the shown state, but applyPunchyHiddenState ignores it
            // until resolveMethods has succeeded, so without Punchy nothing is touched.
            applyPunchyHiddenState(false);
            return;
        }

        if (!resolveMethods()) {
            applyPunchyHiddenState(false);
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            applyPunchyHiddenState(false);
            return;
        }

        boolean shouldHide = isEpicFightBattleMode(player) || isBetterCombatSwinging();
        applyPunchyHiddenState(shouldHide);
    }

    private static boolean isEpicFightBattleMode(LocalPlayer player) {
        if (!ModList.get().isLoaded(EPIC_FIGHT_MOD_ID)) {
            return false;
        }

        try {
            Object playerPatch = getLocalPlayerPatch.invoke(null, player);
            if (playerPatch == null) {
                return false;
            }

            // Boolean.TRUE.equals treats a null or non-Boolean result as false instead of failing
            // on unboxing.
            boolean shouldHide = Boolean.TRUE.equals(isEpicFightMode.invoke(playerPatch));
            if (!shouldHide && getPlayerMode != null) {
                Object mode = getPlayerMode.invoke(playerPatch);
                // Falls back to comparing the mode's text, so a mode object whose toString is
                // EPICFIGHT also counts as battle mode.
                shouldHide = mode != null && "EPICFIGHT".equals(mode.toString());
            }

            return shouldHide;
        } catch (ReflectiveOperationException ex) {
            if (!warnedRuntimeFailure) {
                PunchyEpicFightCompat.LOGGER.warn("Failed to read Epic Fight player mode. Compat is disabled for this session.", ex);
                warnedRuntimeFailure = true;
            }
            return false;
        }
    }

    private static boolean isBetterCombatSwinging() {
        // The null check covers Better Combat being loaded without its swing method ever having
        // been resolved.
        if (!ModList.get().isLoaded(BETTER_COMBAT_MOD_ID) || isWeaponSwingInProgress == null) {
            return false;
        }

        try {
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
        // The two flags cache the outcome, so lookups run at most once per session whether they
        // succeed or fail.
        if (methodsResolved) {
            return true;
        }

        if (methodsUnavailable) {
            return false;
        }

        try {
            ClassLoader loader = ClientCompatHandler.class.getClassLoader();
            // Loading with initialize false finds the classes without running their static
            // initialisers.
            Class<?> punchyArmRendererClass = Class.forName("punchy.client.render.PunchyArmRenderer", false, loader);
            Class<?> punchyConfigClass = Class.forName("punchy.config.PunchyConfig", false, loader);
            Class<?> punchyConfigDataClass = Class.forName("punchy.config.PunchyConfig$Data", false, loader);
            setFirstPersonHidden = punchyArmRendererClass.getMethod("setFirstPersonHidden", boolean.class);
            punchyLoad = punchyConfigClass.getMethod("load");
            punchyData = punchyConfigClass.getDeclaredField("DATA");
            punchyData.setAccessible(true);
            punchyEnableMod = punchyConfigDataClass.getField("enableMod");

            // Optional lookups share the same try block, so a missing Better Combat or Epic Fight
            // member disables the Punchy handling too.
            if (ModList.get().isLoaded(BETTER_COMBAT_MOD_ID)) {
                Class<?> minecraftClientBetterCombatClass = Class.forName("net.bettercombat.api.MinecraftClient_BetterCombat", false, loader);
                isWeaponSwingInProgress = minecraftClientBetterCombatClass.getMethod("isWeaponSwingInProgress");
            }

            if (ModList.get().isLoaded(EPIC_FIGHT_MOD_ID)) {
                Class<?> epicFightCapabilitiesClass = Class.forName("yesman.epicfight.world.capabilities.EpicFightCapabilities", false, loader);
                Class<?> playerPatchClass = Class.forName("yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch", false, loader);
                getLocalPlayerPatch = epicFightCapabilitiesClass.getMethod("getLocalPlayerPatch", LocalPlayer.class);
                isEpicFightMode = playerPatchClass.getMethod("isEpicFightMode");
                getPlayerMode = playerPatchClass.getMethod("getPlayerMode");
            }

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
        // Without resolved handles the fields may be null or only partly assigned, so nothing is
        // applied.
        if (!methodsResolved) {
            return;
        }

        try {
            // Calls Punchy only on a change; if invoke throws, lastHiddenState is left unchanged
            // and the next pass retries.
            if (setFirstPersonHidden != null && hidden != lastHiddenState) {
                setFirstPersonHidden.invoke(null, hidden);
                lastHiddenState = hidden;
            }

            if (punchyData != null && punchyEnableMod != null) {
                Object data = punchyData.get(null);
                // DATA can be unset before Punchy has loaded its config, so load is called once
                // and the field is read again.
                if (data == null && punchyLoad != null) {
                    punchyLoad.invoke(null);
                    data = punchyData.get(null);
                }

                if (data != null) {
                    // Remember the user's own setting before hiding forces it off, so it can be
                    // restored when no longer hidden
                    boolean currentEnableMod = punchyEnableMod.getBoolean(data);
                    // The value is captured on each pass while shown and held while hidden, so a
                    // change to the setting while shown is kept, and one made while hidden is not.
                    if (!capturedOriginalEnableMod) {
                        originalEnableMod = currentEnableMod;
                    }

                    // Example: shown with enableMod true stores true; a hidden pass then writes
                    // false; later hidden passes keep the stored true; the next shown pass writes
                    // true back.
                    boolean targetEnableMod = hidden ? false : originalEnableMod;
                    if (currentEnableMod != targetEnableMod) {
                        punchyEnableMod.setBoolean(data, targetEnableMod);
                    }
                    // Set last so the next pass knows whether this one forced the setting off.
                    capturedOriginalEnableMod = hidden;
                }
            }
        } catch (ReflectiveOperationException ex) {
            if (!warnedRuntimeFailure) {
                PunchyEpicFightCompat.LOGGER.warn("Failed to toggle Punchy arm visibility. Compat is disabled for this session.", ex);
                warnedRuntimeFailure = true;
            }
        }
    }
}
