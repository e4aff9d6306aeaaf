/*
 * Stand-in for Minecraft 1.20.1's item: one instance a kind of item, as the game's registry holds them.
 */
package net.minecraft.world.item;

public class Item {
}
