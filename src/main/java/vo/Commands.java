/*
 * Handles the venientoptions command for players only, with the subcommands open, reload and
 * setspawn, each allowed to operators or to holders of its own permission node. Chat replies start
 * with the plugin's colored name prefix from Main and mostly pass through chatManager.chat, and
 * setspawn stores the spawn through the static spawnset helper. Any other sender type gets false
 * back.
 */
package vo;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import vo.Admin.GuiAdmin;
import vo.Admin.messageAdmin;
import vo.Manager.chatManager;
import vo.Util.soundUtil;

public class Commands implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false here makes Bukkit show the command's usage text to the console or
		// command block.
		if (!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player)sender;
		messageAdmin messageA = messageAdmin.getManager();
		FileConfiguration messagesfile = messageA.messages();
		// With no arguments nothing is sent, and the method still returns true.
		if (args.length >= 1) {
			if (args[0].equalsIgnoreCase("open")) {
				// A denied player gets the NoPerms_Command text from the messages file, and the
				// command sound still plays.
				if (!p.isOp() && !p.hasPermission("vop.open")) {
					p.sendMessage(chatManager.chat(p, Main.get().name + messagesfile.getString("Message.NoPerms_Command")));
					soundUtil.playSound("Inventory.SoundCommands", p);
				} else {
					GuiAdmin ga = new GuiAdmin(Main.get());
					ga.openGui(p);
					soundUtil.playSound("Inventory.SoundCommands", p);
				}
			} else if (args[0].equalsIgnoreCase("reload")) {
				// Without permission, reload does nothing and sends no reply.
				if (p.isOp() || p.hasPermission("vop.reload")) {
					Main.get().reloadConfig();
					// config.yml is reloaded first, then the messages file through messageAdmin.
					messageAdmin.getManager().reloadmessages();
					p.sendMessage(Main.get().name + " §aThe config.yml and message.yml has been loaded successfully");
				}
			} else if (args[0].equalsIgnoreCase("setspawn")) {
				if (p.isOp() || p.hasPermission("vop.setspawn")) {
					// Only a successful write sends the success text; the already-set reply comes
					// from spawnset itself.
					if (spawnset(p)) {
						p.sendMessage(chatManager.chat(p, Main.get().name + " &aYou have correctly set the spawn to spawn the WoolDrop"));
					}
					// The sound plays whether or not the spawn was written.
					soundUtil.playSound("Inventory.SoundCommands", p);
				}
			}
		}
		// Every player case returns true, unknown subcommands included, so Bukkit never prints
		// usage for them.
		return true;
	}

	public static boolean spawnset(Player p) {
		Location loc = p.getLocation();
		// The Spawn.* keys are written only when getString("Spawn.") is null; otherwise the player
		// gets the already-set message. Returns whether the spawn was written.
		if (Main.get().getConfig().getString("Spawn.") == null) {
			Main.get().getConfig().set("Spawn.X", loc.getX());
			Main.get().getConfig().set("Spawn.Y", loc.getY());
			Main.get().getConfig().set("Spawn.Z", loc.getZ());
			Main.get().getConfig().set("Spawn.World", p.getWorld().getName());
			Main.get().getConfig().set("Spawn.Yaw", loc.getYaw());
			Main.get().getConfig().set("Spawn.Pitch", loc.getPitch());
			Main.get().getConfig().set("Spawn.World", loc.getWorld().getName());
			Main.get().saveConfig();
			return true;
		} else {
			p.sendMessage(chatManager.chat(p, Main.get().name + " &4You already have a set spawn!"));
			return false;
		}
	}

}
