/*
 * Stores each player's level-up pass record, made of an active flag and the list of reward levels
 * already received, in the LevelUpPassUserData collection keyed by UUID string, alongside a
 * UUID-keyed in-memory cache. Every write replaces the whole document with an upsert.
 * updateActivateUser and updateReceivedRewards refresh a cache entry only when the player is
 * already cached, while updateUserData writes to the database alone.
 */
package org.jalmenia.IDEPass.database;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.bukkit.entity.Player;
import org.jalmenia.IDEPass.dto.LevelUpPassUserDataDto;

/**
 * The cache field is public and static, so it is shared by every instance and can be reached
 * without getInstance.
 */
public class LevelUpPassUserDataRepository {
    private static LevelUpPassUserDataRepository instance;
    private final MongoCollection<Document> userDataDB;
    // 초기화된 유저들에 대한 데이터를 담을 Cache
    public static Map<String, LevelUpPassUserDataDto> levelUpPassCache = new HashMap<>();


    public LevelUpPassUserDataRepository() {
        DatabaseRegister database = new DatabaseRegister();
        userDataDB = database.getDatabase().getCollection("LevelUpPassUserData");
    }

    /**
     * The instance is created lazily on first call; construction only opens the collection.
     */
    public static LevelUpPassUserDataRepository getInstance() {
        if (instance == null) {
            instance = new LevelUpPassUserDataRepository();
        }
        return instance;
    }

    // DB에서 플레이어 정보를 찾아주는 메소드
    public LevelUpPassUserDataDto getUserData(Player player) {
        // The first document with this UUID string is read.
        Document query = userDataDB.find(Filters.eq("uuid", player.getUniqueId().toString())).first();
        // DB 접근으로 유저 정보가 있을 때
        if (query != null) {
            return LevelUpPassUserDataDto.builder()
                .user_id(query.getString("user_id"))
                .uuid(query.getString("uuid"))
                .isActivate(query.getBoolean("isActivate"))
                .receivedRewards(query.getList("receivedRewards", Integer.class))
                .build();
        }

        // DB 접근으로 유저 정보가 없을 때, 초기 값 설정
        List<Integer> receivedRewards = new ArrayList<>();
        // A player without a document gets an inactive record with an empty received list, logged
        // to the console; it is not saved here.
        System.out.println(player.getName()+" 캐시에 디폴트값을 넣었어용");

        return LevelUpPassUserDataDto.builder()
            .user_id(player.getName())
            .uuid(player.getUniqueId().toString())
            .isActivate(false)
            .receivedRewards(receivedRewards)
            .build();
    }

    // 유저 정보를 DB에 저장하는 메소드
    public void updateUserData(LevelUpPassUserDataDto userData) {
        // Writes the DTO as given without touching the cache; IDEPass.onDisable uses it to flush
        // cached records.
        Document document = new Document()
            .append("user_id", userData.getUser_id())
            .append("uuid", userData.getUuid())
            .append("isActivate", userData.isActivate())
            .append("receivedRewards", userData.getReceivedRewards());

        // upsert 옵션을 사용하여 문서가 존재하면 업데이트, 없으면 삽입
        userDataDB.replaceOne(
            Filters.eq("uuid", userData.getUuid()),
            document,
            new ReplaceOptions().upsert(true)
        );
    }

    // 상태를 True 로 업데이트 해주는 메소드
    public void updateActivateUser(LevelUpPassUserDataDto userData) {
        // 1. DB 업데이트
        Document document = new Document()
            .append("user_id", userData.getUser_id())
            .append("uuid", userData.getUuid())
            .append("isActivate", true)
            .append("receivedRewards", userData.getReceivedRewards());

        // upsert 옵션을 사용하여 문서가 존재하면 업데이트, 없으면 삽입
        userDataDB.replaceOne(
            Filters.eq("uuid", userData.getUuid()),
            document,
            new ReplaceOptions().upsert(true)
        );

        // 2. 업데이트된 유저정보 캐싱
        if (levelUpPassCache.containsKey(userData.getUuid())) {
            // The active flag is forced to true whatever the DTO holds, while the received list is
            // carried over unchanged.
            LevelUpPassUserDataDto updateUserData = LevelUpPassUserDataDto.builder()
                .user_id(userData.getUser_id())
                .uuid(userData.getUuid())
                .isActivate(true)
                .receivedRewards(userData.getReceivedRewards())
                .build();

            levelUpPassCache.put(updateUserData.getUuid(), updateUserData);
        }
    }


    // 레벨업 패스 플레이어의 보상 리스트 업데이트 해주는 메소드
    public void updateReceivedRewards(Player player, List<Integer> receivedRewards) {
        // The record is built from the live player, so user_id takes the current name. isActivate
        // is stored as true, so a record saved here always reads back as active.
        String playerUUID = player.getUniqueId().toString();

        // 1. DB 업데이트
        Document document = new Document()
            .append("user_id", player.getName())
            .append("uuid", playerUUID)
            .append("isActivate", true)
            .append("receivedRewards", receivedRewards);

        // upsert 옵션을 사용하여 문서가 존재하면 업데이트, 없으면 삽입
        userDataDB.replaceOne(
            Filters.eq("uuid", playerUUID),
            document,
            new ReplaceOptions().upsert(true)
        );

        // 2. 업데이트된 유저정보 캐싱
        if (levelUpPassCache.containsKey(playerUUID)) {
            // The cache entry is replaced only for a player who is already cached; otherwise the
            // database is still updated and the miss is logged to the console.
            LevelUpPassUserDataDto userData = LevelUpPassUserDataDto.builder()
                .user_id(player.getName())
                .uuid(playerUUID)
                .isActivate(true)
                .receivedRewards(receivedRewards)
                .build();

            levelUpPassCache.put(playerUUID, userData);
        } else {
            System.out.println("해당 플레이어 캐시 정보 없음: " + player.getName());
        }
    }

    public Map<String, LevelUpPassUserDataDto> getLevelUpPassCache() {
        // Returns the static map itself; IDEPass adds and removes entries through it.
        return levelUpPassCache;
    }
}
