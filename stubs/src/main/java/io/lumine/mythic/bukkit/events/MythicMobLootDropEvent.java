// Stand-in for the MythicMobs plug-in (not served here): a Mythic mob died and drops its loot.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.core.drops.LootBag;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class MythicMobLootDropEvent extends Event {
    private final Entity entity;
    private final LivingEntity killer;
    private final LootBag drops;

    public MythicMobLootDropEvent(Entity entity, LivingEntity killer, LootBag drops) {
        this.entity = entity;
        this.killer = killer;
        this.drops = drops;
    }

    public Entity getEntity() {
        return entity;
    }

    public LivingEntity getKiller() {
        return killer;
    }

    public LootBag getDrops() {
        return drops;
    }
}
