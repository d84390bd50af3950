// Stand-in for the Minecraft server's console (no server is served here): MongoDB, the plug-in, and one input line at a time.
package console;

import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import io.lumine.mythic.api.config.MythicLineConfig;
import io.lumine.mythic.bukkit.events.MythicMobLootDropEvent;
import io.lumine.mythic.core.drops.Drop;
import io.lumine.mythic.core.drops.LootBag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.Indyuce.mmocore.api.event.PlayerLevelUpEvent;
import net.Indyuce.mmocore.api.player.PlayerData;
import net.Indyuce.mmoitems.MMOItems;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.jalmenia.IDEPass.api.IDEPassAPI;
import org.jalmenia.IDEPass.dto.IDEPassUserDataDto;

/**
 * Loads the plug-in with its data folder and runs console lines (see README.md) on the calling
 * thread, which is the server's main thread. The tests drive it the same way.
 */
public class Console {
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;
    private final MongoDatabase database;

    /**
     * Loads the plug-in, not yet enabled, and connects to the database its config.yml names.
     */
    public Console(File dataFolder) {
        plugin = Bukkit.getPluginManager().loadPlugin(dataFolder);
        FileConfiguration config = plugin.getConfig();
        database = MongoClients.create(config.getString("mongodb.uri")).getDatabase(config.getString("mongodb.database"));
    }

    /**
     * Imports the seed (collection name to documents) and enables the plug-in.
     */
    public void start(File seed) throws IOException {
        Document collections = Document.parse(Files.readString(seed.toPath()));
        for (String collection : collections.keySet()) {
            database.getCollection(collection).insertMany(collections.getList(collection, Document.class));
        }
        Bukkit.getPluginManager().enablePlugin(plugin);
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> Bukkit.join(players.computeIfAbsent(words[1], Player::new));
                case "quit" -> Bukkit.quit(online(words[1]));
                case "give" -> give(online(words[1]), words);
                case "use" -> Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(online(words[1]), Action.RIGHT_CLICK_AIR));
                case "click" -> click(online(words[1]), Integer.parseInt(words[2]));
                case "cmd" -> {
                    if (!Bukkit.dispatchCommand(online(words[1]), line.trim().split("\\s+", 3)[2])) {
                        System.out.println("unknown command: " + line);
                    }
                }
                case "level" -> level(online(words[1]), Integer.parseInt(words[2]));
                case "kill" -> kill(online(words[1]), EntityType.valueOf(words[2]), List.of(words).subList(3, words.length));
                case "inv" -> {
                    Player player = online(words[1]);
                    System.out.println("[" + player.getName() + "] main hand: " + player.getInventory().getItemInMainHand());
                    player.getInventory().printContents();
                }
                case "api" -> api(players.computeIfAbsent(words[1], Player::new));
                case "db" -> database.getCollection(words[1]).find().forEach(document -> System.out.println(document.toJson()));
                case "wait" -> waitTicks(Long.parseLong(words[1]));
                case "disable" -> Bukkit.getPluginManager().disablePlugin(plugin);
                case "enable" -> Bukkit.getPluginManager().enablePlugin(plugin);
                default -> System.out.println("unknown line: " + line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("error: " + line + " (" + e.getMessage() + ")");
        }
    }

    private Player online(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private void give(Player player, String[] words) {
        ItemStack item = MMOItems.plugin.getItem(words[2], words[3]);
        if (item == null) {
            throw new IllegalArgumentException("no MMOItems item " + words[2] + " " + words[3]);
        }
        if (words.length > 4) {
            item.setAmount(Integer.parseInt(words[4]));
        }
        // The item replaces whatever the player holds in the main hand, unlike the vanilla give
        // command on a real server's console, which adds the stack to the player's inventory.
        player.getInventory().setItemInMainHand(item);
    }

    private void click(Player player, int slot) {
        if (player.getOpenInventory() == null) {
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        }
        Bukkit.getPluginManager().callEvent(new InventoryClickEvent(player, player.getOpenInventory(), slot));
    }

    private void level(Player player, int level) {
        PlayerData data = PlayerData.get(player);
        int oldLevel = data.getLevel();
        data.setLevel(level);
        if (level > oldLevel) {
            Bukkit.getPluginManager().callEvent(new PlayerLevelUpEvent(player));
        }
    }

    /**
     * A Mythic mob of that type dies by the player's hand with one drop per line: an MMOItems drop
     * for TYPE:ID, a drop without type and id (a vanilla item) for any other word. What the
     * plug-in leaves above amount 0 drops in the world.
     */
    private void kill(Player killer, EntityType mobType, List<String> dropLines) {
        List<Drop> drops = new ArrayList<>();
        for (String dropLine : dropLines) {
            String[] typeAndId = dropLine.split(":", 2);
            drops.add(new Drop(new MythicLineConfig(typeAndId.length < 2 ? Map.of() : Map.of("type", typeAndId[0], "id", typeAndId[1]))));
        }
        Bukkit.getPluginManager().callEvent(new MythicMobLootDropEvent(() -> mobType, killer, new LootBag(drops)));
        for (int i = 0; i < drops.size(); i++) {
            if (drops.get(i).getAmount() > 0) {
                System.out.println("dropped in the world: " + dropLines.get(i) + " x" + (int) drops.get(i).getAmount());
            }
        }
    }

    private void api(Player player) {
        IDEPassUserDataDto cached = IDEPassAPI.getPlayer(player.getUniqueId().toString());
        System.out.println("getPlayer(uuid): " + (cached == null ? "null"
                : cached.getPassType() + ", active " + cached.isActivate() + ", expires " + cached.getExpiryDate()));
        System.out.println("getPlayer(player): " + IDEPassAPI.getPlayer(player));
    }

    /**
     * Runs that many ticks at 20 a second.
     */
    private void waitTicks(long ticks) {
        for (long tick = 0; tick < ticks; tick++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            Bukkit.getScheduler().tick();
        }
    }

    /**
     * Starts MongoDB at 127.0.0.1:27017, imports the seed (the argument, or stubs/seed.json) and
     * runs standard input; the scheduler ticks whenever no line waits. End of input disables the
     * plug-in and exits.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", 27017);
        Console console = new Console(new File("target/server/plugins/IDEPass"));
        console.start(new File(args.length > 0 ? args[0] : "stubs/seed.json"));

        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line = input.readLine(); line != null; line = input.readLine()) {
                    lines.add(Optional.of(line));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();

        // The scheduler ticks only after the queue stays empty for 50 ms, so a burst of input
        // lines runs with no ticks between them. A real server's tick loop keeps running whatever
        // the console receives.
        for (Optional<String> line = lines.poll(50, TimeUnit.MILLISECONDS); line == null || line.isPresent();
                line = lines.poll(50, TimeUnit.MILLISECONDS)) {
            if (line == null) {
                Bukkit.getScheduler().tick();
            } else if (!line.get().isBlank()) {
                console.run(line.get());
            }
        }
        Bukkit.getPluginManager().disablePlugin(console.plugin);
        System.exit(0);
    }
}
