/*
 * Registers the client event subscribers only on the physical client, so the tick and hand-render
 * hooks exist only where first-person arms are drawn.
 */
package com.fenlatia.punchyepicfightcompat;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(PunchyEpicFightCompat.MOD_ID)
public final class PunchyEpicFightCompat {
	public static final String MOD_ID = "punchyepicfightcompat";
	/**
	 * Shared logger for the one-time compat warnings.
	 */
	public static final Logger LOGGER = LogUtils.getLogger();

	public PunchyEpicFightCompat() {
		if (FMLEnvironment.dist == Dist.CLIENT) {
			MinecraftForge.EVENT_BUS.register(PunchyEpicFightCompatEvents.class);
		}
	}
}
