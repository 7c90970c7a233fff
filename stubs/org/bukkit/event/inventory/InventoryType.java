// Stand-in for the Bukkit API (no registry here serves it): kinds of inventory and of their slots.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST;

    public enum SlotType {
        CONTAINER
    }
}
