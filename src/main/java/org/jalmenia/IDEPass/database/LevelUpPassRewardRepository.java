/*
 * Builds, once per singleton, a map from pass level to its reward list, read from the
 * levelPassRewards sub-document of every document in the LevelUpPassReward collection.
 */
package org.jalmenia.IDEPass.database;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.jalmenia.IDEPass.dto.RewardDto;

public class LevelUpPassRewardRepository {
    private static LevelUpPassRewardRepository instance;
    private final MongoCollection<Document> rewardList;

    // 보상 아이템 정보를 저장할 Map 초기화
    private final Map<Integer, List<RewardDto>> levelUpPassRewardMap = new HashMap<>();

    public LevelUpPassRewardRepository() {
        DatabaseRegister database = new DatabaseRegister();
        rewardList = database.getDatabase().getCollection("LevelUpPassReward");

        // 보상 아이템 정보를 초기화
        loadRewardItems();
    }

    // 싱글톤 패턴 적용
    public static LevelUpPassRewardRepository getInstance() {
        // The instance is created on first call, and the constructor reads the whole collection at
        // that point.
        if (instance == null) {
            instance = new LevelUpPassRewardRepository();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private void loadRewardItems() {
        FindIterable<Document> documents = rewardList.find();
        MongoCursor<Document> cursor = documents.iterator();
        while (cursor.hasNext()) {
            Document document = cursor.next();
            // Documents without a levelPassRewards sub-document are skipped.
            Document levelPassRewards = document.get("levelPassRewards", Document.class);

            // levelPassRewards가 null이 아닌지 확인
            if (levelPassRewards != null) {
                for (String levelStr : levelPassRewards.keySet()) {
                    // Keys are level numbers stored as strings, so "5" becomes 5; a level repeated
                    // in a later document replaces the earlier list.
                    int level = Integer.parseInt(levelStr);
                    // This cast is unchecked, which is why the method suppresses that warning.
                    List<String> rewardItems = (List<String>) levelPassRewards.get(levelStr);

                    List<RewardDto> rewardDtoList = new ArrayList<>();
                    for (String rewardItem : rewardItems) {
                        String[] split = rewardItem.split(":");
                        // Only entries with exactly one colon are kept: "gold:10" gives item
                        // "gold" with quantity 10, while "gold" or "a:1:2" are skipped. A level
                        // whose entries are all skipped still maps to an empty list.
                        if (split.length == 2) {
                            RewardDto rewardDto = RewardDto.builder()
                                    .rewardItemID(split[0])
                                    .rewardQuantity(Integer.parseInt(split[1]))
                                    .build();
                            rewardDtoList.add(rewardDto);
                        }
                    }
                    levelUpPassRewardMap.put(level, rewardDtoList);
                }
            }
        }
    }

    public Map<Integer, List<RewardDto>> getRewards() {
        return levelUpPassRewardMap;
    }
}
