/*
 * Runs a settings menu in which each configured slot toggles one per-player option stored through
 * SQLPlayerData, and applies the options that act in game: flight, player visibility, chat hiding,
 * mounting and speed. The menu is recognised by comparing its colour-stripped view title with the
 * colour-stripped config value Inventory.Name, both in the click handler and in every open
 * handler. On open, the handlers draw each toggle item as ENABLE, DISABLE or NOPERMS through
 * GuiAdmin.itemToggleED. A click flips the stored flag, redraws the item the same way, sends a
 * message and a sound, and locks that item for the player with a seconds count that a
 * once-per-second task counts down. The HideChat names written by the Chat item are read by the
 * chat handler, and the stored Mount flag decides whether right-clicking another player mounts
 * them.
 */
package vo.Listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import vo.Admin.GuiAdmin;
import vo.Admin.messageAdmin;
import vo.Main;
import vo.Manager.chatManager;
import vo.Util.soundUtil;

/**
 * The cooldown maps and HideChat are instance fields, so locks and hidden-chat names belong to
 * this listener instance, while visibility is static and shared by every instance.
 */
public class GuiListener implements Listener{

    /**
     * Players who currently have everyone hidden. The Visibility item adds the clicker when it
     * hides all online players and removes them when it shows them again; it holds Player objects,
     * not UUIDs or names.
     */
    public static List<Player> visibility = new ArrayList<>();
    /**
     * Holds player names, not UUIDs, of players who turned chat off. onPlayerChatEvent looks
     * players up by these names on the chat thread while menu clicks change the set, so it is a
     * concurrent set.
     */
    public Set<String> HideChat = ConcurrentHashMap.newKeySet();

    // Remaining cooldown in seconds per player, one map per menu item

    private HashMap<UUID, Integer> cooldownFly = new HashMap<>();
    private HashMap<UUID, Integer> cooldownJoinEffect = new HashMap<>();
    private HashMap<UUID, Integer> cooldownVisibility = new HashMap<>();
    private HashMap<UUID, Integer> cooldownMessageJoin = new HashMap<>();
    private HashMap<UUID, Integer> cooldownChat = new HashMap<>();
    private HashMap<UUID, Integer> cooldownMount = new HashMap<>();
    private HashMap<UUID, Integer> cooldownSpeed = new HashMap<>();

    /**
     * Handles clicks in the menu view. After the title match, every click in that view is
     * cancelled, so no item can be taken or moved. Slots are then compared with the configured
     * numbers in a fixed order: Close, Profile, Fly, JoinEffect, Visibility, MessageJoin, Chat,
     * Mount, Speed. If two config keys hold the same slot, the earlier item in that order wins.
     */
    @EventHandler
    public void onClickInventory(InventoryClickEvent e){

        // Codes written with & are turned into colour codes and then stripped, so colours are
        // ignored on both sides. For example, a config name of &6&lMenu and a view title shown as
        // gold bold Menu both reduce to Menu.
        String name = ChatColor.translateAlternateColorCodes('&', Main.get().getConfig().getString("Inventory.Name"));
        String plainName = ChatColor.stripColor(name);
        String title = ChatColor.stripColor(e.getView().getTitle());

        if (title.equals(plainName)) {
            // Clicks on an empty slot or outside a slot, and on items without metadata, stop here
            // already cancelled, before the cast to Player and the message lookups.
            if (e.getCurrentItem() == null || e.getSlotType() == null || e.getCurrentItem().getType() == Material.AIR) {
                e.setCancelled(true);
                return;
            } if (!e.getCurrentItem().hasItemMeta()) {
                e.setCancelled(true);
                return;
            }
            // getWhoClicked returns a HumanEntity; the cast assumes a player clicked.
            Player p = (Player) e.getWhoClicked();

            messageAdmin messageA = messageAdmin.getManager();
            // The messages file is fetched on each click, so every branch below reads its texts
            // from the current file.
            final FileConfiguration messagesfile = messageA.messages();
            
            e.setCancelled(true);
            // A click in the player's own inventory below the menu is cancelled too, but toggles
            // nothing.
            if (e.getClickedInventory() != e.getInventory()) {
                return;
            }

            // Close needs no permission or cooldown: it shuts the view and plays the configured
            // sound.
            if (e.getSlot() == Main.get().getConfig().getInt("Inventory.Close.Slot")) {
                p.closeInventory();
                soundUtil.playSound("Inventory.Close.Sound", p);
            } else if (e.getSlot() == Main.get().getConfig().getInt("Inventory.Profile.Slot")) {
                // The Profile slot only plays a sound, and only when enabled. It toggles nothing
                // and starts no cooldown.
                if (Main.get().getConfig().getBoolean("Inventory.Profile.Enable")) {
                   soundUtil.playSound("Inventory.Profile.Sound", p);
                }
            } // Fly item

            else if (e.getSlot() == Main.get().getConfig().getInt("Inventory.Fly.Slot")) {
                // An entry in cooldownFly means the item is still locked for this player. In that
                // case only the else branch runs, and it reports the seconds left without touching
                // the flag.
                if (!cooldownFly.containsKey(p.getUniqueId())) {
                     // The click check accepts operators as well as holders of the node, while the
                     // open handlers test hasPermission alone.
                     if (p.isOp() || p.hasPermission("vop.fly.use")) {
                       // The stored flag is read from the database on each click: false turns
                       // flying on and true turns it off. The else-if reads it a second time, and
                       // the two branches together cover both values.
                       if (!SQLPlayerData.getFly(Main.get().getMySQL(), p.getUniqueId())) {
                        SQLPlayerData.setFly(Main.get().getMySQL(), p.getUniqueId(), true);
                        GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Fly.Slot"));
                        // setAllowFlight grants the ability only; the player still starts flying
                        // themselves.
                        p.setAllowFlight(true);
                        p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Fly.SendMessage_Enable")));

                        if (Main.get().getConfig().getBoolean("Inventory.Fly.Sound.Enable")) {
                           soundUtil.playSound("Inventory.Fly.Sound.EnableSound", p);            
                        }

                    } else if (SQLPlayerData.getFly(Main.get().getMySQL(), p.getUniqueId())) {
                        SQLPlayerData.setFly(Main.get().getMySQL(), p.getUniqueId(), false);
                        GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Fly.Slot"));
                        // Taking away allow-flight also stops a player who is flying at that
                        // moment, as Bukkit clears the flying state with it.
                        p.setAllowFlight(false);
                        p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Fly.SendMessage_Disable")));

                        if (Main.get().getConfig().getBoolean("Inventory.Fly.Sound.Enable")) {
                           soundUtil.playSound("Inventory.Fly.Sound.DisableSound", p);            
                        }
                           
                    }
                } else {

                    // Without permission nothing is stored and only the item is redrawn as
                    // NOPERMS. The cooldown below still starts, so a quick second click gets the
                    // cooldown message.
                    GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Fly.Slot"));
                    soundUtil.playSound("Inventory.SoundNoPerms", p);
                }
                    
                // The lock is set after either outcome. With Inventory.Cooldown.Fly at 3, the map
                // holds 3, then 2 and 1 over the next two seconds, and the entry is removed at the
                // third second, so a click three seconds later is accepted again.
                cooldownFly.put(p.getUniqueId(), Main.get().getConfig().getInt("Inventory.Cooldown.Fly"));
                // The 20 tick delay and 20 tick period mean the first decrement comes one second
                // after the click, then one per second. The task runs on the main thread, as the
                // clicks do, and cancels itself when the count reaches 0.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The task is keyed by UUID and keeps counting whether or not the player
                        // is still online or has the menu open.
                        cooldownFly.put(p.getUniqueId(), cooldownFly.get(p.getUniqueId()) - 1);
                        if (cooldownFly.get(p.getUniqueId()) == 0) {
                            cooldownFly.remove(p.getUniqueId());
                            this.cancel();
                    }
                }
            }.runTaskTimer(Main.get(), 20, 20);
        } else {
            // %cooldown% becomes the seconds left. For example, a click between the first and
            // second tick of a 3 second lock shows 2.
            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Cooldown").replace("%cooldown%", String.valueOf(cooldownFly.get(p.getUniqueId())))));
        }
    } else if (e.getSlot() == Main.get().getConfig().getInt("Inventory.JoinEffect.Slot")) {
        // Same pattern as the Fly item: lock check, permission, flip the stored flag, redraw,
        // start the cooldown. The state is stored through the JoinEffect accessors.
        if (!cooldownJoinEffect.containsKey(p.getUniqueId())) {
           if (p.isOp() || p.hasPermission("vop.joineffect.use")) {                        
            if (!SQLPlayerData.getJoinEffect(Main.get().getMySQL(), p.getUniqueId())) {
               SQLPlayerData.setJoinEffect(Main.get().getMySQL(), p.getUniqueId(), true);
               GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.JoinEffect.Slot"));
               p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.JoinEffect.SendMessage_Enable")));

               if (Main.get().getConfig().getBoolean("Inventory.JoinEffect.Sound.Enable")) {
                  soundUtil.playSound("Inventory.JoinEffect.Sound.EnableSound", p);            
               }
               
           } else if (SQLPlayerData.getJoinEffect(Main.get().getMySQL(), p.getUniqueId())) {
               SQLPlayerData.setJoinEffect(Main.get().getMySQL(), p.getUniqueId(), false);
               GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.JoinEffect.Slot"));
               p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.JoinEffect.SendMessage_Disable")));

               if (Main.get().getConfig().getBoolean("Inventory.JoinEffect.Sound.Enable")) {
                  soundUtil.playSound("Inventory.JoinEffect.Sound.DisableSound", p);            
               }
            }
        } else {
            GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.JoinEffect.Slot"));
            soundUtil.playSound("Inventory.SoundNoPerms", p);
        }

        // The JoinEffect lock length comes from its own key, Inventory.Cooldown.JoinEffect, so
        // each item can lock for a different time.
        cooldownJoinEffect.put(p.getUniqueId(), Main.get().getConfig().getInt("Inventory.Cooldown.JoinEffect"));
        new BukkitRunnable() {
            @Override
            public void run() {
                cooldownJoinEffect.put(p.getUniqueId(), cooldownJoinEffect.get(p.getUniqueId()) - 1);
                if (cooldownJoinEffect.get(p.getUniqueId()) == 0) {
                    cooldownJoinEffect.remove(p.getUniqueId());
                    this.cancel();
                    }
                }
            }.runTaskTimer(Main.get(), 20, 20);
        } else {
            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Cooldown").replace("%cooldown%", String.valueOf(cooldownJoinEffect.get(p.getUniqueId())))));
        }
    } else if (e.getSlot() == Main.get().getConfig().getInt("Inventory.Visibility.Slot")) {
        if (!cooldownVisibility.containsKey(p.getUniqueId())) {

            if (p.isOp() || p.hasPermission("vop.visibility.use")) {

               // Besides the stored flag, Visibility acts at once. Enabling shows every online
               // player to the clicker and removes the clicker from the shared visibility list;
               // disabling hides every online player from the clicker.
               if (!SQLPlayerData.getVisibility(Main.get().getMySQL(), p.getUniqueId())) {
                SQLPlayerData.setVisibility(Main.get().getMySQL(), p.getUniqueId(), true);
                // Only players online at this moment are shown or hidden by this loop.
                for (Player all : Bukkit.getOnlinePlayers()) {
                                    p.showPlayer(all);
                                }
                                visibility.remove(p);

                GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Visibility.Slot"));
                p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Visibility.SendMessage_Enable")));

                if (Main.get().getConfig().getBoolean("Inventory.Visibility.Sound.Enable")) {
                  soundUtil.playSound("Inventory.Visibility.Sound.EnableSound", p);            
              }

          } else if (SQLPlayerData.getVisibility(Main.get().getMySQL(), p.getUniqueId())) {
            SQLPlayerData.setVisibility(Main.get().getMySQL(), p.getUniqueId(), false);
            for(Player all : Bukkit.getOnlinePlayers()){
               p.hidePlayer(all);
               // The contains check sits inside the loop, so without it the clicker would be added
               // once per online player; with it the list keeps one entry per player.
               if(!visibility.contains(p)){
                visibility.add(p);
            }
        }

        GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Visibility.Slot"));
        p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Visibility.SendMessage_Disable")));

        if (Main.get().getConfig().getBoolean("Inventory.Visibility.Sound.Enable")) {
          soundUtil.playSound("Inventory.Visibility.Sound.DisableSound", p);            
      }
      }

} else {
  GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Visibility.Slot"));
  soundUtil.playSound("Inventory.SoundNoPerms", p);
}

// Same lock as the other items, using Inventory.Cooldown.Visibility; the countdown task below
// follows the Fly pattern.
cooldownVisibility.put(p.getUniqueId(), Main.get().getConfig().getInt("Inventory.Cooldown.Visibility"));
new BukkitRunnable() {
    @Override
    public void run() {
        cooldownVisibility.put(p.getUniqueId(), cooldownVisibility.get(p.getUniqueId()) - 1);
        if (cooldownVisibility.get(p.getUniqueId()) == 0) {
            cooldownVisibility.remove(p.getUniqueId());
            this.cancel();
                }
            }
        }.runTaskTimer(Main.get(), 20, 20);
} else {

    // Reports the seconds left on the Visibility lock without showing or hiding anyone.
    p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Cooldown").replace("%cooldown%", String.valueOf(cooldownVisibility.get(p.getUniqueId())))));
          
}
    } else if (e.getSlot() == Main.get().getConfig().getInt("Inventory.MessageJoin.Slot")) {
  if (!cooldownMessageJoin.containsKey(p.getUniqueId())) {

    if (p.isOp() || p.hasPermission("vop.messagejoin.use")) {

       // Here the click changes only the stored flag and the item; within this listener nothing
       // else reads the MessageJoin flag apart from the open handler that draws the item.
       if (!SQLPlayerData.getMessageJoin(Main.get().getMySQL(), p.getUniqueId())) {
        SQLPlayerData.setMessageJoin(Main.get().getMySQL(), p.getUniqueId(), true);
        GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.MessageJoin.Slot"));
        p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.MessageJoin.SendMessage_Enable")));

        if (Main.get().getConfig().getBoolean("Inventory.MessageJoin.Sound.Enable")) {
           soundUtil.playSound("Inventory.MessageJoin.Sound.EnableSound", p);            
        }

    } else if (SQLPlayerData.getMessageJoin(Main.get().getMySQL(), p.getUniqueId())) {
        SQLPlayerData.setMessageJoin(Main.get().getMySQL(), p.getUniqueId(), false);
                        GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.MessageJoin.Slot"));
                        p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.MessageJoin.SendMessage_Disable")));
                        
                        if (Main.get().getConfig().getBoolean("Inventory.MessageJoin.Sound.Enable")) {
                           soundUtil.playSound("Inventory.MessageJoin.Sound.DisableSound", p);            
                        }

                    }
            } else {
                GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.MessageJoin.Slot"));
                soundUtil.playSound("Inventory.SoundNoPerms", p);
            }

            // The MessageJoin lock starts whether the click toggled or was refused.
            cooldownMessageJoin.put(p.getUniqueId(), Main.get().getConfig().getInt("Inventory.Cooldown.MessageJoin"));
            new BukkitRunnable() {
                @Override
                public void run() {
                    cooldownMessageJoin.put(p.getUniqueId(), cooldownMessageJoin.get(p.getUniqueId()) - 1);
                    if (cooldownMessageJoin.get(p.getUniqueId()) == 0) {
                        cooldownMessageJoin.remove(p.getUniqueId());
                        this.cancel();
                    }
                }
            }.runTaskTimer(Main.get(), 20, 20);
        } else {
            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Cooldown").replace("%cooldown%", String.valueOf(cooldownMessageJoin.get(p.getUniqueId())))));
        }
    } else if (e.getSlot() == Main.get().getConfig().getInt("Inventory.Chat.Slot")) {
  if (!cooldownChat.containsKey(p.getUniqueId())) {

    if (p.isOp() || p.hasPermission("vop.chat.use")) {

        // Enabling chat removes the player's name from HideChat, and disabling adds it once.
        // onPlayerChatEvent checks these names, not the stored flag.
        if (!SQLPlayerData.getChat(Main.get().getMySQL(), p.getUniqueId())) {
            SQLPlayerData.setChat(Main.get().getMySQL(), p.getUniqueId(), true);
            // Removing a name that is not in the set changes nothing, so enabling twice is
            // harmless.
            HideChat.remove(p.getName());
            GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Chat.Slot"));
            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Chat.SendMessage_Enable")));

            if (Main.get().getConfig().getBoolean("Inventory.Chat.Sound.Enable")) {
               soundUtil.playSound("Inventory.Chat.Sound.EnableSound", p);            
            }

        } else if (SQLPlayerData.getChat(Main.get().getMySQL(), p.getUniqueId())) {
            SQLPlayerData.setChat(Main.get().getMySQL(), p.getUniqueId(), false);
            if (!HideChat.contains(p.getName())) {
                HideChat.add(p.getName());
            }
            GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Chat.Slot"));
            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Chat.SendMessage_Disable")));

            if (Main.get().getConfig().getBoolean("Inventory.Chat.Sound.Enable")) {
               soundUtil.playSound("Inventory.Chat.Sound.DisableSound", p);            
            }

        }
    } else {
        GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Chat.Slot"));
        soundUtil.playSound("Inventory.SoundNoPerms", p);
    }

    // The Chat lock length comes from Inventory.Cooldown.Chat.
    cooldownChat.put(p.getUniqueId(), Main.get().getConfig().getInt("Inventory.Cooldown.Chat"));
    new BukkitRunnable() {
        @Override
        public void run() {
            cooldownChat.put(p.getUniqueId(), cooldownChat.get(p.getUniqueId()) - 1);
            if (cooldownChat.get(p.getUniqueId()) == 0) {
                cooldownChat.remove(p.getUniqueId());
                this.cancel();
            }
        }
    }.runTaskTimer(Main.get(), 20, 20);
} else {
    p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Cooldown").replace("%cooldown%", String.valueOf(cooldownChat.get(p.getUniqueId())))));
}

            } else if (e.getSlot() == Main.get().getConfig().getInt("Inventory.Mount.Slot")) {
                if (!cooldownMount.containsKey(p.getUniqueId())) {

                    if (p.isOp() || p.hasPermission("vop.mount.use")) {

                        // The stored Mount flag is what onMontura reads when this player
                        // right-clicks another player; the click itself applies nothing in game.
                        if (!SQLPlayerData.getMount(Main.get().getMySQL(), p.getUniqueId())) {
                            SQLPlayerData.setMount(Main.get().getMySQL(), p.getUniqueId(), true);
                            GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Mount.Slot"));
                            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Mount.SendMessage_Enable")));

                            if (Main.get().getConfig().getBoolean("Inventory.Mount.Sound.Enable")) {
                               soundUtil.playSound("Inventory.Mount.Sound.EnableSound", p);            
                            }

                        } else if (SQLPlayerData.getMount(Main.get().getMySQL(), p.getUniqueId())) {
                            SQLPlayerData.setMount(Main.get().getMySQL(), p.getUniqueId(), false);
                            GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Mount.Slot"));
                            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Mount.SendMessage_Disable")));

                            if (Main.get().getConfig().getBoolean("Inventory.Mount.Sound.Enable")) {
                               soundUtil.playSound("Inventory.Mount.Sound.DisableSound", p);            
                            }
                            
                        }
                    } else {
                        GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Mount.Slot"));
                        soundUtil.playSound("Inventory.SoundNoPerms", p);
                    }

                    // The Mount lock starts whether the click toggled or was refused.
                    cooldownMount.put(p.getUniqueId(), Main.get().getConfig().getInt("Inventory.Cooldown.Mount"));
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cooldownMount.put(p.getUniqueId(), cooldownMount.get(p.getUniqueId()) - 1);
                            if (cooldownMount.get(p.getUniqueId()) == 0) {
                                cooldownMount.remove(p.getUniqueId());
                                this.cancel();
                            }
                        }
                    }.runTaskTimer(Main.get(), 20, 20);
                } else {
                    p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Cooldown").replace("%cooldown%", String.valueOf(cooldownMount.get(p.getUniqueId())))));
                }

            } else if (e.getSlot() == Main.get().getConfig().getInt("Inventory.Speed.Slot")) {
                if (!cooldownSpeed.containsKey(p.getUniqueId())) {

                    if (p.isOp() || p.hasPermission("vop.speed.use")) {

                        if (!SQLPlayerData.getSpeed(Main.get().getMySQL(), p.getUniqueId())) {
                            SQLPlayerData.setSpeed(Main.get().getMySQL(), p.getUniqueId(), true);

                            // Duration is 1000000 ticks, about 13.9 hours at 20 ticks per second,
                            // and amplifier 2 is Speed level III.
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000, 2));

                            GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Speed.Slot"));
                            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Speed.SendMessage_Enable")));

                            if (Main.get().getConfig().getBoolean("Inventory.Speed.Sound.Enable")) {
                               soundUtil.playSound("Inventory.Speed.Sound.EnableSound", p);            
                            }

                        } else if (SQLPlayerData.getSpeed(Main.get().getMySQL(), p.getUniqueId())) {
                            SQLPlayerData.setSpeed(Main.get().getMySQL(), p.getUniqueId(), false);

                            // This removes any Speed effect the player has, not only the one added
                            // above.
                            p.removePotionEffect(PotionEffectType.SPEED);

                            GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Speed.Slot"));
                            p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Speed.SendMessage_Disable")));

                            if (Main.get().getConfig().getBoolean("Inventory.Speed.Sound.Enable")) {
                               soundUtil.playSound("Inventory.Speed.Sound.DisableSound", p);            
                            }
                            
                        }
                    } else {
                        GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Speed.Slot"));
                        soundUtil.playSound("Inventory.SoundNoPerms", p);
                    }

                    // The Speed lock length comes from Inventory.Cooldown.Speed.
                    cooldownSpeed.put(p.getUniqueId(), Main.get().getConfig().getInt("Inventory.Cooldown.Speed"));
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cooldownSpeed.put(p.getUniqueId(), cooldownSpeed.get(p.getUniqueId()) - 1);
                            if (cooldownSpeed.get(p.getUniqueId()) == 0) {
                                cooldownSpeed.remove(p.getUniqueId());
                                this.cancel();
                            }
                        }
                    }.runTaskTimer(Main.get(), 20, 20);
                } else {
                    // Reports the seconds left on the Speed lock; the potion effect is left as it
                    // is.
                    p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Cooldown").replace("%cooldown%", String.valueOf(cooldownSpeed.get(p.getUniqueId())))));
                }
            }
        }
    }

    /**
     * When the menu opens, draws the Fly item from the player's permission and stored flag:
     * NOPERMS without the node, otherwise DISABLE for false and ENABLE for true. The item is
     * written into the opening inventory, so it shows the stored state when the view appears.
     */
    @EventHandler
    public void onInventoryOpenItemFly(InventoryOpenEvent e){

        String name = ChatColor.translateAlternateColorCodes('&', Main.get().getConfig().getString("Inventory.Name"));
        String plainName = ChatColor.stripColor(name);
        String title = ChatColor.stripColor(e.getView().getTitle());

        if (title.equals(plainName)) {

         // getPlayer returns a HumanEntity; the cast assumes a player opened the view.
         Player p = (Player) e.getPlayer();

         if (!p.hasPermission("vop.fly.use")) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Fly.Slot"));
      } else if (!SQLPlayerData.getFly(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Fly.Slot"));
      } else if (SQLPlayerData.getFly(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Fly.Slot"));
      }
  }
}

/**
 * Same as the Fly open handler, for the JoinEffect item.
 */
@EventHandler
public void onInventoryOpenItemWool(InventoryOpenEvent e){

    String name = ChatColor.translateAlternateColorCodes('&', Main.get().getConfig().getString("Inventory.Name"));
    String plainName = ChatColor.stripColor(name);
    String title = ChatColor.stripColor(e.getView().getTitle());

    if (title.equals(plainName)) {

      Player p = (Player) e.getPlayer();

      if (!p.hasPermission("vop.joineffect.use")) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.JoinEffect.Slot"));
      } else if (!SQLPlayerData.getJoinEffect(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.JoinEffect.Slot"));
      } else if (SQLPlayerData.getJoinEffect(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.JoinEffect.Slot"));
      }
  }
}

/**
 * Same as the Fly open handler, for the MessageJoin item, its vop.messagejoin.use node and its
 * stored flag.
 */
@EventHandler
public void onInventoryOpenItemMessageJoin(InventoryOpenEvent e){

    String name = ChatColor.translateAlternateColorCodes('&', Main.get().getConfig().getString("Inventory.Name"));
    String plainName = ChatColor.stripColor(name);
    String title = ChatColor.stripColor(e.getView().getTitle());

    if (title.equals(plainName)) {

      Player p = (Player) e.getPlayer();

      if (!p.hasPermission("vop.messagejoin.use")) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.MessageJoin.Slot"));
      } else if (!SQLPlayerData.getMessageJoin(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.MessageJoin.Slot"));
      } else if (SQLPlayerData.getMessageJoin(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.MessageJoin.Slot"));
      }
  }
}

/**
 * Draws the Visibility item only. It does not hide or show any players, so opening the menu leaves
 * the current view of other players unchanged.
 */
@EventHandler
public void onInventoryOpenItemVisibility(InventoryOpenEvent e){

    String name = ChatColor.translateAlternateColorCodes('&', Main.get().getConfig().getString("Inventory.Name"));
    String plainName = ChatColor.stripColor(name);
    String title = ChatColor.stripColor(e.getView().getTitle());

    if (title.equals(plainName)) {

      Player p = (Player) e.getPlayer();

      if (!p.hasPermission("vop.visibility.use")) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Visibility.Slot"));
      } else if (!SQLPlayerData.getVisibility(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Visibility.Slot"));
      } else if (SQLPlayerData.getVisibility(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Visibility.Slot"));
      }
  }
}

/**
 * Draws the Chat item from the stored flag. HideChat is not touched here, so it changes only
 * through menu clicks.
 */
@EventHandler
public void onInventoryOpenItemChat(InventoryOpenEvent e){

    String name = ChatColor.translateAlternateColorCodes('&', Main.get().getConfig().getString("Inventory.Name"));
    String plainName = ChatColor.stripColor(name);
    String title = ChatColor.stripColor(e.getView().getTitle());

    if (title.equals(plainName)) {

      Player p = (Player) e.getPlayer();

      if (!p.hasPermission("vop.chat.use")) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Chat.Slot"));
      } else if (!SQLPlayerData.getChat(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Chat.Slot"));
      } else if (SQLPlayerData.getChat(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Chat.Slot"));
      }
  }
}

/**
 * Same as the Fly open handler, for the Mount item, its vop.mount.use node and its stored flag.
 */
@EventHandler
public void onInventoryOpenItemMount(InventoryOpenEvent e){

    String name = ChatColor.translateAlternateColorCodes('&', Main.get().getConfig().getString("Inventory.Name"));
    String plainName = ChatColor.stripColor(name);
    String title = ChatColor.stripColor(e.getView().getTitle());

    if (title.equals(plainName)) {

      Player p = (Player) e.getPlayer();

      if (!p.hasPermission("vop.mount.use")) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Mount.Slot"));
      } else if (!SQLPlayerData.getMount(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Mount.Slot"));
      } else if (SQLPlayerData.getMount(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Mount.Slot"));
      }
  }
}

/**
 * Draws the Speed item only; the potion effect is neither added nor removed on open.
 */
@EventHandler
public void onInventoryOpenItemSpeed(InventoryOpenEvent e){

    String name = ChatColor.translateAlternateColorCodes('&', Main.get().getConfig().getString("Inventory.Name"));
    String plainName = ChatColor.stripColor(name);
    String title = ChatColor.stripColor(e.getView().getTitle());

    if (title.equals(plainName)) {

      Player p = (Player) e.getPlayer();

      if (!p.hasPermission("vop.speed.use")) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "NOPERMS", Main.get().getConfig().getInt("Inventory.Speed.Slot"));
      } else if (!SQLPlayerData.getSpeed(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "DISABLE", Main.get().getConfig().getInt("Inventory.Speed.Slot"));
      } else if (SQLPlayerData.getSpeed(Main.get().getMySQL(), p.getUniqueId())) {
          GuiAdmin.itemToggleED(p, e.getInventory(), "ENABLE", Main.get().getConfig().getInt("Inventory.Speed.Slot"));
      }
  }
}

/**
 * Runs on the chat thread for asynchronous chat. If the sender's name is in HideChat, every online
 * player named in the set is taken off the recipients, and then the message is cancelled outright.
 * No one receives it, and the sender gets Message_ChatActivate instead. A sender not in the set
 * passes with cancelled set to false, which also clears a cancel made by a listener that ran
 * earlier.
 */
@EventHandler
public void onPlayerChatEvent(final AsyncPlayerChatEvent event){
   Player p = event.getPlayer();

   messageAdmin messageA = messageAdmin.getManager();
   final FileConfiguration messagesfile = messageA.messages();

   if (HideChat.contains(p.getName())) {

      // The iterator of a concurrent key set can walk the names while menu clicks on the main
      // thread add or remove them.
      Iterator<String> iterator = HideChat.iterator();

      while (iterator.hasNext()) {
        // Each name is resolved to an online player through the server, once for every message
        // sent.
        Player target = Main.get().getServer().getPlayer(iterator.next());
        event.getRecipients().remove(target);
    }

      event.setCancelled(true);
      p.sendMessage(chatManager.chat(p, messagesfile.getString("Message.Chat.Message_ChatActivate")));

} else if (!HideChat.contains(p.getName())) {
    event.setCancelled(false);
}
}

/**
 * Handles a right-click on another player. If the clicker's stored Mount flag is true, the clicker
 * becomes the passenger of the clicked player. Otherwise the clicker gets
 * Message.Mount.Player_Disabled with %player_mount% replaced by the clicked player's name, and the
 * interaction is cancelled. Right-clicks on entities that are not players are ignored.
 */
@EventHandler
public void onMontura(PlayerInteractEntityEvent e){

    if (e.getRightClicked() instanceof Player) {
      Player player = e.getPlayer();
      Player interactuado = (Player)e.getRightClicked();

      messageAdmin messageA = messageAdmin.getManager();
      final FileConfiguration messagesfile = messageA.messages();

      // The flag is read from the database on every interaction, so a toggle in the menu applies
      // to the next right-click.
      if (SQLPlayerData.getMount(Main.get().getMySQL(), player.getUniqueId())) {
            interactuado.setPassenger(player);
        } else if (!SQLPlayerData.getMount(Main.get().getMySQL(), player.getUniqueId())) {
            player.sendMessage(chatManager.chat(player, messagesfile.getString("Message.Mount.Player_Disabled").replace("%player_mount%", interactuado.getName())));
            e.setCancelled(true);
        }

    }

}

}
