// Part of the stand-in server (no registry here serves a Minecraft server): a head's meta. Its
// skin comes from the owner's name or from the profile field, which plug-ins set by reflection.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.inventory.meta.SkullMeta;

import com.mojang.authlib.GameProfile;

public class StandInSkullMeta extends StandInItemMeta implements SkullMeta {
    private GameProfile profile;
    private String owner;

    @Override
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + (owner == null ? "" : " owner " + owner) + (profile == null ? "" : " with a textured profile");
    }
}
