// Stand-in for the MMOCore plug-in (not served here): fired after a player's level rises.
package net.Indyuce.mmocore.api.event;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerLevelUpEvent extends PlayerEvent {
    public PlayerLevelUpEvent(Player player) {
        super(player);
    }
}
