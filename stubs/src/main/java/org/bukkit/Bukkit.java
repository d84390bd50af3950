// Stand-in for the Paper API (not served here): the small server behind Bukkit's static calls.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Keeps the online players, the plug-in manager and the scheduler of the one server in this JVM.
 */
public final class Bukkit {
    private static final Map<String, Player> onlinePlayers = new LinkedHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();

    private Bukkit() {
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(onlinePlayers.values());
    }

    public static Player getPlayerExact(String name) {
        return onlinePlayers.get(name);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }

    public static PluginCommand getPluginCommand(String name) {
        return pluginManager.getPlugin() == null ? null : pluginManager.getPlugin().getCommand(name);
    }

    /**
     * Runs a command line as the sender; false when no enabled plug-in has that command.
     */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || !pluginManager.getPlugin().isEnabled()) {
            return false;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /**
     * A player logs in: online first, then PlayerJoinEvent.
     */
    public static void join(Player player) {
        if (onlinePlayers.putIfAbsent(player.getName(), player) != null) {
            throw new IllegalArgumentException(player.getName() + " is already online");
        }
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /**
     * A player logs out: PlayerQuitEvent while still online, then gone.
     */
    public static void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        onlinePlayers.remove(player.getName());
    }
}
