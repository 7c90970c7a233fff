/*
 * Sends a player a title and subtitle through Bukkit's Player.sendTitle.
 */
package vo.Manager;

import org.bukkit.entity.Player;

public class titleManager {
	
	public static void sendTitleSubtitle(Player p, String title, String subtitle) {
		
		p.sendTitle(title, subtitle);
	}
}
