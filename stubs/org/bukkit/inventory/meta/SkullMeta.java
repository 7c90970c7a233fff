// Stand-in for the Bukkit API (no registry here serves it): the meta of a player head.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    boolean setOwner(String owner);
}
