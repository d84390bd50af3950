/*
 * Runs the level-up pass. Each online player's pass data is loaded into the repository's cache
 * shortly after joining and written back on quit. Right-clicking the level pass item opens a
 * LevelUpPassConfirmGUI; confirming activates the pass, grants every reward level up to the
 * player's current MMOCore level and consumes one item. After that, each MMOCore level-up grants
 * any reward level not yet recorded as received. Reward definitions come from
 * LevelUpPassRewardRepository as a map from level to a list of RewardDto.
 */
package org.jalmenia.IDEPass.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.Indyuce.mmocore.api.MMOCoreAPI;
import net.Indyuce.mmocore.api.event.PlayerLevelUpEvent;
import net.Indyuce.mmoitems.MMOItems;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.jalmenia.IDEPass.IDEPass;
import org.jalmenia.IDEPass.database.LevelUpPassRewardRepository;
import org.jalmenia.IDEPass.database.LevelUpPassUserDataRepository;
import org.jalmenia.IDEPass.dto.LevelUpPassUserDataDto;
import org.jalmenia.IDEPass.dto.RewardDto;
import org.jalmenia.IDEPass.gui.LevelUpPassConfirmGUI;
import org.jalmenia.IDEPass.utils.PassUtils;

public class LevelUpPassListener implements Listener {

    /**
     * Both repositories are singletons assigned in the constructor; the user repository holds the
     * per-player cache keyed by UUID string.
     */
    public static LevelUpPassUserDataRepository levelUpPassUserDataRepository;
    private static LevelUpPassRewardRepository levelUpPassRewardRepository;

    public LevelUpPassListener() {
        this.levelUpPassUserDataRepository = LevelUpPassUserDataRepository.getInstance();
        this.levelUpPassRewardRepository = LevelUpPassRewardRepository.getInstance();


        //5초마다 캐시에 저장되있는 서버 내 플레이어 수를 알려줌
        new BukkitRunnable() {
            @Override
            public void run() {
                int cacheSize = levelUpPassUserDataRepository.getLevelUpPassCache().size();
                System.out.println("Level up pass cache size: " + cacheSize);
            }
        }.runTaskTimer(IDEPass.getInstance(), 0, 5 * 20);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String playerUUID = player.getUniqueId().toString();

        // Data loads off the main thread 30 ticks (1.5 s at 20 ticks per second) after joining.
        // Until then the cache has no entry, so the other handlers see null for this player.
        Bukkit.getScheduler().runTaskLaterAsynchronously(IDEPass.getInstance(), () -> {
            // A player who has already left is skipped, so no entry is cached that onPlayerQuit
            // would never remove.
            if (!player.isOnline()) return;
            LevelUpPassUserDataDto userData = levelUpPassUserDataRepository.getUserData(player);
            levelUpPassUserDataRepository.getLevelUpPassCache().put(playerUUID, userData);
        },30L);
    }
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        String playerUUID = player.getUniqueId().toString();
        Map<String, LevelUpPassUserDataDto> userDataMap = levelUpPassUserDataRepository.getLevelUpPassCache();
        // Nothing to write back when the player quits before their data has loaded.
        if (!userDataMap.containsKey(playerUUID)) return;

        levelUpPassUserDataRepository.updateUserData(userDataMap.get(playerUUID));
        levelUpPassUserDataRepository.getLevelUpPassCache().remove(playerUUID);
    }

    @EventHandler
    public void onPlayerUsePass(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack itemInMainHand = player.getInventory().getItemInMainHand();
        String playerRightHandItemID = MMOItems.getID(itemInMainHand);
        String playerUUID = player.getUniqueId().toString();

        if (event.getAction().isRightClick() && "기타_레벨패스".equals(playerRightHandItemID)) {
            Map<String, LevelUpPassUserDataDto> userDataMap = levelUpPassUserDataRepository.getLevelUpPassCache();
            LevelUpPassUserDataDto userData = userDataMap.get(playerUUID);

            // With no cached data, because it is still loading, the GUI still opens; the confirm
            // button's re-check then closes it.
            if (userData != null && userData.isActivate()) {
                player.sendActionBar("§c이미 패스 사용중입니다");
                return;
            }
            player.openInventory(new LevelUpPassConfirmGUI().getInventory());
        }
    }

    @EventHandler
    public void onConfirmClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof LevelUpPassConfirmGUI)) return;
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        String playerUUID = player.getUniqueId().toString();
        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        int clickedSlot = event.getRawSlot();
        // Buttons are identified by raw slot, so only the GUI's own slots count: 3 confirms, 5 cancels.
        if (clickedSlot == 3) { // 확인 버튼(레벨패스 사용)
            ItemStack heldPassItem = player.getInventory().getItemInMainHand();
            LevelUpPassUserDataDto currentUserData = levelUpPassUserDataRepository.getLevelUpPassCache().get(playerUUID);
            // Re-checked because the player may have switched items or activated the pass since
            // the GUI opened; nothing is done either before the player's data has loaded.
            if (!"기타_레벨패스".equals(MMOItems.getID(heldPassItem))
                    || currentUserData == null || currentUserData.isActivate()) {
                player.closeInventory();
                return;
            }
            // 플레이어 레벨 받아오는 API 가져오기
            List<Integer> receivedRewards = new ArrayList<>();
            List<ItemStack> rewardItems = new ArrayList<>();

            Map<Integer, List<RewardDto>> rewards = levelUpPassRewardRepository.getRewards();

            MMOCoreAPI mmoCoreAPI = new MMOCoreAPI(IDEPass.getInstance());
            int playerLevel = mmoCoreAPI.getPlayerData(player).getLevel();

            // Every reward level at or below the current level is granted at once, with one
            // sendReward call per level in the map's iteration order. For example, rewards at
            // levels 5, 10 and 20 with the player at level 12 send levels 5 and 10 and record [5,
            // 10].
            for (Map.Entry<Integer, List<RewardDto>> rewardsEntry : rewards.entrySet()) {
                if (rewardsEntry.getKey() <= playerLevel) {
                    receivedRewards.add(rewardsEntry.getKey());
                    List<RewardDto> rewardDtos = rewardsEntry.getValue();
                    for(RewardDto rewardDto : rewardDtos) {
                        ItemStack rewardItem = PassUtils.getValidRewardItem(rewardDto.getRewardItemID());
                        // Each reward item is given the quantity configured in its RewardDto.
                        rewardItem.setAmount(rewardDto.getRewardQuantity());
                        rewardItems.add(rewardItem);
                    }
                    PassUtils.sendReward(rewardsEntry.getKey(), rewardItems,player);
                    // The item list is shared across levels, so it is cleared after each level to
                    // keep one level's items out of the next mail.
                    rewardItems.clear();
                }
            }

            Map<String, LevelUpPassUserDataDto> userDataMap = levelUpPassUserDataRepository.getLevelUpPassCache();
            // Activation and the received levels are saved only after all rewards have been sent.
            levelUpPassUserDataRepository.updateActivateUser(userDataMap.get(playerUUID));

            levelUpPassUserDataRepository.updateReceivedRewards(player,receivedRewards);
            player.sendMessage("§c 선택이 완료되었습니다");
            ItemStack handItem = player.getInventory().getItemInMainHand();
            // Removes one pass item from the held stack and writes the stack back to the main
            // hand.
            handItem.setAmount(handItem.getAmount()-1);
            player.getInventory().setItemInMainHand(handItem);
            player.closeInventory();

        } else if (clickedSlot == 5) { // 취소 버튼
            player.sendMessage("§c 선택이 취소되었습니다.");
            player.closeInventory();
        }
    }

    @EventHandler
    public void onPlayerLevelUp (PlayerLevelUpEvent event) {
        Player player = event.getPlayer();
        String playerUUID = player.getUniqueId().toString();
        LevelUpPassUserDataDto userData = levelUpPassUserDataRepository.getLevelUpPassCache().get(playerUUID);

        MMOCoreAPI mmoCoreAPI = new MMOCoreAPI(IDEPass.getInstance());
        int playerLevel = mmoCoreAPI.getPlayerData(player).getLevel();


        Map<Integer, List<RewardDto>> rewards = levelUpPassRewardRepository.getRewards();

        // Only active passes with loaded data earn level-up rewards; levels reached before
        // activation are covered by the bulk grant in onConfirmClick.
        if (userData != null && userData.isActivate()) {
            List<Integer> receivedRewards = userData.getReceivedRewards();
            // Scans every level from 1 up to the current one, so a multi-level jump or any earlier
            // level missing from the received list is also paid. For example, received [5, 10]
            // with rewards at 5, 10 and 15, on reaching level 15, sends only level 15.
            for (int level = 1; level <= playerLevel; level++) {
                if (rewards.containsKey(level) && !receivedRewards.contains(level)) {
                    List<RewardDto> rewardDtos = rewards.get(level);
                    // A fresh list is built per level, so items never carry over between levels.
                    List<ItemStack> rewardItems = new ArrayList<>();

                    for(RewardDto rewardDto : rewardDtos) {
                        ItemStack rewardItem = PassUtils.getValidRewardItem(rewardDto.getRewardItemID());
                        rewardItem.setAmount(rewardDto.getRewardQuantity());
                        rewardItems.add(rewardItem);
                    }

                    PassUtils.sendReward(level,rewardItems,player);
                    // The level is added to the list obtained from getReceivedRewards, which is
                    // saved once after the loop.
                    receivedRewards.add(level);
                }
            }
            levelUpPassUserDataRepository.updateReceivedRewards(player,receivedRewards);
        }
    }
}
