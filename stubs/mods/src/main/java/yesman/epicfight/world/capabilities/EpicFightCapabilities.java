/*
 * Stand-in for Epic Fight's capability lookup: each local player has one patch, made on first use.
 */
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class EpicFightCapabilities {
    private static final Map<LocalPlayer, PlayerPatch> PATCHES = new WeakHashMap<>();

    private EpicFightCapabilities() {
    }

    public static PlayerPatch getLocalPlayerPatch(LocalPlayer player) {
        return player == null ? null : PATCHES.computeIfAbsent(player, key -> new PlayerPatch());
    }
}
