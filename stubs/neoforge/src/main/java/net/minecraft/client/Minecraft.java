/*
 * Stand-in for the Minecraft 1.21 client under Mojang's names, as NeoForge runs it; called members only.
 */
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    /** The local player: null until the player joins a world. */
    public LocalPlayer player;

    /** Creates the running client. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }
}
