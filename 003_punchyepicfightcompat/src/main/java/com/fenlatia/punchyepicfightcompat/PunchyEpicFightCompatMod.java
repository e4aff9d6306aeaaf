/*
 * Registers a client-only mod whose constructor adds two static handlers to the NeoForge event
 * bus, so the compat update runs on every post client tick and every hand render event.
 */
package com.fenlatia.punchyepicfightcompat;

import com.mojang.logging.LogUtils;
import com.fenlatia.punchyepicfightcompat.client.ClientCompatHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(value = PunchyEpicFightCompatMod.MOD_ID, dist = Dist.CLIENT)
public final class PunchyEpicFightCompatMod {
    public static final String MOD_ID = "punchy_epicfight_compat";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PunchyEpicFightCompatMod() {
        NeoForge.EVENT_BUS.addListener(ClientCompatHandler::onClientTick);
        NeoForge.EVENT_BUS.addListener(ClientCompatHandler::onRenderHand);
    }
}
