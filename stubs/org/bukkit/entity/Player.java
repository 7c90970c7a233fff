// Stand-in for the Bukkit API (no registry here serves it): a connected player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Declares the calls a player answers, with no bodies, so whatever implements this interface
 * decides what each call does.
 */
public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    boolean isOp();

    boolean hasPermission(String name);

    Location getEyeLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendTitle(String title, String subtitle);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    void setAllowFlight(boolean flight);

    void hidePlayer(Player player);

    void showPlayer(Player player);
}
