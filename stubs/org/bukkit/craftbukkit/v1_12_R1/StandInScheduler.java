// Part of the stand-in server (no registry here serves a Minecraft server): runs tasks as server
// ticks pass, in the order of their ids.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private long tick;
    private int nextId = 1;

    private static class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    public StandInScheduler(StandInServer server) {
        this.server = server;
    }

    /** A delay under one tick runs the task on the next tick; a period of 0 runs it once. */
    private int schedule(Runnable task, long delay, long period) {
        tasks.put(nextId, new Task(task, tick + Math.max(1, delay), period));
        return nextId++;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelAll() {
        tasks.clear();
    }

    /** Lets the given number of ticks pass, running each task that falls due. */
    public void run(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (int id : new ArrayList<>(tasks.keySet())) {
                Task task = tasks.get(id);
                if (task == null || task.due > tick) {
                    continue;
                }
                if (task.period > 0) {
                    task.due += task.period;
                } else {
                    tasks.remove(id);
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    server.print("Task #" + id + " generated an exception");
                    server.printStackTrace(e);
                }
            }
        }
    }
}
