/*
 * Stand-in for the Forge 1.20.1 client as Better Combat changes it in the game: the client that
 * implements MinecraftClient_BetterCombat. The client is made of this class when Better Combat is loaded.
 */
package net.bettercombat.client;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.minecraft.client.Minecraft;

public class BetterCombatMinecraft extends Minecraft implements MinecraftClient_BetterCombat {
    private boolean swinging;

    @Override
    public boolean isWeaponSwingInProgress() {
        return swinging;
    }

    /** The player's weapon swing starts (true) or ends (false). */
    public void setWeaponSwingInProgress(boolean inProgress) {
        swinging = inProgress;
    }
}
