// Stand-in for PlaceholderAPI (no registry here serves it): fills in the player's name.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private PlaceholderAPI() {}

    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}
