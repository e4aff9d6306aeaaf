/*
 * Stand-in for Better Combat's view of the game client, which the client implements while Better
 * Combat is present.
 */
package net.bettercombat.api;

public interface MinecraftClient_BetterCombat {
    /** True while the player's weapon swing is under way. */
    boolean isWeaponSwingInProgress();
}
