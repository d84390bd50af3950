// Stand-in for the MMOCore plug-in (not served here): a player's level, 1 until set.
package net.Indyuce.mmocore.api.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class PlayerData {
    private static final Map<UUID, PlayerData> players = new ConcurrentHashMap<>();
    private int level = 1;

    public static PlayerData get(OfflinePlayer player) {
        return players.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerData());
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
