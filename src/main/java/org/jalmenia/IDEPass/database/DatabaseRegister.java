package org.jalmenia.IDEPass.database;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import org.bukkit.configuration.file.FileConfiguration;
import org.jalmenia.IDEPass.IDEPass;

/**
 * Opens the MongoDB database that config.yml names. Every repository shares one client.
 */
public class DatabaseRegister {
    private static MongoClient mongoClient;
    private final MongoDatabase database;

    public DatabaseRegister() {
        IDEPass plugin = IDEPass.getInstance();
        // config.yml 이 데이터 폴더에 없으면 기본값으로 저장
        plugin.saveDefaultConfig();
        FileConfiguration config = plugin.getConfig();

        if (mongoClient == null) {
            mongoClient = MongoClients.create(config.getString("mongodb.uri"));
        }
        database = mongoClient.getDatabase(config.getString("mongodb.database"));
    }

    public MongoDatabase getDatabase() {
        return database;
    }
}
