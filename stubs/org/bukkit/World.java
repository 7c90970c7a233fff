// Stand-in for the Bukkit API (no registry here serves it): a world of the server.
package org.bukkit;

import org.bukkit.entity.FallingBlock;

public interface World {
    String getName();

    void strikeLightningEffect(Location location);

    FallingBlock spawnFallingBlock(Location location, Material material, byte data);
}
