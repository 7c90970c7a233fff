// Part of the stand-in server (no registry here serves a Minecraft server): an item's meta.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements ItemMeta, Cloneable {
    private String displayName;
    private List<String> lore;

    /** Heads get a skull meta, everything else a plain one. */
    public static StandInItemMeta of(Material type) {
        return type == Material.SKULL_ITEM ? new StandInSkullMeta() : new StandInItemMeta();
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public StandInItemMeta clone() {
        try {
            return (StandInItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\"" + (lore == null ? "" : " lore " + lore);
    }
}
