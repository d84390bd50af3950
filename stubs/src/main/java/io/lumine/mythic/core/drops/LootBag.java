// Stand-in for the MythicMobs plug-in (not served here).
package io.lumine.mythic.core.drops;

import java.util.Collection;

public class LootBag {
    private final Collection<Drop> drops;

    public LootBag(Collection<Drop> drops) {
        this.drops = drops;
    }

    public Collection<Drop> getDrops() {
        return drops;
    }
}
