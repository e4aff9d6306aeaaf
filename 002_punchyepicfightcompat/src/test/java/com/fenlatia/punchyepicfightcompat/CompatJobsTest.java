/*
 * Runs one ForgeClient, built once for all tests with Punchy and Epic Fight but no Better Combat,
 * and compares StandInClient.punchyState after each step against HIDDEN or SHOWN. Each act call
 * plays an action, posts a START and an END client tick and a hand render, then reads the state.
 * The client, the settings and the battle mode are static and shared, so each test ends with the
 * arms shown.
 */
package com.fenlatia.punchyepicfightcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ForgeClient;
import example.StandInClient;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import punchy.config.PunchyConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * One game session with Punchy and Epic Fight loaded. Each test leaves the arms shown.
 */
class CompatJobsTest {
  static final String HIDDEN = "arms hidden, enableMod=false";
  static final String SHOWN = "arms shown, enableMod=true";

  static ForgeClient client;

  @BeforeAll
  static void startGame() throws Exception {
    client = new ForgeClient(List.of("punchy", "epicfight"));
  }

  @Test
  void battleModeHidesArmsAndGivesEnableModBack() {
    assertEquals(HIDDEN, client.act("battle"));
    assertEquals(SHOWN, client.act("battle"));
  }

  @Test
  void onlyTheEndOfAClientTickUpdates() {
    EpicFightCapabilities.getLocalPlayerPatch(Minecraft.m_91087_().f_91074_).toggleMode();
    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
    assertEquals(SHOWN, StandInClient.punchyState());
    MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    assertEquals(HIDDEN, StandInClient.punchyState());
    assertEquals(SHOWN, client.act("battle"));
  }

  @Test
  void leavingTheWorldShowsTheArms() {
    assertEquals(HIDDEN, client.act("battle"));
    assertEquals(SHOWN, client.act("leave"));
    // Without rejoining, act would refuse every later action but join, since the local player
    // would stay null.
    client.act("join");
  }

  @Test
  void settingsNotLoadedYetAreLoadedAndHandled() {
    PunchyConfig.DATA = null;
    assertEquals(HIDDEN, client.act("battle"));
    assertEquals(SHOWN, client.act("battle"));
  }
}
