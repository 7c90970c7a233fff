// Stand-in for the Bukkit API (no registry here serves it): what a server offers the plug-in.
package org.bukkit;

import java.io.File;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a few of Bukkit's Server methods, so an implementation needs to supply only these.
 */
public interface Server {
    String getVersion();

    File getWorldContainer();

    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    BukkitScheduler getScheduler();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    int broadcastMessage(String message);

    World getWorld(String name);
}
