// Stand-in for the MMOCore plug-in (not served here).
package net.Indyuce.mmocore.api;

import net.Indyuce.mmocore.api.player.PlayerData;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class MMOCoreAPI {
    public MMOCoreAPI(JavaPlugin plugin) {
    }

    public PlayerData getPlayerData(OfflinePlayer player) {
        return PlayerData.get(player);
    }
}
