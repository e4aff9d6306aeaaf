/*
 * Stand-in for Minecraft 1.20.1's item stack under its SRG names; called members only.
 */
package net.minecraft.world.item;

public class ItemStack {
	/** The stack of an empty hand, which holds air. */
	public static final ItemStack EMPTY = new ItemStack(new Item());

	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	/** Gives the stack's item. */
	public Item m_41720_() {
		return item;
	}
}
