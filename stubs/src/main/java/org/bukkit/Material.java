// Stand-in for the Paper API (not served here): the materials the plug-in and stubs/mmoitems.yml name.
package org.bukkit;

public enum Material {
    AIR,
    PAPER,
    BLACK_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE,
    GREEN_STAINED_GLASS_PANE,
    EMERALD,
    GOLD_INGOT,
    EXPERIENCE_BOTTLE,
    ROTTEN_FLESH,
    BONE
}
