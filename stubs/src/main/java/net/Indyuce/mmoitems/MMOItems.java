// Stand-in for the MMOItems plug-in (not served here): item templates read from stubs/mmoitems.yml.
package net.Indyuce.mmoitems;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;

import net.Indyuce.mmoitems.manager.TypeManager;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.Yaml;

/**
 * stubs/mmoitems.yml maps each item type to its item IDs, each with a material and a display name.
 * An item built here carries its ID, which {@link #getID} reads back.
 */
public class MMOItems {
    public static final MMOItems plugin = new MMOItems("stubs/mmoitems.yml");

    private final Map<String, Map<String, Map<String, String>>> templates;
    private final TypeManager types;

    private MMOItems(String templateFile) {
        try (InputStream yaml = new FileInputStream(templateFile)) {
            templates = new Yaml().load(yaml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        types = new TypeManager(templates.keySet());
    }

    public TypeManager getTypes() {
        return types;
    }

    /**
     * A new stack of one, or null where the type has no such item.
     */
    public ItemStack getItem(String type, String id) {
        Map<String, String> template = templates.getOrDefault(type, Collections.emptyMap()).get(id);
        if (template == null) {
            return null;
        }
        ItemStack item = new ItemStack(Material.valueOf(template.get("material")));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(template.get("name"));
        meta.setLocalizedName(id);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The MMOItems ID of the item, null for any other item.
     */
    public static String getID(ItemStack item) {
        return item == null ? null : item.getItemMeta().getLocalizedName();
    }
}
