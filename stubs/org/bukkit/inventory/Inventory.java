// Stand-in for the Bukkit API (no registry here serves it): a chest-like set of slots.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    String getTitle();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);
}
