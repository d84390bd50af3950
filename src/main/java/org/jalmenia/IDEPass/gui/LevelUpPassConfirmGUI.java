/*
 * Supplies a 9-slot confirm-or-cancel inventory with a green pane in slot 3, a red pane in slot 5
 * and the other slots empty.
 */
package org.jalmenia.IDEPass.gui;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class LevelUpPassConfirmGUI implements InventoryHolder {
    public Inventory inventory;


    @NotNull
    public Inventory getInventory() {
        // Created lazily on the first call and reused afterwards, with this object as holder.
        if (inventory == null) {
            inventory = Bukkit.createInventory(this, 9, "선택 확정 창");
        }

        // Both items are rebuilt on every call, so each fetch rewrites slots 3 and 5.
        ItemStack confirmItem = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
        ItemMeta itemMeta = confirmItem.getItemMeta();
        itemMeta.setDisplayName("§f패스를 §a사용§f하겠습니다.");
        confirmItem.setItemMeta(itemMeta);


        ItemStack cancelItem = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta cancelMeta = cancelItem.getItemMeta();
        cancelMeta.setDisplayName("§f패스사용을 §c취소§f하겠습니다.");
        cancelItem.setItemMeta(cancelMeta);

        inventory.setItem(3, confirmItem);
        inventory.setItem(5, cancelItem);
        return inventory;
    }
}
