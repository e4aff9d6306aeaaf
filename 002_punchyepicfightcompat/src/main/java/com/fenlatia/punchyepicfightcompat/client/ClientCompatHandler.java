/*
 * Keeps Punchy's first-person arms in step with Epic Fight's combat mode, reaching both mods only
 * through reflection on classes looked up by name. The tick and render-hand listeners both call
 * updatePunchyHiddenState, which checks that both mods are loaded, resolves the reflective
 * handles, reads the local player's mode and passes the result to applyPunchyHiddenState. That
 * method toggles Punchy's arm hiding and forces Punchy's enableMod config flag off while hidden,
 * putting back the earlier value once shown. All state is static, and apply does nothing until
 * resolution has succeeded.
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

  /**
   * Filled together by resolveMethods and used only after methodsResolved is set.
   */
  private static Method setFirstPersonHidden;
  private static Method getLocalPlayerPatch;
  private static Method isEpicFightMode;
  private static Method getPlayerMode;
  private static Method punchyLoad;
  private static Field punchyData;
  private static Field punchyEnableMod;
  /**
   * Once a lookup has succeeded or failed with a reflective error, later calls return that cached
   * outcome without retrying.
   */
  private static boolean methodsResolved;
  private static boolean methodsUnavailable;
  private static boolean warnedMissingApi;
  /**
   * Shared by both runtime catch blocks, so only the first failure from either of them is logged.
   */
  private static boolean warnedRuntimeFailure;
  /**
   * Starts false, so a first request to show makes no setFirstPersonHidden call; only changes of
   * state are sent.
   */
  private static boolean lastHiddenState;
  private static boolean capturedOriginalEnableMod;
  private static boolean originalEnableMod = true;

  private ClientCompatHandler() {
  }

  public static void onClientTick(TickEvent.ClientTickEvent event) {
    // Client ticks fire at both START and END; acting only at END runs the update once per tick.
    if (event.phase != TickEvent.Phase.END) {
      return;
    }

    updatePunchyHiddenState();
  }

  public static void onRenderHand(RenderHandEvent event) {
    // Also runs as hands are drawn, so a mode change applies on the frame being rendered rather
    // than at the next tick end.
    updatePunchyHiddenState();
  }

  private static void updatePunchyHiddenState() {
    // These early returns pass false, but apply ignores it until resolution has succeeded, so with
    // a mod missing nothing is touched.
    if (!ModList.get().isLoaded(PUNCHY_MOD_ID) || !ModList.get().isLoaded(EPIC_FIGHT_MOD_ID)) {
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

    // Hide Punchy's arms whenever the player is in Epic Fight's combat mode
    boolean shouldHide = false;
    try {
      Object playerPatch = getLocalPlayerPatch.invoke(null, player);
      if (playerPatch != null) {
        shouldHide = Boolean.TRUE.equals(isEpicFightMode.invoke(playerPatch));
        // getPlayerMode's text is compared with EPICFIGHT only as a fallback when isEpicFightMode
        // reports false.
        if (!shouldHide && getPlayerMode != null) {
          Object mode = getPlayerMode.invoke(playerPatch);
          shouldHide = mode != null && "EPICFIGHT".equals(mode.toString());
        }
      }
    } catch (ReflectiveOperationException ex) {
      // The warning is logged once; this call then shows the arms, and later calls try the read
      // again.
      if (!warnedRuntimeFailure) {
        PunchyEpicFightCompat.LOGGER.warn("Failed to read Epic Fight player mode. Compat is disabled for this session.", ex);
        warnedRuntimeFailure = true;
      }
      applyPunchyHiddenState(false);
      return;
    }

    applyPunchyHiddenState(shouldHide);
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
      // Loaded with initialize false, so the lookup runs no static initialisers of the other mods.
      Class<?> punchyArmRendererClass = Class.forName("punchy.client.render.PunchyArmRenderer", false, loader);
      Class<?> punchyConfigClass = Class.forName("punchy.config.PunchyConfig", false, loader);
      Class<?> punchyConfigDataClass = Class.forName("punchy.config.PunchyConfig$Data", false, loader);
      Class<?> epicFightCapabilitiesClass = Class.forName("yesman.epicfight.world.capabilities.EpicFightCapabilities", false, loader);
      Class<?> playerPatchClass = Class.forName("yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch", false, loader);

      setFirstPersonHidden = punchyArmRendererClass.getMethod("setFirstPersonHidden", boolean.class);
      punchyLoad = punchyConfigClass.getMethod("load");
      // getDeclaredField with setAccessible also reaches a non-public DATA, while getField
      // requires enableMod to be public.
      punchyData = punchyConfigClass.getDeclaredField("DATA");
      punchyData.setAccessible(true);
      punchyEnableMod = punchyConfigDataClass.getField("enableMod");
      getLocalPlayerPatch = epicFightCapabilitiesClass.getMethod("getLocalPlayerPatch", LocalPlayer.class);
      isEpicFightMode = playerPatchClass.getMethod("isEpicFightMode");
      getPlayerMode = playerPatchClass.getMethod("getPlayerMode");

      methodsResolved = true;
      return true;
    } catch (ReflectiveOperationException ex) {
      // Any missing class or member leaves methodsResolved false, so every later call does
      // nothing.
      methodsUnavailable = true;
      if (!warnedMissingApi) {
        PunchyEpicFightCompat.LOGGER.warn("Could not resolve Punchy/Epic Fight APIs. Compat is disabled for this session.", ex);
        warnedMissingApi = true;
      }
      return false;
    }
  }

  private static void applyPunchyHiddenState(boolean hidden) {
    if (!methodsResolved) {
      return;
    }

    try {
      // setFirstPersonHidden is invoked only when the requested state differs from the last one
      // sent.
      if (setFirstPersonHidden != null && hidden != lastHiddenState) {
        setFirstPersonHidden.invoke(null, hidden);
        lastHiddenState = hidden;
      }

      if (punchyData != null && punchyEnableMod != null) {
        Object data = punchyData.get(null);
        // If Punchy's config data is not yet loaded, load is called to fill DATA; if it is still
        // null, the enableMod step is skipped.
        if (data == null && punchyLoad != null) {
          punchyLoad.invoke(null);
          data = punchyData.get(null);
        }
        if (data != null) {
          // Remember the user's own setting before hiding forces it off, so it can be restored
          // when no longer hidden
          boolean currentEnableMod = punchyEnableMod.getBoolean(data);
          // Example: with the user's value true, the first hidden call captures true and writes
          // false; later hidden calls keep true; the first shown call writes true back and clears
          // the capture.
          if (!capturedOriginalEnableMod) {
            originalEnableMod = currentEnableMod;
          }
          // While hidden, Punchy is turned off. Otherwise the value seen before hiding is put
          // back, so a user's own "off" stays off.
          boolean targetEnableMod = hidden ? false : originalEnableMod;
          if (currentEnableMod != targetEnableMod) {
            punchyEnableMod.setBoolean(data, targetEnableMod);
          }
          // Once shown, the next read takes the user's setting again, so a change made while
          // shown stays.
          capturedOriginalEnableMod = hidden;
        }
      }
    } catch (ReflectiveOperationException ex) {
      // Failures here are logged once and the call then ends; the next call tries again.
      if (!warnedRuntimeFailure) {
        PunchyEpicFightCompat.LOGGER.warn("Failed to toggle Punchy arm visibility. Compat is disabled for this session.", ex);
        warnedRuntimeFailure = true;
      }
    }
  }
}
