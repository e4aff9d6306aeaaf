package com.fenlatia.punchyepicfightcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ForgeClient;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A game session without Punchy, in which nothing of Punchy's may be touched.
 */
class NothingTouchedTest {
    static final String UNTOUCHED = "arms shown, enableMod=(settings not loaded)";

    @Test
    void punchyIsUntouchedWithoutPunchy() throws Exception {
        ForgeClient client = new ForgeClient(List.of("epicfight", "bettercombat"));
        assertEquals(UNTOUCHED, client.act("battle"));
        // A swing under way without Punchy must also leave its settings unloaded.
        assertEquals(UNTOUCHED, client.act("swing-start"));
    }
}
