/*
 * Hides Punchy's first-person arm and forces Punchy's enableMod config flag off while the local
 * player is in Epic Fight mode, and shows the arm and restores the flag otherwise. Both event
 * handlers call one update, which checks that both mods are loaded, resolves their classes and
 * members by reflection, and asks Epic Fight for the local player patch. The update then passes
 * the resulting hidden flag to applyPunchyHiddenState. Static fields cache the resolved members,
 * the last hidden value sent to Punchy, and the user's enableMod value captured before hiding. A
 * failed lookup stops further lookups for the session, and each warning flag lets its message be
 * logged only once.
 */
package com.fenlatia.punchyepicfightcompat.client;

import com.fenlatia.punchyepicfightcompat.PunchyEpicFightCompatMod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

public final class ClientCompatHandler {
    private static final String PUNCHY_MOD_ID = "punchy";
    private static final String EPIC_FIGHT_MOD_ID = "epicfight";

    /**
     * Filled by resolveMethods and used only after methodsResolved is true, since a lookup that
     * fails partway can leave some of these set.
     */
    private static Method setFirstPersonHidden;
    private static Method getLocalPlayerPatch;
    private static Method isEpicFightMode;
    private static Method getPlayerMode;
    private static Method punchyLoad;
    private static Field punchyData;
    private static Field punchyEnableMod;

    /**
     * At most one of these two flags becomes true, and either one makes later resolveMethods calls
     * return at once.
     */
    private static boolean methodsResolved;
    private static boolean methodsUnavailable;
    private static boolean warnedMissingApi;
    private static boolean warnedRuntimeFailure;
    /**
     * Starts false, so a first request to show the arm makes no reflective call.
     */
    private static boolean lastHiddenState;
    /**
     * True while hidden, meaning originalEnableMod already holds the pre-hide value and must not
     * be overwritten by the forced false.
     */
    private static boolean capturedOriginalEnableMod;
    /**
     * Holds the user's enableMod value as last read before hiding, which is restored when the arm
     * is no longer hidden.
     */
    private static boolean originalEnableMod = true;

    private ClientCompatHandler() {
    }

    /**
     * Both handlers run the same update, and repeating it with an unchanged result changes
     * nothing.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        updatePunchyHiddenState();
    }

    public static void onRenderHand(RenderHandEvent event) {
        updatePunchyHiddenState();
    }

    private static void updatePunchyHiddenState() {
        ModList modList = ModList.get();
        // A missing mod means the arm is shown, though applyPunchyHiddenState does nothing unless
        // the members were resolved.
        if (!modList.isLoaded(PUNCHY_MOD_ID) || !modList.isLoaded(EPIC_FIGHT_MOD_ID)) {
            applyPunchyHiddenState(false);
            return;
        }

        if (!resolveMethods()) {
            applyPunchyHiddenState(false);
            return;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        // Without a local player there is no patch to query, so the arm is shown.
        if (player == null) {
            applyPunchyHiddenState(false);
            return;
        }

        boolean hidden = false;
        try {
            Object playerPatch = getLocalPlayerPatch.invoke(null, player);
            if (playerPatch != null) {
                // A null or non-Boolean result counts as not hidden.
                hidden = Boolean.TRUE.equals(isEpicFightMode.invoke(playerPatch));
                if (!hidden && getPlayerMode != null) {
                    Object playerMode = getPlayerMode.invoke(playerPatch);
                    // The mode is compared by its toString value, so no Epic Fight type is needed
                    // at compile time.
                    hidden = playerMode != null && "EPICFIGHT".equals(playerMode.toString());
                }
            }
        } catch (ReflectiveOperationException exception) {
            // The arm is shown and the next call tries again, but only the first failure is
            // logged.
            if (!warnedRuntimeFailure) {
                PunchyEpicFightCompatMod.LOGGER.warn("Failed to read Epic Fight player mode. Compat is disabled for this session.", exception);
                warnedRuntimeFailure = true;
            }
            applyPunchyHiddenState(false);
            return;
        }

        applyPunchyHiddenState(hidden);
    }

    // Both mods are optional, so their APIs are looked up by reflection once per session.
    private static boolean resolveMethods() {
        if (methodsResolved) {
            return true;
        }
        if (methodsUnavailable) {
            return false;
        }

        try {
            // Passing false for initialize loads the classes without running their static
            // initializers.
            ClassLoader classLoader = ClientCompatHandler.class.getClassLoader();
            Class<?> punchyArmRendererClass = Class.forName("punchy.client.render.PunchyArmRenderer", false, classLoader);
            Class<?> punchyConfigClass = Class.forName("punchy.config.PunchyConfig", false, classLoader);
            Class<?> punchyConfigDataClass = Class.forName("punchy.config.PunchyConfig$Data", false, classLoader);
            Class<?> epicFightCapabilitiesClass = Class.forName("yesman.epicfight.world.capabilities.EpicFightCapabilities", false, classLoader);
            Class<?> playerPatchClass = Class.forName("yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch", false, classLoader);

            setFirstPersonHidden = punchyArmRendererClass.getMethod("setFirstPersonHidden", boolean.class);
            punchyLoad = punchyConfigClass.getMethod("load");
            // getDeclaredField with setAccessible reaches a non-public DATA field, whereas
            // getField for enableMod only finds a public one.
            punchyData = punchyConfigClass.getDeclaredField("DATA");
            punchyData.setAccessible(true);
            punchyEnableMod = punchyConfigDataClass.getField("enableMod");

            getLocalPlayerPatch = epicFightCapabilitiesClass.getMethod("getLocalPlayerPatch", LocalPlayer.class);
            // isEpicFightMode is tried before isBattleMode, and if neither exists the whole
            // resolution fails.
            isEpicFightMode = resolveNoArgMethod(playerPatchClass, "isEpicFightMode", "isBattleMode");
            getPlayerMode = resolveOptionalNoArgMethod(playerPatchClass, "getPlayerMode");
            methodsResolved = true;
            return true;
        } catch (ReflectiveOperationException exception) {
            methodsUnavailable = true;
            if (!warnedMissingApi) {
                PunchyEpicFightCompatMod.LOGGER.warn("Could not resolve Punchy/Epic Fight APIs. Compat is disabled for this session.", exception);
                warnedMissingApi = true;
            }
            return false;
        }
    }

    /**
     * Returns the first public no-arg method found, trying the names in order, and throws with the
     * class name when none match so the caller marks the APIs unavailable.
     */
    private static Method resolveNoArgMethod(Class<?> owner, String... names) throws NoSuchMethodException {
        for (String name : names) {
            try {
                return owner.getMethod(name);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(owner.getName());
    }

    /**
     * Same search, but returns null instead of throwing, so a missing getPlayerMode only skips the
     * fallback check.
     */
    private static Method resolveOptionalNoArgMethod(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                return owner.getMethod(name);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static void applyPunchyHiddenState(boolean hidden) {
        if (!methodsResolved) {
            return;
        }

        try {
            // setFirstPersonHidden is invoked only when the state changes. If the call throws,
            // lastHiddenState stays as it was, so the next call retries it.
            if (setFirstPersonHidden != null && hidden != lastHiddenState) {
                setFirstPersonHidden.invoke(null, hidden);
                lastHiddenState = hidden;
            }

            if (punchyData == null || punchyEnableMod == null) {
                return;
            }

            Object data = punchyData.get(null);
            // If Punchy has not loaded its config yet, it is loaded once here and DATA is read
            // again.
            if (data == null && punchyLoad != null) {
                punchyLoad.invoke(null);
                data = punchyData.get(null);
            }
            if (data == null) {
                return;
            }

            boolean currentEnableMod = punchyEnableMod.getBoolean(data);
            // Example: the user has enableMod true. On hide, true is captured, false is written,
            // and the flag becomes true. While hidden, the forced false is not captured. On show,
            // the stored true is written back and the flag becomes false. If the user then sets
            // the value to false, it is captured and left alone.
            if (!capturedOriginalEnableMod) {
                originalEnableMod = currentEnableMod;
            }

            // Disable Punchy while hidden, otherwise restore the user's original setting.
            boolean desiredEnableMod = hidden ? false : originalEnableMod;
            if (currentEnableMod != desiredEnableMod) {
                punchyEnableMod.setBoolean(data, desiredEnableMod);
            }
            // Once shown, the next read takes the user's setting again, so a change made while shown
            // stays.
            capturedOriginalEnableMod = hidden;
        } catch (ReflectiveOperationException exception) {
            // This flag is shared with the mode-read failure, so only the first of either message
            // is logged.
            if (!warnedRuntimeFailure) {
                PunchyEpicFightCompatMod.LOGGER.warn("Failed to toggle Punchy arm visibility. Compat is disabled for this session.", exception);
                warnedRuntimeFailure = true;
            }
        }
    }
}
