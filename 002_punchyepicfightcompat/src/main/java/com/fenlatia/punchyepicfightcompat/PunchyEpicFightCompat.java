/*
 * Forge mod entry point that holds the mod id and shared logger, and on a client registers the two
 * compat listeners on the Forge event bus.
 */
package com.fenlatia.punchyepicfightcompat;

import com.mojang.logging.LogUtils;
import com.fenlatia.punchyepicfightcompat.client.ClientCompatHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(PunchyEpicFightCompat.MOD_ID)
public final class PunchyEpicFightCompat {
  public static final String MOD_ID = "punchy_epicfight_compat";
  public static final Logger LOGGER = LogUtils.getLogger();

  public PunchyEpicFightCompat() {
    // Registered only on the client, since the handlers read the local player, a client-only
    // class.
    if (FMLEnvironment.dist.isClient()) {
      MinecraftForge.EVENT_BUS.addListener(ClientCompatHandler::onClientTick);
      MinecraftForge.EVENT_BUS.addListener(ClientCompatHandler::onRenderHand);
    }
  }
}
