/*
 * Acts as the plugin's entry point and holds the single instance that the other classes reach
 * through Main.get(). On enable it stores that instance, logs to the console, opens MySQL through
 * MainMysql, reports the optional plugins, registers both listeners and the command executor,
 * writes the default config.yml if none exists and creates the messages file. Because the instance
 * is assigned first, later steps and event handlers can call get(). Wool runs a repeating
 * per-player effect task on the server scheduler.
 */
package vo;

import com.google.common.collect.Lists;

import java.io.File;
import java.sql.Connection;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import vo.Admin.messageAdmin;
import vo.Listener.GuiListener;
import vo.Listener.PlayerJoin;
import vo.Manager.LanaDrop;

public class Main extends JavaPlugin {
    /**
     * Field initializers run after the JavaPlugin constructor, so the plugin description is
     * already available here.
     */
    PluginDescriptionFile pdfFile = getDescription();
    public String name;
    String version;
    private MainMysql mysql;
	public static List<Player> joinspawnwool = Lists.newArrayList();
    public static File messagesFile;
    public static FileConfiguration messagescustom;
    /**
     * Stays null until onEnable assigns it, so get() returns null before the plugin is enabled.
     */
    private static Main instance;
    
public static Main get() {
    return instance;
  }
public Main() {
    
    // Both strings are built once and used as prefixes for the console and chat messages of this
    // plugin.
    version = ChatColor.DARK_RED + this.pdfFile.getVersion();
    name = ChatColor.AQUA + "[" + this.pdfFile.getName() + "]";
}

public void onEnable() {

	instance = this;
	Bukkit.getConsoleSender().sendMessage(name + " §aThe plugin was activated correctly");
	Bukkit.getConsoleSender().sendMessage(name + " §aen la versión " + version);
	Bukkit.getConsoleSender().sendMessage(name + " ");
    Bukkit.getConsoleSender().sendMessage(name + "   §eThe plugin is created by ExampleDev");
    Bukkit.getConsoleSender().sendMessage(name + "	 §eto be published on Spigot!");
	Bukkit.getConsoleSender().sendMessage(name + " ");

    // The MYSQL values are read before registerConfig runs, so on a first start they come from the
    // jar's default config that getConfig holds in memory. A connection failure throws out of
    // onEnable, and nothing after this line runs.
    this.mysql = new MainMysql(getConfig().getString("MYSQL.host"), getConfig().getInt("MYSQL.port"), getConfig().getString("MYSQL.db"), getConfig().getString("MYSQL.user"), getConfig().getString("MYSQL.password"));
   
	// Either plugin being enabled is enough to choose the first message.
	if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI") || Bukkit.getPluginManager().isPluginEnabled("Multiverse-Core")) {
		Bukkit.getConsoleSender().sendMessage(name + " §dPlaceHolderAPI and Multiverse-Core plugins are enable");
	} else {
		Bukkit.getConsoleSender().sendMessage(name + " §cPlaceHolderAPI and Multiverse-Core plugins are disabled");
	}
     registerListener();
     registerCommands();
     registerConfig();
 	 // Runs last, after config.yml exists on disk.
 	 messageAdmin.getManager().createmessages();

}

public void onDisable() {
	Bukkit.getConsoleSender().sendMessage(name + " ");
	Bukkit.getConsoleSender().sendMessage(name + " §cThe plugin was desactivated correctly");
	Bukkit.getConsoleSender().sendMessage(name + " §cen la versión " + version);
	Bukkit.getConsoleSender().sendMessage(name + " ");
    Bukkit.getConsoleSender().sendMessage(name + "   §eThe plugin is created by ExampleDev");
    Bukkit.getConsoleSender().sendMessage(name + "	 §eto be published on Spigot!");
	Bukkit.getConsoleSender().sendMessage(name + " ");
}

public void registerListener() {
    PluginManager pm = Bukkit.getPluginManager();
    pm.registerEvents(new PlayerJoin(), this);
    pm.registerEvents(new GuiListener(), this);

}

public void registerCommands() {
	// The command must be declared in plugin.yml, because getPluginCommand returns null for an
	// unknown name.
	Bukkit.getPluginCommand("venientoptions").setExecutor(new Commands());

 }

public void registerConfig() {
    File config = new File(getDataFolder(), "config.yml");
    // Defaults are copied and saved only when no config.yml exists, so an existing file is left
    // untouched and gains no new default keys.
    if (!config.exists()) {
         getConfig().options().copyDefaults(true);
         saveConfig();
    }
}


 
 /**
  * The open connection: MainMysql stops enabling with the cause when it cannot be opened.
  */
 public Connection getMySQL() {
     return this.mysql.getConnection();
   }

 // Plays the wool drop effect every 2 ticks while counting the timer down from 50 to 0, then stops.
 public void Wool(Player p) {
	 // One LanaDrop instance is created per call and reused by every run of that call's task.
	 LanaDrop ld = new LanaDrop(this);
	 // With no initial delay and a 2-tick period, Effect1 runs 51 times (timer 50 down to 0), over
	 // 100 ticks, about 5 seconds at 20 ticks per second. Each call has its own timer and task.
	 new BukkitRunnable() {
		 int timer = 50;
		 // Each branch calls Effect1 and then counts down by one. Only the branch for 0 cancels
		 // the task, after which timer is -1.
		 public void run() {	
			 if (timer == 50) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 49) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 48) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 47) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 46) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 45) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 44) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 43) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 42) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 41) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 40) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 39) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 38) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 37) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 36) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 35) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 34) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 33) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 32) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 31) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 30) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 29) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 28) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 27) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 26) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 25) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 24) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 23) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 22) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 21) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 20) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 19) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 18) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 17) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 16) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 15) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 14) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 13) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 12) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 11) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 10) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 9) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 8) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 7) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 6) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 5) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 4) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 3) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 2) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 1) {
				 ld.Effect1(p); 
				 timer--;
			 }
			 else {if (timer == 0) {
				 ld.Effect1(p); 
				 timer--;
		         // Without this cancel, the task would keep firing every 2 ticks with no branch
		         // matching.
		         this.cancel();
			 }}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}}
		 }
	 }.runTaskTimer(this, 0L, 2L);
 }

}
