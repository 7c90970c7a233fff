/*
 * Launches a burst of falling blocks from a player's eyes. A repeating task spawns one block at a
 * time, gives it a random sideways push and plays a pickup sound. Each block is scheduled for
 * removal 15 ticks later. The static wools counter caps the burst at 8 and is reset when the task
 * stops.
 */
package vo.Manager;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import vo.Main;
import com.cryptomorin.xseries.XMaterial;

public class LanaDrop {
	
	private Main pl;
	public LanaDrop(Main pl) {
		this.pl = pl;
	}
	
	/**
	 * Static, so every running drop shares this one count.
	 */
	private static int wools = 8;
	
	public void Effect1(Player p) {
		Random random = new Random();
		String version;


		// server package name, e.g. "v1_8_R3" -> "1.8.3"
		version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3]
				.replace("v", "").replace("R", "").replace("_", ".");
		// The drop stops early if the player leaves the world they were in when it started.
		String world = p.getWorld().getName();
				// Runs every 3 ticks, so blocks spawn at ticks 0 to 21 and the run at tick 24
				// cancels.
				new BukkitRunnable(){
					@Override
					public void run() {
						// Resetting before the cancel lets the next drop start again at 8.
						if(wools==0|| !p.getWorld().getName().equalsIgnoreCase(world)) {
							wools = 8;   
							this.cancel();
							return;
						}

						if (version.contains("1.8")){
							
							// The data byte picks the wool colour; randomNum(0, 16) is truncated
							// by the cast to 0..15.
							FallingBlock fallingBlock = p.getWorld().spawnFallingBlock(p.getEyeLocation(), XMaterial.WHITE_WOOL.parseMaterial(), (byte) randomNum(0, 16));

							fallingBlock.setDropItem(false);
							// randomNum(0.5, -0.5) is 0.5 - r, so r = 0.25 gives 0.25, and the
							// range is (-0.5, 0.5].
							fallingBlock.setVelocity(new Vector(randomNum(0.5,-0.5),random.nextDouble() + 0.5,randomNum(0.5,-0.5)));
							
							Sound sound;
							// Older servers name it ITEM_PICKUP; elsewhere valueOf throws and
							// ENTITY_ITEM_PICKUP is used.
							try {
								sound=Sound.valueOf("ITEM_PICKUP");
							}catch (IllegalArgumentException e){
								sound=Sound.valueOf("ENTITY_ITEM_PICKUP");
							}
							
							p.playSound(p.getLocation(),sound, 10, 1);
							
							wools = wools-1;
							new BukkitRunnable(){

								@Override
								public void run() {
									fallingBlock.remove();
								}
								
							}.runTaskLater(pl, 15);
						}
						else if(version.contains("1.9")||version.contains("1.10")||version.contains("1.11")||version.contains("1.12")||version.contains("1.13")||version.contains("1.14")||version.contains("1.15")) {
							
							// The material comes from the config list instead of a colour byte.
							FallingBlock fallingBlock = p.getWorld().spawnFallingBlock(p.getEyeLocation(), randomBlock(), (byte) 0);
							
							fallingBlock.setDropItem(false);
							fallingBlock.setVelocity(new Vector(randomNum(0.5,-0.5),random.nextDouble() + 0.5,randomNum(0.5,-0.5)));
							
							Sound sound;
							try {
								sound=Sound.valueOf("ITEM_PICKUP");
							}catch (IllegalArgumentException e){
								sound=Sound.valueOf("ENTITY_ITEM_PICKUP");
							}

							p.playSound(p.getLocation(),sound, 10, 1);
							
							wools = wools-1;
							new BukkitRunnable(){
								@Override
								public void run() {
									fallingBlock.remove();
								}
								
							}.runTaskLater(pl, 15);
						}
		
					}
					
				}.runTaskTimer(pl, 0, 3);
	}
	
    public double randomNum(double min,double max){
    	
    	return min + (max - min) * new Random().nextDouble();
    }
    
    public Material randomBlock() {
    	List<String> configitems = Main.get().getConfig().getStringList("JoinEffectBlock");
    	// Throws if JoinEffectBlock is empty or if an uppercased entry is not an XMaterial name.
    	int index = new Random().nextInt(configitems.size());
    	return XMaterial.valueOf(configitems.get(index).toUpperCase()).parseMaterial();
    }

}
