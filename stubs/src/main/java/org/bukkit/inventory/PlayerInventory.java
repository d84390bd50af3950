// Stand-in for the Paper API (not served here): 36 slots, the main hand being the held slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private static final int HELD_SLOT = 0;

    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, "Inventory");
    }

    /**
     * The live stack in the hand, or air when the hand is empty.
     */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(HELD_SLOT);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(HELD_SLOT, item);
    }
}
