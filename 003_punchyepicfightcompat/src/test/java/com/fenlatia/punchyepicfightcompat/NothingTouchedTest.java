package com.fenlatia.punchyepicfightcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.NeoForgeClient;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A game session without Punchy, in which nothing of Punchy's may be touched.
 */
class NothingTouchedTest {
    @Test
    void punchyIsUntouchedWithoutPunchy() throws Exception {
        NeoForgeClient client = new NeoForgeClient(List.of("epicfight"));
        // Battle mode without Punchy must leave its settings unloaded.
        assertEquals("arms shown, enableMod=(settings not loaded)", client.act("battle"));
    }
}
