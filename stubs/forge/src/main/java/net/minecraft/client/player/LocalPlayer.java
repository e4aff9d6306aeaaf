/*
 * Stand-in for Minecraft 1.20.1's local player under its SRG names; called members only.
 */
package net.minecraft.client.player;

import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
	private ItemStack mainHand = ItemStack.EMPTY;

	/** Gives the stack in the main hand. */
	public ItemStack m_21205_() {
		return mainHand;
	}

	public void setMainHandItem(ItemStack stack) {
		mainHand = stack;
	}
}
