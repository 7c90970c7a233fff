/*
 * Plays the sound named at a config path to the player at volume 1 and pitch 5; a missing or
 * unknown name throws.
 */
package vo.Util;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

import vo.Main;

public class soundUtil {
    public static void playSound(String path, Player player){
        String sound = Main.get().getConfig().getString(path);
        player.playSound(player.getLocation(), Sound.valueOf(sound), 1, 5);
    }
}
