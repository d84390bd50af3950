/*
 * Plugin entry point that wires the pass system into the server. On enable it builds the four
 * repository singletons, registers the two event listeners and the pass command, then fills the
 * two per-player caches for anyone already online. On disable it writes each online player's
 * cached records back to the database and drops them from both caches. Both caches are keyed by
 * the player's UUID string, which is the same key the command and the repositories use for
 * lookups.
 */
package org.jalmenia.IDEPass;

import java.util.Collection;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jalmenia.IDEPass.command.PassCommand;
import org.jalmenia.IDEPass.database.IDEPassRewardRepository;
import org.jalmenia.IDEPass.database.IDEUserDataRepository;
import org.jalmenia.IDEPass.database.LevelUpPassRewardRepository;
import org.jalmenia.IDEPass.database.LevelUpPassUserDataRepository;
import org.jalmenia.IDEPass.dto.IDEPassUserDataDto;
import org.jalmenia.IDEPass.dto.LevelUpPassUserDataDto;
import org.jalmenia.IDEPass.listener.IDEPassListener;
import org.jalmenia.IDEPass.listener.LevelUpPassListener;

public final class IDEPass extends JavaPlugin {
    /**
     * Lombok generates a static getInstance() for this field; it stays null until onEnable runs.
     */
    @Getter
    private static IDEPass instance;

    @Override
    public void onEnable() {
        instance = this;
        // Building the singletons here makes both reward repositories read their MongoDB
        // collections at enable time rather than on first use.
        register();

        Bukkit.getPluginManager().registerEvents(new IDEPassListener(), this);
        Bukkit.getPluginManager().registerEvents(new LevelUpPassListener(), this);

        // The name must match a command declared in the plugin descriptor, since getCommand looks
        // it up there.
        getCommand("패스").setExecutor(new PassCommand());

        // reload 시 이미 접속 중인 플레이어의 데이터를 불러옴
        // Caching (key: uuid, value: UserData dto)
        Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
        for (Player player : onlinePlayers) {
            String playerUUID = player.getUniqueId().toString();

            IDEPassUserDataDto IDEPassUser = IDEPassListener.idePassUserDataRepository.getUserData(player);
            IDEPassListener.idePassUserDataRepository.getUserDataCache().put(playerUUID, IDEPassUser);


            LevelUpPassUserDataDto LevelUpPassUser = LevelUpPassListener.levelUpPassUserDataRepository.getUserData(player);
            LevelUpPassListener.levelUpPassUserDataRepository.getLevelUpPassCache().put(playerUUID, LevelUpPassUser);
        }
    }

    @Override
    public void onDisable() {
        // 플러그인이 켜져있을 때 서버가 종료되면, 캐쉬에서 해당 유저 정보를 가져와서 디비에 업데이트
        Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();
        for (Player player : onlinePlayers) {
            String playerUUID = player.getUniqueId().toString();

            // The cached record is read and saved first and only then removed, so the database
            // already holds the latest state once the entry is gone.
            IDEPassUserDataDto idePassUserDataDto = IDEPassListener.idePassUserDataRepository.getUserDataCache().get(playerUUID);
            IDEPassListener.idePassUserDataRepository.updateUserData(idePassUserDataDto);
            IDEPassListener.idePassUserDataRepository.getUserDataCache().remove(playerUUID);


            LevelUpPassUserDataDto levelUpPassUserDataDto = LevelUpPassListener.levelUpPassUserDataRepository.getLevelUpPassCache().get(playerUUID);
            LevelUpPassListener.levelUpPassUserDataRepository.updateUserData(levelUpPassUserDataDto);
            LevelUpPassListener.levelUpPassUserDataRepository.getLevelUpPassCache().remove(playerUUID);
        }
    }

    private void register() {
        IDEPassRewardRepository.getInstance();
        IDEUserDataRepository.getInstance();

        LevelUpPassUserDataRepository.getInstance();
        LevelUpPassRewardRepository.getInstance();
    }
}
