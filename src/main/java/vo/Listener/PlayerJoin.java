/*
 * Applies each joining player's stored options from the VenientOptions table, read through
 * SQLPlayerData: speed, which players they can see, flight, and the join title and broadcast. It
 * also sends every joiner to the spawn point stored under the Spawn.* config keys, plus an
 * optional wool call and lightning effect. The handlers share no fields, and each one queries the
 * database itself through Main.get().getMySQL(). Join texts come from two sources: the title from
 * messageAdmin's messages file and the broadcast line from the main config.
 */
package vo.Listener;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import vo.Admin.messageAdmin;
import vo.Main;
import vo.Manager.chatManager;
import vo.Manager.titleManager;

/**
 * Each handler reacts to the same join event on its own. onJoin runs first, at the lowest
 * priority, so the others find a first-joining player's new row.
 */
public class PlayerJoin implements Listener {

	
	@EventHandler
	public void onJoinVenient(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		// Only a player with exactly this name gets the notice, and only they see it.
		if("ExampleOwner".equals(p.getName())) {
			p.sendMessage(chatManager.chat(p, "&dEste plugin esta utilizando du Plugin!"));
		}
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		if (!SQLPlayerData.playerExiste(Main.get().getMySQL(), p.getUniqueId())) {
			// The row is written as UUID, name, then seven flags in table column order: the first
			// four true and the last three false.
			SQLPlayerData.playerCreate(Main.get().getMySQL(), p.getUniqueId(), p.getName(), true, true, true, true, false, false, false);
		}
	}


	@EventHandler
	public void onJoinSpeed(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
			if (SQLPlayerData.getSpeed(Main.get().getMySQL(), p.getUniqueId())) {
				// 1000000 ticks is about 13.9 hours at 20 ticks per second, and amplifier 2 is
				// level III because amplifiers start at zero.
				p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000, 2));
			} else if (!SQLPlayerData.getSpeed(Main.get().getMySQL(), p.getUniqueId())) {
				p.removePotionEffect(PotionEffectType.SPEED);
			}
		
	}
	
	@EventHandler
	public void onJoinVisibility(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		if (SQLPlayerData.getVisibility(Main.get().getMySQL(), p.getUniqueId())) {
				// This changes only what the joining player sees, and the loop includes that
				// player too; whether others see them is untouched.
				for (Player all : Bukkit.getOnlinePlayers()) p.showPlayer(all);
		} else if (!SQLPlayerData.getVisibility(Main.get().getMySQL(), p.getUniqueId())) {
			for (Player all : Bukkit.getOnlinePlayers()) p.hidePlayer(all);
		}
	}
	
	@EventHandler
	public void onJoinFly(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		if (SQLPlayerData.getFly(Main.get().getMySQL(), p.getUniqueId())) {
				p.setAllowFlight(true);
		} else if (!SQLPlayerData.getFly(Main.get().getMySQL(), p.getUniqueId())) {
				p.setAllowFlight(false);
		}
		
	}
	
	@EventHandler
	public void joinMessageJoin(PlayerJoinEvent e) {	
		Player p = e.getPlayer();
		
		messageAdmin messageA = messageAdmin.getManager();
		FileConfiguration messagesfile = messageA.messages();
		
		// The default join line is always suppressed, so players whose MESSAGEJOIN is off join
		// silently.
		e.setJoinMessage("");

		
		if (SQLPlayerData.getMessageJoin(Main.get().getMySQL(), p.getUniqueId())) {
			

			
			if (messagesfile.getBoolean("Message.TitleJoin.Enable")) {
				// Each text is passed with the player to chatManager.chat before sending.
				titleManager.sendTitleSubtitle(p, chatManager.chat(p, messagesfile.getString("Message.TitleJoin.Title")), chatManager.chat(p, messagesfile.getString("Message.TitleJoin.Subtitle")));
			}
			// This goes to every online player, whether or not the title above was enabled.
			Bukkit.broadcastMessage(chatManager.chat(p, Main.get().getConfig().getString("Inventory.MessageJoin.PlayerMessageJoin")));
			
		}

	}
	
	@EventHandler
	public void joinSpawnWool(PlayerJoinEvent e) {
		Player p = e.getPlayer();
	
		// The teleport happens on every join, before and independent of the effect check below.
		spawnteleport(p);
		
		if(
				Main.get().getConfig().get("Spawn.") != null) {
				
				if(SQLPlayerData.getJoinEffect(Main.get().getMySQL(), p.getUniqueId())) {
					Main.get().Wool(p);
					// Lightning effect only: it is visual and deals no damage.
					p.getWorld().strikeLightningEffect(p.getLocation());
				}
			
		}

		

	}
	
	/**
	 * Unlike spawnteleport, this leaves yaw and pitch at zero.
	 */
	public Location getSpawn() {
		
		double x = Main.get().getConfig().getDouble("Spawn.X");
		double y = Main.get().getConfig().getDouble("Spawn.Y");
		double z = Main.get().getConfig().getDouble("Spawn.Z");
		
		World w = Bukkit.getWorld(Main.get().getConfig().getString("Spawn.World"));
		
		return new Location(w, x, y, z);
		
	}
	
public void spawnteleport(Player p) {
		
		try {
			
			Location loc = p.getLocation();
			
			// Every coordinate, the facing and the world are overwritten from config, and missing
			// numeric keys read as 0.0.
			loc.setX(Main.get().getConfig().getDouble("Spawn.X"));
			loc.setY(Main.get().getConfig().getDouble("Spawn.Y"));
			loc.setZ(Main.get().getConfig().getDouble("Spawn.Z"));
			loc.setYaw((float) Main.get().getConfig().getDouble("Spawn.Yaw"));
			loc.setPitch((float) Main.get().getConfig().getDouble("Spawn.Pitch"));
			loc.setWorld(Bukkit.getWorld(Main.get().getConfig().getString("Spawn.World")));
			
			p.teleport(loc);
			
			
		} catch(Exception e) {
			// Any failure, such as an unset world, is reported to the player instead of escaping
			// the handler.
			p.sendMessage(chatManager.chat(p, Main.get().name + " &4If you do not have Spawn, selecting the entry options will not work!!"));
			
		}
		
	}
	
	
}
