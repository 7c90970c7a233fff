// Stand-in for the Bukkit API (no registry here serves it): handlers of lower priority run first.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
