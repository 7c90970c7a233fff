// Stand-in for the Bukkit API (no registry here serves it): anything that lives in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean setPassenger(Entity passenger);

    void setVelocity(Vector velocity);

    void remove();
}
