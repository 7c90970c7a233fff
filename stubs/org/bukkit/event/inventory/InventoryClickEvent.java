// Stand-in for the Bukkit API (no registry here serves it): a click on a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final int slot;

    public InventoryClickEvent(InventoryView view, int slot) {
        super(view);
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    /** The stand-in's clicks all land in the top inventory. */
    public Inventory getClickedInventory() {
        return getInventory();
    }

    public InventoryType.SlotType getSlotType() {
        return InventoryType.SlotType.CONTAINER;
    }

    public ItemStack getCurrentItem() {
        return getInventory().getItem(slot);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }
}
