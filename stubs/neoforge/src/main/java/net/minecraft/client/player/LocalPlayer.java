/*
 * Stand-in for Minecraft 1.21's local player; 003 calls none of its members.
 */
package net.minecraft.client.player;

public class LocalPlayer {
}
