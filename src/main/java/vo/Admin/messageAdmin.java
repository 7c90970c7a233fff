/*
 * Keeps the plugin's messages.yml loaded in the shared static fields Main.messagesFile and
 * Main.messagescustom, and hands them out through one singleton. createmessages copies the bundled
 * file into the data folder if it is absent, then parses it. reloadmessages re-reads the file and
 * attaches the bundled copy as defaults. messages() only returns whatever was last loaded, so a
 * load method must run first for it to reflect the file.
 */
package vo.Admin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import vo.Main;

public class messageAdmin {

	/**
	 * Taken from the running plugin instance; it supplies the data folder and the bundled
	 * resource.
	 */
	private Main plugin = Main.getPlugin(Main.class);
	
	private messageAdmin() {}
	
	public messageAdmin (Main plugin) {
		
	}
	/**
	 * The one shared instance, built with the private constructor; the public constructor ignores
	 * its argument.
	 */
	private static messageAdmin manager = new messageAdmin();
	
	public static messageAdmin getManager() {
		
		return manager;
	}
	
	public FileConfiguration messages() {
		return Main.messagescustom;
		
	} 
	 public void createmessages() {	 
		 Main.messagesFile = new File(plugin.getDataFolder(), "messages.yml");
			if (!Main.messagesFile.exists()) {
				Main.messagesFile.getParentFile().mkdirs();	
				// Passing false means an existing file is never overwritten.
				plugin.saveResource("messages.yml", false);
			 }
			 Main.messagescustom = new YamlConfiguration();
			 try {
				 Main.messagescustom.load(Main.messagesFile);
			 } catch (IOException | InvalidConfigurationException e) {
				 // On a read or parse failure, messagescustom stays an empty configuration, so
				 // later lookups find no keys.
				 e.printStackTrace();
			 }
		}	 	
	@SuppressWarnings("deprecation")
	 public void reloadmessages() {
		 // The path is rebuilt only when nothing has been loaded; otherwise the one set by
		 // createmessages is reused.
		 if (Main.messagescustom == null) {
		 Main.messagesFile = new File(plugin.getDataFolder(), "messages.yml");
		 }
		 Main.messagescustom = YamlConfiguration.loadConfiguration(Main.messagesFile);
		 
		 Reader defConfigStream1 = new InputStreamReader(plugin.getResource("messages.yml"));
		 if (defConfigStream1 != null) {
		 YamlConfiguration defConfig1 = YamlConfiguration.loadConfiguration(defConfigStream1);
		 // Keys missing from the edited file now fall back to the bundled values.
		 Main.messagescustom.setDefaults(defConfig1);
		 }
	 }	 
	
	}
