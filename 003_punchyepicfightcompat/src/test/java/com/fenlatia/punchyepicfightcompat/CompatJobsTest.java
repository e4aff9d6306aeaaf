/*
 * Runs one NeoForgeClient, built once for all tests with Punchy and Epic Fight, and checks
 * Punchy's state after each action against HIDDEN or SHOWN. Settings and battle mode are shared by
 * all tests, so each test must end with the arms shown.
 */
package com.fenlatia.punchyepicfightcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.NeoForgeClient;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import punchy.config.PunchyConfig;

/**
 * One game session with Punchy and Epic Fight loaded, on NeoForge's events. Each test leaves the
 * arms shown.
 */
class CompatJobsTest {
    static final String HIDDEN = "arms hidden, enableMod=false";
    static final String SHOWN = "arms shown, enableMod=true";

    static NeoForgeClient client;

    @BeforeAll
    static void startGame() throws Exception {
        client = new NeoForgeClient(List.of("punchy", "epicfight"));
    }

    @Test
    void battleModeHidesArmsAndGivesEnableModBack() {
        assertEquals(HIDDEN, client.act("battle"));
        assertEquals(SHOWN, client.act("battle"));
    }

    @Test
    void leavingTheWorldShowsTheArms() {
        assertEquals(HIDDEN, client.act("battle"));
        assertEquals(SHOWN, client.act("leave"));
        client.act("join");
    }

    @Test
    void settingsNotLoadedYetAreLoadedAndHandled() {
        // The next battle starts from settings that were never loaded; HIDDEN then shows they got
        // loaded and enableMod was set to false.
        PunchyConfig.DATA = null;
        assertEquals(HIDDEN, client.act("battle"));
        assertEquals(SHOWN, client.act("battle"));
    }
}
