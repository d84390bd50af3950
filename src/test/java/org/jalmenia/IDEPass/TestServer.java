/*
 * The first call to run starts everything. It binds an in-memory MongoDB, writes a config.yml
 * pointing at it into a temporary data folder, sends System.out into a buffer and starts the
 * console with the seed file. run feeds lines to the console and returns only what those lines
 * printed. document, storePass and storeLevelUpPass call run() with no lines first, so the server
 * is up before they use their own MongoDB client on the same database.
 */
package org.jalmenia.IDEPass;

import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;

import console.Console;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import org.bson.Document;
import org.bukkit.entity.Player;

/**
 * Starts MongoDB on a free port and the plug-in through the console stand-in, once for all tests,
 * and gives back what console lines print. Each test uses its own player names.
 */
final class TestServer {
    /**
     * After start, all of System.out goes here, and run empties it before each batch of lines.
     */
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private static Console console;
    private static MongoDatabase database;

    private TestServer() {
    }

    /**
     * Synchronized, so that tests running at the same time cannot mix their lines or their output.
     */
    static synchronized String run(String... lines) {
        if (console == null) {
            start();
        }
        // Resetting here makes each call return only the output of its own lines.
        output.reset();
        for (String line : lines) {
            console.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private static void start() {
        try {
            // bind() with no address picks a free port, so the tests do not depend on port 27017,
            // which Console.main uses.
            InetSocketAddress address = new MongoServer(new MemoryBackend()).bind();
            String uri = "mongodb://" + address.getHostString() + ":" + address.getPort();
            File dataFolder = Files.createTempDirectory("IDEPass").toFile();
            // The file has to exist before the Console constructor loads the plug-in and reads
            // mongodb.uri and mongodb.database from it.
            Files.writeString(new File(dataFolder, "config.yml").toPath(), "mongodb:\n  uri: " + uri + "\n  database: IDEPass\n");
            // System.out is replaced before the console starts, so messages printed on enable are
            // captured too.
            System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
            console = new Console(dataFolder);
            console.start(new File("stubs/seed.json"));
            // A separate client on the same database lets tests read and insert documents
            // directly.
            database = MongoClients.create(uri).getDatabase("IDEPass");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String uuid(String name) {
        // Tests compare this string with cache keys, so a Player built from the same name must
        // yield the same UUID as the one the console created.
        return new Player(name).getUniqueId().toString();
    }

    static String date(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).toString();
    }

    static Document document(String collection, String name) {
        // An empty run only makes sure the server and database are started.
        run();
        return database.getCollection(collection).find(Filters.eq("user_id", name)).first();
    }

    /**
     * Stores an active IDE pass for a player who has not joined yet.
     */
    static void storePass(String name, String passType, String expiryDate, String... receivedDates) {
        run();
        // usedDate is always yesterday, and the varargs become the receivedDate list, which is
        // empty when none are given.
        database.getCollection("IDEPassUserData").insertOne(new Document("user_id", name).append("uuid", uuid(name))
                .append("isActivate", true).append("passType", passType).append("usedDate", date(-1))
                .append("expiryDate", expiryDate).append("receivedDate", List.of(receivedDates)));
    }

    static void storeLevelUpPass(String name, List<Integer> receivedRewards) {
        run();
        // The listed levels count as already received, and the pass is stored as active.
        database.getCollection("LevelUpPassUserData").insertOne(new Document("user_id", name).append("uuid", uuid(name))
                .append("isActivate", true).append("receivedRewards", receivedRewards));
    }
}
