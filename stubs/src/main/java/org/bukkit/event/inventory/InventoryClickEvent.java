// Stand-in for the Paper API (not served here): a click on a slot of the view a player has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final int slot;
    private final ItemStack currentItem;

    /**
     * Raw slots number the open inventory first, then the player's storage slots 9 to 35 and the
     * hotbar slots 0 to 8; getSlot() is the slot within the inventory clicked.
     */
    public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        int playerSlot = rawSlot - inventory.getSize();
        this.slot = playerSlot < 0 ? rawSlot : playerSlot < 27 ? playerSlot + 9 : playerSlot - 27;
        this.currentItem = (playerSlot < 0 ? inventory : whoClicked.getInventory()).getItem(slot);
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    /**
     * Clicks here never move items, so there is nothing to cancel.
     */
    public void setCancelled(boolean cancelled) {
    }
}
