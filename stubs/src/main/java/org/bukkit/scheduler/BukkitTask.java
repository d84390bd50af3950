// Stand-in for the Paper API (not served here): one scheduled task.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitTask {
    final JavaPlugin owner;
    final Runnable task;
    final boolean async;
    final long period;
    long nextRun;

    BukkitTask(JavaPlugin owner, Runnable task, boolean async, long nextRun, long period) {
        this.owner = owner;
        this.task = task;
        this.async = async;
        this.nextRun = nextRun;
        this.period = period;
    }
}
