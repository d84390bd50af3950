/*
 * Tracks IDE passes through Bukkit and MythicMobs events, keeping each online player's pass data
 * in the repository's cache, keyed by UUID string, from join until quit. Joining loads that data,
 * ends expired passes and grants the daily full-pass reward. Right-clicking a pass item records
 * the requested type and opens an IDEPassConfirmGUI; its buttons then activate a pass, or upgrade
 * lite to full, and consume one item. Full-pass holders also receive zombie drops from MMOItems
 * straight into their inventory. The click and drop handlers look players up in that cache rather
 * than in the database.
 */
package org.jalmenia.IDEPass.listener;

import io.lumine.mythic.bukkit.events.MythicMobLootDropEvent;
import io.lumine.mythic.core.drops.Drop;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Indyuce.mmoitems.MMOItems;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.jalmenia.IDEPass.database.IDEUserDataRepository;
import org.jalmenia.IDEPass.dto.IDEPassUserDataDto;
import org.jalmenia.IDEPass.gui.IDEPassConfirmGUI;
import org.jalmenia.IDEPass.utils.DateUtils;
import org.jalmenia.IDEPass.utils.PassUtils;

public class IDEPassListener implements Listener {

    /**
     * Assigned from the repository singleton when the listener is constructed; that repository
     * also owns the cache of online players' data that every handler here reads or writes.
     */
    public static IDEUserDataRepository idePassUserDataRepository;

    /**
     * Holds the pass type ("full" or "lite") chosen by the player's last right-click on a pass
     * item; onConfirmClick reads it to know which pass its confirm button activates.
     */
    private final Map<UUID, String> passTypeCache = new HashMap<>();

    public IDEPassListener() {
        this.idePassUserDataRepository = IDEUserDataRepository.getInstance();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();
        String playerUUID = player.getUniqueId().toString();
        IDEPassUserDataDto userData = idePassUserDataRepository.getUserData(player);

        // The cache is filled before the expiry and reward checks, so onPlayerQuit and the click
        // handlers find this player's data even when the pass is reset below.
        idePassUserDataRepository.getUserDataCache().put(playerUUID, userData);

        String passType = userData.getPassType();
        List<String> receivedDate = userData.getReceivedDate();

        // An active pass past its expiry date is reset, and the method returns at once, so an
        // expired full pass gets no daily reward on that join.
        if(userData.isActivate() && DateUtils.isExpired(DateUtils.getCurrentDate(), userData.getExpiryDate())){
            if("full".equals(passType)){
                player.sendMessage("§c IDE패스 사용 기간이 만료되었습니다");
            }else if("lite".equals(passType)){
                player.sendMessage("§c IDE패스LITE 사용 기간이 만료되었습니다");
            }
            idePassUserDataRepository.resetUserData(player);
            return;
        }
        // receivedDate holds the day strings from DateUtils.getCurrentDate on which the daily
        // full-pass reward was given; a second join on the same day finds today already present
        // and sends nothing. Lite passes get no daily reward here.
        if(userData.isActivate() && !receivedDate.contains(DateUtils.getCurrentDate()) && "full".equals(passType)){
            PassUtils.sendReward(PassUtils.getReward(),player);
            // Today is appended before saving, so the persisted list already contains it.
            receivedDate.add(DateUtils.getCurrentDate());
            idePassUserDataRepository.updateReceivedDate(userData,receivedDate);
            player.sendMessage("§a 아이템이 메일함으로 지급되었습니다.");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event){
        Player player = event.getPlayer();
        String playerUUID = player.getUniqueId().toString();
        Map<String, IDEPassUserDataDto> userDataCache = idePassUserDataRepository.getUserDataCache();

        // The cached data is written back before the entry is removed; in the reverse order
        // updateUserData would receive null.
        idePassUserDataRepository.updateUserData(userDataCache.get(playerUUID));
        idePassUserDataRepository.getUserDataCache().remove(playerUUID);
    }

    @EventHandler
    public void onPlayerUsePass(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack itemInMainHand = player.getInventory().getItemInMainHand();
        String playerRightHandItemID = MMOItems.getID(itemInMainHand);
        UUID playerUUID = player.getUniqueId();
        Map<String, IDEPassUserDataDto> userDataCache = idePassUserDataRepository.getUserDataCache();
        // Maps MMOItems item ids to pass types; getHeldPassType applies the same mapping.
        Map<String, String> passTypeMap = Map.of(
                "기타_IDE패스", "full",
                "기타_IDE패스LITE", "lite"
        );

        // 플레이어가 IDE패스 아이템을 들고있고, 우클릭을 하였을 때,
        if (event.getAction().isRightClick() && passTypeMap.containsKey(playerRightHandItemID)) {

            String newPassType = passTypeMap.get(playerRightHandItemID);
            // The type is recorded before any check, so it is remembered even when no GUI opens.
            passTypeCache.put(playerUUID, newPassType);

            IDEPassUserDataDto userData = userDataCache.get(playerUUID.toString());
            // 패스 사용 중일 때,
            if (userData != null && userData.isActivate()) {
                if(passTypeMap.get(playerRightHandItemID).equals(userData.getPassType())){
                    player.sendActionBar("§c이미 패스 사용중입니다");
                    return;
                }
                // lite에서 full로 변경 시
                if ("lite".equals(userData.getPassType()) && "full".equals(newPassType)) {
                    player.openInventory(new IDEPassConfirmGUI("패스를 FULL로 변경하시겠습니까?").getInventory());
                    return;
                }
                // full에서 lite로 변경 시도 시
                if ("full".equals(userData.getPassType()) && "lite".equals(newPassType)) {
                    player.sendMessage("이용권을 변경할 수 없습니다.");
                    return;
                }
            }
            player.openInventory(new IDEPassConfirmGUI("패스 사용 확인").getInventory());
        }
    }

    @EventHandler
    public void onConfirmClick(InventoryClickEvent event) {
        // This handler and onConfirmChangeClick both receive every click in an IDEPassConfirmGUI.
        // Each acts only on its own button display names, so one click triggers at most one of
        // them. Cancelling the event keeps the buttons from being taken out of the GUI.
        if (!(event.getInventory().getHolder() instanceof IDEPassConfirmGUI)) return;
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        UUID playerUUID = player.getUniqueId();
        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        String itemName = clickedItem.getItemMeta().getDisplayName();
        IDEPassUserDataDto userData = idePassUserDataRepository.getUserDataCache().get(playerUUID.toString());
        String newPassType = passTypeCache.get(playerUUID);

        if (itemName.equals("§f패스를 §a사용§f하겠습니다.")) {
            // Closes without change when no type was recorded, when the player no longer holds a
            // pass of the recorded type, or when that same type is already active.
            if (newPassType == null || !newPassType.equals(getHeldPassType(player))
                    || (userData != null && userData.isActivate() && newPassType.equals(userData.getPassType()))) {
                player.closeInventory();
                return;
            }
            // An active lite pass moving to full opens a further confirmation GUI instead of
            // activating here.
            if (userData != null && userData.isActivate()) {
                if ("lite".equals(userData.getPassType()) && "full".equals(newPassType)) {
                    player.openInventory(new IDEPassConfirmGUI("패스 변경을 확정하시겠습니까?").getInventory());
                    return;
                }
            }
            Map<String, IDEPassUserDataDto> userDataCache = idePassUserDataRepository.getUserDataCache();
            idePassUserDataRepository.updateActivate(userDataCache.get(playerUUID.toString()), newPassType);
            player.sendMessage("§c 선택이 완료되었습니다");
            // Consumes exactly one pass item: a stack of 3 becomes 2, while a single item is
            // replaced by air.
            ItemStack handItem = player.getInventory().getItemInMainHand();
            if(handItem.getAmount() > 1){
                handItem.setAmount(handItem.getAmount()-1);
            }else {
                player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
            }

            // A full pass pays its reward as soon as it is activated; lite does not.
            if("full".equals(newPassType)){
                PassUtils.sendReward(PassUtils.getReward(), player);
            }

            player.closeInventory();

        } else if (itemName.equals("§f패스사용을 §c취소§f하겠습니다.")) { // 취소 버튼
            player.sendMessage("§c 선택이 취소되었습니다.");
            player.closeInventory();
        }
    }

    @EventHandler
    public void onConfirmChangeClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof IDEPassConfirmGUI)) return;
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();
        UUID playerUUID = player.getUniqueId();
        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        String itemName = clickedItem.getItemMeta().getDisplayName();
        // 패스 변경 확인
        if (itemName.equals("§f패스를 §a변경§f하겠습니다.")) {
            IDEPassUserDataDto userData = idePassUserDataRepository.getUserDataCache().get(playerUUID.toString());

            // Re-checked at click time: the cached pass must still be lite and the held item a
            // full pass. Otherwise the GUI just closes with nothing changed.
            if (userData != null && "lite".equals(userData.getPassType()) && "full".equals(getHeldPassType(player))) {
                idePassUserDataRepository.updateActivate(userData, "full");
                player.sendMessage("§c 패스가 FULL 버전으로 변경되었습니다.");

                // As on first activation, the reward is sent and then one held pass item is
                // consumed.
                PassUtils.sendReward(PassUtils.getReward(),player);
                ItemStack handItem = player.getInventory().getItemInMainHand();
                if(handItem.getAmount() > 1){
                    handItem.setAmount(handItem.getAmount()-1);
                }else {
                    player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
                }
            }

            player.closeInventory();
        } else if (itemName.equals("§f 패스변경을 §c취소§f하겠습니다.")) { // 취소 버튼
            player.sendMessage("§c 패스 변경이 취소되었습니다.");
            player.closeInventory();
        }
    }

    /**
     * Returns "full" or "lite" for the two pass item ids and null for any other held item. Callers
     * therefore compare it by calling equals on the non-null side.
     */
    private static String getHeldPassType(Player player) {
        String heldItemID = MMOItems.getID(player.getInventory().getItemInMainHand());
        if ("기타_IDE패스".equals(heldItemID)) return "full";
        if ("기타_IDE패스LITE".equals(heldItemID)) return "lite";
        return null;
    }

    /**
     * For full-pass holders killing a zombie, each drop is built from its MMOItems type and id,
     * added to the killer's inventory, and set to amount 0 so it is not also dropped in the world.
     * A drop that is no MMOItems item drops in the world as usual.
     */
    @EventHandler
    public void onMythicDrop(MythicMobLootDropEvent e){
        if (e.getKiller() instanceof Player player) {
            Map<String, IDEPassUserDataDto> userDataMap = idePassUserDataRepository.getUserDataCache();
            IDEPassUserDataDto idePassUserDataDto = userDataMap.get(player.getUniqueId().toString());
            if(!idePassUserDataDto.getPassType().equals("full")) return;
            //좀비 때만
            if (!e.getEntity().getType().equals(EntityType.ZOMBIE)) return;
            Collection<Drop> drops = e.getDrops().getDrops();
            for (Drop drop : drops) {
                String type = drop.getConfig().getString("type");
                String id = drop.getConfig().getString("id");
                ItemStack item = MMOItems.plugin.getItem(type, id);
                if (item == null) continue;
                player.getInventory().addItem(item);
                drop.setAmount(0);
            }
        }
    }
}
