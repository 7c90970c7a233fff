// Stand-in for the Bukkit API (no registry here serves it): a scheduled task, known by its id.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
