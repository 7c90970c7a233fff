// Stand-in for the Bukkit API (no registry here serves it): a block that falls as an entity.
package org.bukkit.entity;

public interface FallingBlock extends Entity {
    void setDropItem(boolean drop);
}
