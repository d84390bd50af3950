package org.jalmenia.IDEPass.api;

import java.util.Map;

import org.bson.Document;
import org.bukkit.OfflinePlayer;
import org.jalmenia.IDEPass.database.IDEUserDataRepository;
import org.jalmenia.IDEPass.dto.IDEPassUserDataDto;

/**
 * Static lookups over the IDEPass user data.
 */
public class IDEPassAPI {

    /**
     * IDEPass 서버에 입장해있는 플레이어만 가져올 수 있음.
     * param 'uuid': 유저 uuid
     * return: IDEPassUserDataDto
     * */
    public static IDEPassUserDataDto getPlayer(String uuid) {
        // 캐시에서 불러오기
        IDEUserDataRepository repository = IDEUserDataRepository.getInstance();
        Map<String, IDEPassUserDataDto> userDataMap = repository.getUserDataCache();
        // Returns null for a UUID that is not in the cache.
        IDEPassUserDataDto userData = userDataMap.get(uuid);

        return userData;
    }

    /**
     * 플레이어 UUID로 DB에서 검색해서 상태 불러오기
     * param 'player': OfflinePlayer 객체
     * return: boolean
     * */
    public static boolean getPlayer(OfflinePlayer player) {
        String playerUUID = player.getUniqueId().toString();
        // Player UUID로 db 탐색
        Document document = IDEUserDataRepository.getInstance().getDocument(playerUUID);

        // DB에 정보가 없는 플레이어는 비활성 상태
        if (document == null) {
            return false;
        }

        // This reads what was last written to MongoDB, not the cache.
        return document.getBoolean("isActivate");
    }
}
