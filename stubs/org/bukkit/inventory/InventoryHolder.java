// Stand-in for the Bukkit API (no registry here serves it): what an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
}
