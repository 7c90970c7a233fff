// Part of the stand-in server (no registry here serves a Minecraft server): a chest inventory.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final String title;
    private final ItemStack[] items;

    public StandInInventory(int size, String title) {
        if (size <= 0 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        }
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        // Stores the given stack itself, so later changes to it show here; CraftBukkit stores a
        // copy.
        items[slot] = item;
    }
}
