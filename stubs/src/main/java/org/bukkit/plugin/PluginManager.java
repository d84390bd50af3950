// Stand-in for the Paper API (not served here): loads the plug-in from plugin.yml and passes events to its listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
    private JavaPlugin plugin;

    /**
     * Reads plugin.yml from the class path and creates its main class, not yet enabled.
     */
    public JavaPlugin loadPlugin(File dataFolder) {
        try (InputStream yaml = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            Map<String, Object> description = new Yaml().load(new InputStreamReader(yaml, StandardCharsets.UTF_8));
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
            plugin.init(description, dataFolder);
            return plugin;
        } catch (Exception e) {
            throw new IllegalStateException("Could not load plugin.yml", e);
        }
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * An exception from onEnable or onDisable is reported, and the server goes on.
     */
    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * As a real server does, the plug-in's listeners and tasks go with it.
     */
    public void disablePlugin(JavaPlugin plugin) {
        try {
            plugin.onDisable();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        plugin.setEnabled(false);
        listeners.values().removeIf(owner -> owner == plugin);
        Bukkit.getScheduler().cancelTasks(plugin);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    /**
     * Calls every @EventHandler method that takes this event; one that throws is reported and the
     * others still run.
     */
    public void callEvent(Event event) {
        for (Listener listener : List.copyOf(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + method);
                        e.getCause().printStackTrace();
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
