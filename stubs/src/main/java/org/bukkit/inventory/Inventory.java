// Stand-in for the Paper API (not served here): numbered slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /**
     * Air or an amount of 0 or less leaves the slot empty.
     */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    /**
     * Adds each stack to a similar one already here, else to the first empty slot; returns what
     * did not fit, by argument index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        stacks:
        for (int i = 0; i < stacks.length; i++) {
            for (ItemStack item : items) {
                if (stacks[i].isSimilar(item)) {
                    item.setAmount(item.getAmount() + stacks[i].getAmount());
                    continue stacks;
                }
            }
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) {
                    items[slot] = stacks[i].clone();
                    continue stacks;
                }
            }
            leftover.put(i, stacks[i]);
        }
        return leftover;
    }

    /**
     * Prints each filled slot: slot, material, amount and display name.
     */
    public void printContents() {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                System.out.println("  " + slot + ": " + items[slot]);
            }
        }
    }
}
