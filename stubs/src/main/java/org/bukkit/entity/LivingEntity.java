// Stand-in for the Paper API (not served here).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
