// Stand-in for the Bukkit API (no registry here serves it): an entity that can open inventories.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends Entity {
    String getName();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
