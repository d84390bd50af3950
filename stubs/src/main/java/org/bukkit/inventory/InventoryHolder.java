// Stand-in for the Paper API (not served here).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
