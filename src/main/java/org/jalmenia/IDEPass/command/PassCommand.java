/*
 * Handles the pass command by reading the sender's IDE pass record from the in-memory cache, not
 * the database, and telling the player which pass is active and when it expires.
 */
package org.jalmenia.IDEPass.command;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jalmenia.IDEPass.database.IDEUserDataRepository;
import org.jalmenia.IDEPass.dto.IDEPassUserDataDto;
import org.jetbrains.annotations.NotNull;

public class PassCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        // The sender must be a player; for any other sender false makes the server show the usage.
        if (!(commandSender instanceof Player player)) return false;

        IDEUserDataRepository repository = IDEUserDataRepository.getInstance();
        Map<String, IDEPassUserDataDto> userDataMap = repository.getUserDataCache();
        // The lookup key is the UUID string, matching how IDEPass.onEnable and the repository fill
        // the cache.
        IDEPassUserDataDto idePassUserDataDto = userDataMap.get(player.getUniqueId().toString());

        String passType = idePassUserDataDto.getPassType();

        String expiryDate = idePassUserDataDto.getExpiryDate();
        String passTypeString = "";

        // For "full" and "lite" two lines are sent, naming the pass and its expiry date, while
        // "default" sends a single no-pass line. Any other stored value sends nothing but still
        // reaches the final return true, so the server shows no usage text.
        switch (passType) {
            case "full":
                passTypeString = "IDE 패스";
                player.sendMessage(String.format("  §f현재 §b%s §f님의 활성화된 패스는 §a%s§f 입니다.", player.getName(), passTypeString));
                player.sendMessage(String.format("  §f  해당 패스는 §c%s§f에 만료됩니다.", expiryDate));
                return true;

            case "lite":
                passTypeString = "IDE 패스 LITE";
                player.sendMessage(String.format("  §f현재 §b%s §f님의 활성화된 패스는 §a%s§f 입니다.", player.getName(), passTypeString));
                player.sendMessage(String.format("  §f  해당 패스는 §c%s§f에 만료됩니다.", expiryDate));
                return true;
            case "default":
                player.sendMessage(String.format("  §c현재 §b%s §c님의 활성화된 패스가 없습니다.", player.getName()));
                return true;
        }

        return true;
    }
}
