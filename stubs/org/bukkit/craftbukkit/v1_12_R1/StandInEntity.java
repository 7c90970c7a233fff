// Part of the stand-in server (no registry here serves a Minecraft server): an entity whose every
// change is printed as one line that names it.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * Records position only: setVelocity, setPassenger and remove just print, and teleport always
 * succeeds, where a server would act on them.
 */
public abstract class StandInEntity implements Entity {
    protected final StandInServer server;
    protected Location location;

    protected StandInEntity(StandInServer server, Location location) {
        this.server = server;
        this.location = location;
    }

    protected abstract String label();

    protected void print(String text) {
        server.print("[" + label() + "] " + text);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        print("teleported to " + to);
        return true;
    }

    @Override
    public boolean setPassenger(Entity passenger) {
        print("passenger: " + ((StandInEntity) passenger).label());
        return true;
    }

    @Override
    public void setVelocity(Vector velocity) {
        print("velocity: " + velocity);
    }

    @Override
    public void remove() {
        print("removed");
    }
}
