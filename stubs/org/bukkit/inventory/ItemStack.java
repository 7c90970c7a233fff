// Stand-in for the Bukkit API (no registry here serves it): a stack of items with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.StandInItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short data;
    private StandInItemMeta meta;

    public ItemStack(Material type, int amount, short data) {
        this.type = type;
        this.amount = amount;
        this.data = data;
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.data);
        setItemMeta(stack.meta);
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy: changes count once they are set back with setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : StandInItemMeta.of(type);
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : ((StandInItemMeta) meta).clone();
        return true;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : " " + meta);
    }
}
