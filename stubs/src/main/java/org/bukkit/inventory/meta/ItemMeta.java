// Stand-in for the Paper API (not served here): display name, custom model data and localized name.
package org.bukkit.inventory.meta;

import java.util.Objects;

public class ItemMeta implements Cloneable {
    private String displayName = "";
    private Integer customModelData;
    private String localizedName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCustomModelData(Integer customModelData) {
        this.customModelData = customModelData;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Only these three fields are compared, while Bukkit's meta equality also weighs lore,
        // enchantments and other data.
        return other instanceof ItemMeta meta && displayName.equals(meta.displayName)
                && Objects.equals(customModelData, meta.customModelData) && Objects.equals(localizedName, meta.localizedName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, customModelData, localizedName);
    }
}
