// Stand-in for the Paper API (not served here): tasks run on ticks, async ones off the main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final ExecutorService asyncPool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(new BukkitTask(plugin, task, false, currentTick + Math.max(1, delay), period));
    }

    public BukkitTask runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(new BukkitTask(plugin, task, true, currentTick + Math.max(1, delay), 0));
    }

    private BukkitTask schedule(BukkitTask task) {
        tasks.add(task);
        return task;
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.owner == plugin);
    }

    /**
     * One server tick (a twentieth of a second): runs every task that is due, on the calling
     * (main) thread or, for async tasks, on a pool thread.
     */
    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (task.nextRun > currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.nextRun += task.period;
            } else {
                tasks.remove(task);
            }
            if (task.async) {
                asyncPool.execute(task.task);
            } else {
                task.task.run();
            }
        }
    }
}
