/*
 * Stores each player's IDE pass record in the IDEPassUserData collection, one document per UUID
 * string, and keeps a UUID-keyed in-memory cache of the same records. getUserData reads a record,
 * or builds a default without saving it. The update and reset methods rewrite the whole document
 * with an upserting replace. resetUserData always puts its result into the cache,
 * updateReceivedDate and updateActivate only replace an entry that is already there, and
 * updateUserData leaves the cache alone.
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
import org.jalmenia.IDEPass.dto.IDEPassUserDataDto;
import org.jalmenia.IDEPass.utils.DateUtils;

/**
 * The cache map is static, so every instance shares it, and other classes reach it through
 * getUserDataCache.
 */
public class IDEUserDataRepository {
    private static IDEUserDataRepository instance;
    private final MongoCollection<Document> userDataDB;

    // 초기화된 유저들에 대한 데이터를 담을 Cache
    private static final Map<String, IDEPassUserDataDto> iDEPassUserDataCache = new HashMap<>();

    public IDEUserDataRepository () {
        DatabaseRegister database = new DatabaseRegister();
        userDataDB = database.getDatabase().getCollection("IDEPassUserData");
    }

    public static IDEUserDataRepository getInstance() {
        // The instance is built lazily on first call; the constructor only opens the collection,
        // so no data is read here.
        if (instance == null) {
            instance = new IDEUserDataRepository();
        }
        return instance;
    }

    // DB에서 플레이어 정보를 찾아주는 메소드
    public IDEPassUserDataDto getUserData(Player player) {
        // Only the first document matching the UUID is used.
        Document query = userDataDB.find(Filters.eq("uuid", player.getUniqueId().toString())).first();

        // DB 접근으로 유저 정보가 있을 때
        if (query != null) {
            return IDEPassUserDataDto.builder()
                    .user_id(query.getString("user_id"))
                    .uuid(query.getString("uuid"))
                    .isActivate(query.getBoolean("isActivate"))
                    .passType(query.getString("passType"))
                    .usedDate(query.getString("usedDate"))
                    .expiryDate(query.getString("expiryDate"))
                    .receivedDate(query.getList("receivedDate", String.class))
                    .build();
        }

        // DB 접근으로 유저 정보가 없을 떄, 초기 값 설정
        List<String> receivedDate = new ArrayList<>();

        // A player with no document gets an inactive record with pass type "default", empty date
        // strings and an empty received list; nothing is written until an update method saves it.
        return IDEPassUserDataDto.builder()
                .user_id(player.getName())
                .uuid(player.getUniqueId().toString())
                .isActivate(false)
                .passType("default")
                .usedDate("")
                .expiryDate("")
                .receivedDate(receivedDate)
                .build();
    }

    /**
     * param: uuid (String): 플레이어의 UUID
     * return: Document: MongoDB에서 쿼리를 통해 받아온 원본 문서
     * 플레이어의 UUID로 db에 접근해서 원본 document 받아오기
     * */
    public Document getDocument(String uuid){
        // Returns the raw document, or null when no document has this UUID; IDEPassAPI reads
        // isActivate from it and treats null as inactive.
        return userDataDB.find(Filters.eq("uuid", uuid)).first();
    }


    // 보상 수령 날짜 업데이트
    public void updateReceivedDate(IDEPassUserDataDto userData, List<String> receivedDate) {
        // replaceOne swaps the whole stored document, so every field has to be rebuilt here from
        // the DTO; leaving one out would drop it from the database. Only receivedDate comes from
        // the argument.
        Document document = new Document()
                .append("user_id", userData.getUser_id())
                .append("uuid", userData.getUuid())
                .append("isActivate", userData.isActivate())
                .append("passType", userData.getPassType())
                .append("usedDate", userData.getUsedDate())
                .append("expiryDate", userData.getExpiryDate())
                .append("receivedDate", receivedDate);

        // upsert 옵션을 사용하여 문서가 존재하면 업데이트, 없으면 삽입
        userDataDB.replaceOne(
                Filters.eq("uuid", userData.getUuid()),
                document,
                new ReplaceOptions().upsert(true)
        );

        // Cache update
        if (iDEPassUserDataCache.containsKey(userData.getUuid())) {
            // A new DTO replaces the cached one rather than changing it, and players absent from
            // the cache are not added.
            IDEPassUserDataDto updateUserData = IDEPassUserDataDto.builder()
                    .user_id(userData.getUser_id())
                    .uuid(userData.getUuid())
                    .isActivate(userData.isActivate())
                    .passType(userData.getPassType())
                    .usedDate(userData.getUsedDate())
                    .expiryDate(userData.getExpiryDate())
                    .receivedDate(receivedDate)
                    .build();

            // The entry is keyed by the same UUID string as the database filter.
            iDEPassUserDataCache.put(userData.getUuid(), updateUserData);
        }
    }

    /**
     * Cache가 아닌 Database Update 용도
     * */
    public void updateUserData(IDEPassUserDataDto userData) {
        // Saves the DTO exactly as given; this is how IDEPass.onDisable flushes cached records.
        Document document = new Document()
                .append("user_id", userData.getUser_id())
                .append("uuid", userData.getUuid())
                .append("isActivate", userData.isActivate())
                .append("passType", userData.getPassType())
                .append("usedDate", userData.getUsedDate())
                .append("expiryDate", userData.getExpiryDate())
                .append("receivedDate", userData.getReceivedDate());

        // upsert 옵션을 사용하여 문서가 존재하면 업데이트, 없으면 삽입
        userDataDB.replaceOne(
                Filters.eq("uuid", userData.getUuid()),
                document,
                new ReplaceOptions().upsert(true)
        );
    }

    /**
     * 사용자 패스 정보를 초기 값으로 되돌림 (DB와 Cache 모두)
     * */
    public void resetUserData(Player player) {
        List<String> receivedDate = new ArrayList<>();

        Document document = new Document()
                .append("user_id", player.getName())
                .append("uuid", player.getUniqueId().toString())
                .append("isActivate", false)
                .append("passType", "default")
                .append("usedDate", "")
                .append("expiryDate", "")
                .append("receivedDate", receivedDate);

        // upsert 옵션을 사용하여 문서가 존재하면 업데이트, 없으면 삽입
        userDataDB.replaceOne(
            Filters.eq("uuid", player.getUniqueId().toString()),
            document,
            new ReplaceOptions().upsert(true)
        );

        // Unlike the other updates, this puts the reset record into the cache whether or not the
        // player was already there.
        IDEPassUserDataDto resetUserData = IDEPassUserDataDto.builder()
            .user_id(player.getName())
            .uuid(player.getUniqueId().toString())
            .isActivate(false)
            .passType("default")
            .usedDate("")
            .expiryDate("")
            .receivedDate(receivedDate)
            .build();

        // Cache update
        iDEPassUserDataCache.put(resetUserData.getUuid(), resetUserData);
    }

    // 상태를 true로 업데이트하는 로직 & 패스 구매 시에 날자 등록
    public void updateActivate(IDEPassUserDataDto userData, String passType) {
        // 오늘 날짜를 수령 날짜로 등록
        List<String> receivedDate = new ArrayList<>();
        // The received list restarts with only today's date, so any earlier entries are discarded
        // on activation.
        receivedDate.add(DateUtils.getCurrentDate());

        // Current_Date와 Expiry_Date를 업데이트 해주기 (True로 업데이트하고 어떤 패스인지 저장)
        Document document = new Document()
                .append("user_id", userData.getUser_id())
                .append("uuid", userData.getUuid())
                .append("isActivate", true)
                .append("passType", passType)
                .append("usedDate", DateUtils.getCurrentDate())
                .append("expiryDate", DateUtils.getExpiryDate())
                .append("receivedDate", receivedDate);

        // upsert 옵션을 사용하여 문서가 존재하면 업데이트, 없으면 삽입
        userDataDB.replaceOne(
                Filters.eq("uuid", userData.getUuid()),
                document,
                new ReplaceOptions().upsert(true)
        );

        // Cache Storage 여기서 업데이트하기
        if (iDEPassUserDataCache.containsKey(userData.getUuid())) {
            // The cached copy mirrors the document just written: active, the given pass type,
            // today as the used date and the expiry date from DateUtils.
            IDEPassUserDataDto newUser = IDEPassUserDataDto.builder()
                    .user_id(userData.getUser_id())
                    .uuid(userData.getUuid())
                    .isActivate(true)
                    .passType(passType)
                    .usedDate(DateUtils.getCurrentDate())
                    .expiryDate(DateUtils.getExpiryDate())
                    .receivedDate(receivedDate)
                    .build();

            iDEPassUserDataCache.put(newUser.getUuid(), newUser);
        }
    }

    public Map<String, IDEPassUserDataDto> getUserDataCache() {
        // Returns the shared static map itself, so callers' puts and removes change the cache
        // directly.
        return iDEPassUserDataCache;
    }
}
