/*
 * Prepares a message for a player: it fills PlaceholderAPI placeholders, turns & colour codes into
 * section signs, then swaps <1>, <2> and <3> for !, » and «.
 */
package vo.Manager;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class chatManager {
	
	public static String chat(Player p, String text) {
		
		text = PlaceholderAPI.setPlaceholders(p, text);
		text = ChatColor.translateAlternateColorCodes('&', text);
		text = text.replaceAll("<1>", "!").replace("<2>", "»").replace("<3>", "«");
		return text;
	}
}
