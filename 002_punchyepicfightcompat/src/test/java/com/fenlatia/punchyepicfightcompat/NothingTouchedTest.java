/*
 * Checks that Punchy's state stays at UNTOUCHED, with the arms shown and its settings never
 * loaded, in three set-ups run in order within one test. The first constructs the mod class by
 * hand on a dedicated server, the second is a ForgeClient without Punchy, and the third swaps that
 * client's mod list for one without Epic Fight before a hand render.
 */
package com.fenlatia.punchyepicfightcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ForgeClient;
import example.StandInClient;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * A game session in which nothing of Punchy's may be touched: on a dedicated server, then on a
 * client without Punchy, then on one without Epic Fight.
 */
class NothingTouchedTest {
  static final String UNTOUCHED = "arms shown, enableMod=(settings not loaded)";

  @Test
  void punchyIsUntouchedOnADedicatedServerAndWithoutEitherMod() throws Exception {
    FMLEnvironment.dist = Dist.DEDICATED_SERVER;
    ModList.setLoaded(List.of("punchy", "epicfight", PunchyEpicFightCompat.MOD_ID));
    new PunchyEpicFightCompat();
    new Minecraft().f_91074_ = new LocalPlayer();
    EpicFightCapabilities.getLocalPlayerPatch(Minecraft.m_91087_().f_91074_).toggleMode();
    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
    assertEquals(UNTOUCHED, StandInClient.punchyState());

    ForgeClient client = new ForgeClient(List.of("epicfight"));
    assertEquals(UNTOUCHED, client.act("battle"));
    // The dist is still CLIENT from the ForgeClient above, and Punchy's id is back in the list, so
    // Epic Fight's absence is the one difference from a full client; no tick is posted, only a
    // render.
    ModList.setLoaded(List.of("punchy", PunchyEpicFightCompat.MOD_ID));
    MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
    assertEquals(UNTOUCHED, StandInClient.punchyState());
  }
}
