// Stand-in for the Paper API (not served here): a few entity types for the console's kill line.
package org.bukkit.entity;

public enum EntityType {
    PLAYER,
    ZOMBIE,
    SKELETON,
    SPIDER,
    CREEPER
}
