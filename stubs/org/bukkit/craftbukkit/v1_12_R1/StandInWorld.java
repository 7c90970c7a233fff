// Part of the stand-in server (no registry here serves a Minecraft server): the one world, which
// prints the effects spawned in it.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.FallingBlock;

public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private int fallingBlocks;

    public StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        // A fixed spawn point, unlike a real world's, which can be moved.
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public void strikeLightningEffect(Location location) {
        server.print("[" + name + "] lightning effect at " + location);
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
        // The block only prints what is done to it; it never falls or lands.
        Block block = new Block(server, location, "falling block #" + ++fallingBlocks + " " + material);
        server.print("[" + name + "] " + block.label + " spawned at " + location);
        return block;
    }

    private static class Block extends StandInEntity implements FallingBlock {
        private final String label;

        Block(StandInServer server, Location location, String label) {
            super(server, location.clone());
            this.label = label;
        }

        @Override
        protected String label() {
            return label;
        }

        @Override
        public void setDropItem(boolean drop) {
            print("drop item: " + drop);
        }
    }
}
