/*
 * Builds a 9-slot confirmation inventory whose layout depends on its title. The constructor stores
 * the title, creates the inventory with this object as holder, then fills it. Slots 3 and 5 get
 * confirm and cancel paper items, and every other slot gets a glass pane. The pass-change title
 * gets black panes and change wording, and any other title gets red panes and use wording.
 */
package org.jalmenia.IDEPass.gui;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class IDEPassConfirmGUI implements InventoryHolder {
    private Inventory inventory;
    private String title;



    public IDEPassConfirmGUI(String title) {
        // The title must be set before setupInventory runs, because setupInventory compares it to
        // choose the layout.
        this.title  = title;
        this.inventory = Bukkit.createInventory(this, 9, title);
        setupInventory();
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    private void setupInventory() {
        ItemStack confirmItem = new ItemStack(Material.PAPER);
        ItemMeta confirmMeta = confirmItem.getItemMeta();

        ItemStack cancelItem = new ItemStack(Material.PAPER);
        ItemMeta cancelMeta = cancelItem.getItemMeta();

        ItemStack blackPane =  new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta blackPaneMeta = blackPane.getItemMeta();
        blackPaneMeta.setDisplayName("");
        blackPane.setItemMeta(blackPaneMeta);

        ItemStack redPane =  new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta redPaneMeta = blackPane.getItemMeta();
        redPaneMeta.setDisplayName("");
        redPane.setItemMeta(redPaneMeta);

        // This is an exact string match, so any other title, even one spaced differently, falls
        // through to the use layout.
        if (title.equals("패스 변경을 확정하시겠습니까?")) {
            confirmMeta.setDisplayName("§f패스를 §a변경§f하겠습니다.");
            confirmMeta.setCustomModelData(10250);
            cancelMeta.setDisplayName("§f 패스변경을 §c취소§f하겠습니다.");
            cancelMeta.setCustomModelData(10249);
            // Fills slots 0 to 8 except 3 and 5, which stay free for the confirm and cancel items
            // placed after the branch.
            for (int i = 0; i < 9; i++) {
                if (i != 3 && i != 5) {
                    inventory.setItem(i, blackPane);
                }
            }
        } else {
            confirmMeta.setDisplayName("§f패스를 §a사용§f하겠습니다.");
            confirmMeta.setCustomModelData(10250);
            cancelMeta.setCustomModelData(10249);
            cancelMeta.setDisplayName("§f패스사용을 §c취소§f하겠습니다.");
            for (int i = 0; i < 9; i++) {
                if (i != 3 && i != 5) {
                    inventory.setItem(i, redPane);
                }
            }
        }
        confirmItem.setItemMeta(confirmMeta);
        cancelItem.setItemMeta(cancelMeta);

        inventory.setItem(3, confirmItem);
        inventory.setItem(5, cancelItem);
    }
}
