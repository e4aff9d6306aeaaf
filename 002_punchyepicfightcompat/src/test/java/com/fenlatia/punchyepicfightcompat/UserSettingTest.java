package com.fenlatia.punchyepicfightcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ForgeClient;

import java.util.List;

import org.junit.jupiter.api.Test;

import punchy.config.PunchyConfig;

/**
 * A game session in which the user turned Punchy off before the first tick, and on again while
 * the arms are shown.
 */
class UserSettingTest {
  @Test
  void usersOwnEnableModIsKeptAndGivenBackAfterHidingEnds() throws Exception {
    ForgeClient client = new ForgeClient(List.of("punchy", "epicfight"));
    PunchyConfig.load();
    PunchyConfig.DATA.enableMod = false;
    assertEquals("arms hidden, enableMod=false", client.act("battle"));
    // Hiding has ended, so the user's own false comes back, not true.
    assertEquals("arms shown, enableMod=false", client.act("battle"));
    assertEquals("arms shown, enableMod=true", client.act("punchy-on"));
    // The user's later "on" is what this hiding saves and the next battle gives back.
    assertEquals("arms hidden, enableMod=false", client.act("battle"));
    assertEquals("arms shown, enableMod=true", client.act("battle"));
  }
}
