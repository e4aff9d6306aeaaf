/*
 * Stand-in for Epic Fight's client settings: how the mode follows the held item, and the items that
 * the player marked for combat.
 */
package yesman.epicfight.config;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.item.Item;

public final class ClientConfig {
    public enum PreferenceWork {
        KEY_ONLY,
        ADAPTIVE
    }

    public static PreferenceWork preferenceWork = PreferenceWork.KEY_ONLY;
    public static Set<Item> combatPreferredItems = new HashSet<>();

    private ClientConfig() {
    }
}
