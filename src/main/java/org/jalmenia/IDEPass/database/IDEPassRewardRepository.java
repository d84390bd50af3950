/*
 * Loads the IDE pass reward list once, when the singleton is built, from every document in the
 * IDEPassReward collection, and serves it from memory afterwards.
 */
package org.jalmenia.IDEPass.database;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.jalmenia.IDEPass.dto.RewardDto;

public class IDEPassRewardRepository {
    private static IDEPassRewardRepository instance;
    private final MongoCollection<Document> rewardList;

    // 보상 아이템 정보를 저장할 Map 초기화
    private final Map<String, RewardDto> IDEPassRewardMap = new HashMap<>();

    public IDEPassRewardRepository() {
        DatabaseRegister database = new DatabaseRegister();
        rewardList = database.getDatabase().getCollection("IDEPassReward");

        // 보상 아이템 정보를 초기화
        loadRewardItems();
    }

    // 싱글톤 패턴 적용
    public static synchronized IDEPassRewardRepository getInstance() {
        // The method is synchronized, so concurrent first calls build only one instance and read
        // the collection once.
        if (instance == null) {
            instance = new IDEPassRewardRepository();
        }
        return instance;
    }

    private void loadRewardItems() {
        FindIterable<Document> documents = rewardList.find();
        MongoCursor<Document> cursor = documents.iterator();
        while (cursor.hasNext()) {
            Document document = cursor.next();

            List<String> rewardItems = document.getList("rewardItems", String.class);
            for (String rewardItem : rewardItems) {
                // Each entry is "itemId:quantity", so "stone:16" gives the key "stone" with
                // quantity 16. Parts after a second colon are ignored, and a repeated item ID,
                // even across documents, keeps the last quantity read.
                String[] split = rewardItem.split(":");

                RewardDto rewardDto = RewardDto.builder()
                    .rewardItemID(split[0])
                    .rewardQuantity(Integer.parseInt(split[1]))
                    .build();

                IDEPassRewardMap.put(split[0], rewardDto);
            }
        }
    }

    public Map<String, RewardDto> getRewards() {
        // Returns the field itself, not a copy.
        return IDEPassRewardMap;
    }
}
