// Stand-in for the Bukkit API (no registry here serves it): plug-ins and their listeners.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    boolean isPluginEnabled(String name);
}
