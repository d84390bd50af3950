package org.jalmenia.IDEPass.utils;

import java.util.ArrayList;
import java.util.List;

import net.Indyuce.mmoitems.MMOItems;
import net.Indyuce.mmoitems.api.Type;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jalmenia.IDEPass.database.IDEPassRewardRepository;
import org.jalmenia.IDEPass.dto.RewardDto;

/**
 * Builds reward items from MMOItems and hands them to players.
 */
public class PassUtils {

    /**
     * 보상 ID에는 타입이 없으므로 MMOItems 의 모든 타입에서 찾음. Null when no type has the ID.
     */
    public static ItemStack getValidRewardItem(String itemID) {
        for (Type type : MMOItems.plugin.getTypes().getAll()) {
            ItemStack item = MMOItems.plugin.getItem(type.getId(), itemID);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    // IDE 패스 보상 아이템 (설정된 수량만큼)
    public static List<ItemStack> getReward() {
        List<ItemStack> rewardItems = new ArrayList<>();
        for (RewardDto rewardDto : IDEPassRewardRepository.getInstance().getRewards().values()) {
            ItemStack rewardItem = getValidRewardItem(rewardDto.getRewardItemID());
            rewardItem.setAmount(rewardDto.getRewardQuantity());
            rewardItems.add(rewardItem);
        }
        return rewardItems;
    }

    /**
     * Puts the items into the player's inventory at once; the caller may clear the list afterwards.
     */
    public static void sendReward(List<ItemStack> items, Player player) {
        player.getInventory().addItem(items.toArray(new ItemStack[0]));
    }

    // 레벨업 패스 보상: 레벨 하나의 묶음
    public static void sendReward(int level, List<ItemStack> items, Player player) {
        sendReward(items, player);
    }
}
