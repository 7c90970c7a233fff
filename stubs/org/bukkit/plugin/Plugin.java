// Stand-in for the Bukkit API (no registry here serves it): a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
