/*
 * Builds and opens a per-player settings inventory whose item materials, amounts, data values,
 * names, lore and slots all come from the plugin config under the Inventory section. openGui calls
 * one builder per setting. Each builder sets the %status% lore text from the player's permission
 * and the value stored through SQLPlayerData, and openGui then calls itemToggleED to place an
 * enable or disable head one row below that item. The heads get custom skin textures from
 * getCustomSkull1_8 or getCustomSkull1_9, which share one cached reflected field. Every static
 * method reads the static plugin reference, so a GuiAdmin must be constructed before any of them
 * runs.
 */
package vo.Admin;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import vo.Listener.SQLPlayerData;
import vo.Main;
import vo.Manager.chatManager;
import com.cryptomorin.xseries.XMaterial;

public class GuiAdmin
{
    /**
     * Static so the static builders can reach the config and database; each new GuiAdmin
     * overwrites it for every caller.
     */
    private static Main pl;
    public GuiAdmin(Main pl)
    {
        // Assigning through this writes the shared static field, not a per-instance copy.
        this.pl = pl;
    }

    public static int taskIDN = 0;
    /**
     * Reflected handle to the skull meta's profile field. It is looked up on first use by either
     * skull factory and then reused for every later head.
     */
    private static Field profileField;

    /**
     * Items go in a fixed order, each setting's item first and then its toggle head, because
     * itemToggleED places nothing under an empty slot. The stored boolean alone chooses ENABLE or
     * DISABLE. The permission check inside each builder only changes the lore, so a player without
     * permission still gets a head that matches the stored value.
     */
    public void openGui(Player p)
    {
        // Bukkit accepts only multiples of 9 for a chest inventory size, so Inventory.Size must be
        // 9, 18, 27, 36, 45 or 54. The title is Inventory.Name passed through chatManager.chat for
        // this player.
        Inventory inv=Bukkit.createInventory(null, pl.getConfig().getInt("Inventory.Size"),
                chatManager.chat(p, pl.getConfig().getString("Inventory.Name")));

        // Runs before the toggle call below so the Visibility slot is already filled when
        // itemToggleED checks it.
        itemVisibility(p, inv);
        // A true stored value gives the ENABLE head. The else branch queries the database again
        // and handles false with the DISABLE head.
        if(SQLPlayerData.getVisibility(pl.getMySQL(),p.getUniqueId()))
            {
                itemToggleED(p, inv,"ENABLE",pl.getConfig().getInt("Inventory.Visibility.Slot"));
            }
            else if(!SQLPlayerData.getVisibility(pl.getMySQL(),p.getUniqueId()))
            {
                itemToggleED(p, inv,"DISABLE",pl.getConfig().getInt("Inventory.Visibility.Slot"));
            }

        // Chat follows the same item-then-head pattern, with its head placed at
        // Inventory.Chat.Slot plus 9.
        itemChat(p, inv);
        if(SQLPlayerData.getChat(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"ENABLE",pl.getConfig().getInt("Inventory.Chat.Slot"));
        }
        else if(!SQLPlayerData.getChat(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"DISABLE",pl.getConfig().getInt("Inventory.Chat.Slot"));
        }

        // Speed, Mount, MessageJoin, Fly and JoinEffect below repeat the pattern, each with its
        // own Slot key and SQLPlayerData getter.
        itemSpeed(p, inv);
        if(SQLPlayerData.getSpeed(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"ENABLE",pl.getConfig().getInt("Inventory.Speed.Slot"));
        }
        else if(!SQLPlayerData.getSpeed(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"DISABLE",pl.getConfig().getInt("Inventory.Speed.Slot"));
        }

        itemMount(p, inv);
        if(SQLPlayerData.getMount(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"ENABLE",pl.getConfig().getInt("Inventory.Mount.Slot"));
        }
        else if(!SQLPlayerData.getMount(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"DISABLE",pl.getConfig().getInt("Inventory.Mount.Slot"));
        }

        itemMessageJoin(p, inv);
        if(SQLPlayerData.getMessageJoin(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"ENABLE",pl.getConfig().getInt("Inventory.MessageJoin.Slot"));
        }
        else if(!SQLPlayerData.getMessageJoin(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"DISABLE",pl.getConfig().getInt("Inventory.MessageJoin.Slot"));
        }

        itemFly(p, inv);
        if(SQLPlayerData.getFly(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"ENABLE",pl.getConfig().getInt("Inventory.Fly.Slot"));
        }
        else if(!SQLPlayerData.getFly(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"DISABLE",pl.getConfig().getInt("Inventory.Fly.Slot"));
        }

        // The JoinEffect builder and its toggle both read Inventory.JoinEffect.Slot, so the head
        // lands directly below the item it belongs to.
        itemJoinWool(p, inv);
        if(SQLPlayerData.getJoinEffect(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"ENABLE",pl.getConfig().getInt("Inventory.JoinEffect.Slot"));
        }
        else if(!SQLPlayerData.getJoinEffect(pl.getMySQL(),p.getUniqueId()))
        {
            itemToggleED(p, inv,"DISABLE",pl.getConfig().getInt("Inventory.JoinEffect.Slot"));
        }

        // The close button gets no toggle head. It is placed after all the toggles, so a
        // Close.Slot equal to some toggle slot plus 9 replaces that head.
        itemClose(p,inv);
        // The profile head is optional and is also placed last, after every toggle head has been
        // set.
        if(pl.getConfig().getBoolean("Inventory.Profile.Enable"))
        {
            itemProfile(p, inv);
        }
        p.openInventory(inv);
    }

    /**
     * XMaterial.valueOf needs the exact enum constant name, so an unknown Close.Material string
     * throws IllegalArgumentException before anything is placed. The Data int is cast to short, so
     * values outside -32768..32767 wrap; for example, 65535 becomes -1. Lore lines keep their
     * config order, and a missing Lore key gives an empty list and so an empty lore.
     */
    public static ItemStack itemClose(Player p, Inventory inv)
    {
        ItemStack close = new ItemStack(
                XMaterial.valueOf(pl.getConfig().getString("Inventory.Close.Material")).parseMaterial()
                ,pl.getConfig().getInt("Inventory.Close.Amount"), (short)pl.getConfig().getInt("Inventory.Close.Data"));
        ItemMeta closemeta = close.getItemMeta();
        closemeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.Close.DisplayName")));
        List<String> lore1for = pl.getConfig().getStringList("Inventory.Close.Lore");
        ArrayList<String> lore1= new ArrayList<>();
        for(String l : lore1for) {
            lore1.add(chatManager.chat(p, l));
        }
        closemeta.setLore(lore1);
        close.setItemMeta(closemeta);
        // The item is both placed and returned; openGui ignores the returned stack.
        inv.setItem(pl.getConfig().getInt("Inventory.Close.Slot"), close);
        return close;
    }

    /**
     * Shows the viewer's own head at Inventory.Profile.Slot. The server version comes from the
     * fourth dot-separated part of the server class's package name. For example, v1_8_R3 loses v
     * and R to give 1_8_3, and then 1.8.3 once underscores become dots. A version string
     * containing none of the listed values places nothing and returns null.
     */
    public static ItemStack itemProfile(Player p, Inventory inv)
    {
        ItemStack profile = null;
        String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3]
                .replace("v", "")
                .replace("R", "")
                .replace("_", ".");
        // contains rather than equals, so any 1.8 revision string such as 1.8.1 or 1.8.3 takes
        // this branch.
        if(version.contains("1.8"))
        {
            // Data value 3 selects the player-head variant of the legacy skull item.
            profile = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
            SkullMeta profilemeta = (SkullMeta) profile.getItemMeta();
            profilemeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.Profile.DisplayName")));
            // Owner is set by name, so the head shows whatever skin the client resolves for that
            // name.
            profilemeta.setOwner(p.getName());
            List<String> lore1for = pl.getConfig().getStringList("Inventory.Profile.Lore");
            ArrayList<String> lore1= new ArrayList<>();
            for(String l : lore1for) {
                lore1.add(chatManager.chat(p, l));
            }
            profilemeta.setLore(lore1);
            profile.setItemMeta(profilemeta);
            inv.setItem(pl.getConfig().getInt("Inventory.Profile.Slot"), profile);
        }
        else
        {
            // Only these version substrings are tested. XMaterial.PLAYER_HEAD resolves to the
            // matching Material for the running server, so one branch covers both the legacy and
            // the newer names.
            if(version.contains("1.9") || version.contains("1.10") || version.contains("1.11") || version.contains("1.12")
                    || version.contains("1.13") || version.contains("1.14") || version.contains("1.15"))
            {
                profile = new ItemStack(XMaterial.PLAYER_HEAD.parseMaterial(), 1);
                SkullMeta profilemeta = (SkullMeta) profile.getItemMeta();
                profilemeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.Profile.DisplayName")));
                profilemeta.setOwner(p.getName());
                List<String> lore1for = pl.getConfig().getStringList("Inventory.Profile.Lore");
                ArrayList<String> lore1= new ArrayList<>();
                for(String l : lore1for) {
                    lore1.add(chatManager.chat(p, l));
                }
                profilemeta.setLore(lore1);
                profile.setItemMeta(profilemeta);
                // Same slot key as the 1.8 branch, so the head's position does not depend on the
                // version.
                inv.setItem(pl.getConfig().getInt("Inventory.Profile.Slot"), profile);
            }
        }
        // Null when no version branch matched; openGui does not use the return value.
        return profile;
    }

    /**
     * Lore has three outcomes. Without vop.messagejoin.use every %status% becomes
     * Inventory.Status.NoPerms. With the permission, the stored MessageJoin value picks
     * Status.Enable or Status.Disable. The status text goes through chatManager.chat before
     * substitution and the whole line goes through it again afterwards, so the inserted text is
     * processed twice.
     */
    public static ItemStack itemMessageJoin(Player p, Inventory inv)
    {
        ItemStack messagejoin = new ItemStack(
                XMaterial.valueOf(pl.getConfig().getString("Inventory.MessageJoin.Material")).parseMaterial()
                ,pl.getConfig().getInt("Inventory.MessageJoin.Amount"), (short)pl.getConfig().getInt("Inventory.MessageJoin.Data"));
        ItemMeta messagejoinmeta = messagejoin.getItemMeta();
        messagejoinmeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.MessageJoin.DisplayName")));
        List<String> lore1for = pl.getConfig().getStringList("Inventory.MessageJoin.Lore");
        ArrayList<String> lore1= new ArrayList<>();
        if(p.hasPermission("vop.messagejoin.use"))
        {
            // This query is separate from the one openGui makes for the toggle head, so opening
            // the menu reads the stored value more than once.
            if(SQLPlayerData.getMessageJoin(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    // replace works on the raw config line; lines without %status% pass through
                    // unchanged apart from chatManager.chat.
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Enable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
            else if(!SQLPlayerData.getMessageJoin(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Disable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
        }
        else if(!p.hasPermission("vop.messagejoin.use"))
        {
            for (String l : lore1for) {
                l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.NoPerms")));
                lore1.add(chatManager.chat(p, l));
            }
        }
        messagejoinmeta.setLore(lore1);
        messagejoin.setItemMeta(messagejoinmeta);
        // openGui reads the same MessageJoin.Slot key for the head, which goes nine slots below.
        inv.setItem(pl.getConfig().getInt("Inventory.MessageJoin.Slot"), messagejoin);
        return messagejoin;
    }

    /**
     * Visibility item, following the itemMessageJoin lore rules with vop.visibility.use and
     * SQLPlayerData.getVisibility, and reading every item field from Inventory.Visibility.
     */
    public static ItemStack itemVisibility(Player p, Inventory inv)
    {
        ItemStack visibility = new ItemStack(
                XMaterial.valueOf(pl.getConfig().getString("Inventory.Visibility.Material")).parseMaterial()
                ,pl.getConfig().getInt("Inventory.Visibility.Amount"), (short)pl.getConfig().getInt("Inventory.Visibility.Data"));
        ItemMeta visibilitymeta = visibility.getItemMeta();
        visibilitymeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.Visibility.DisplayName")));
        List<String> lore1for = pl.getConfig().getStringList("Inventory.Visibility.Lore");
        ArrayList<String> lore1= new ArrayList<>();
        if(p.hasPermission("vop.visibility.use"))
        {
            if(SQLPlayerData.getVisibility(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%",  chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Enable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
            else if(!SQLPlayerData.getVisibility(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Disable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
        }
        else if(!p.hasPermission("vop.visibility.use"))
        {
            // All three lore branches share the one Lore list and differ only in the text inserted
            // for %status%.
            for (String l : lore1for) {
                l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.NoPerms")));
                lore1.add(chatManager.chat(p, l));
            }
        }
        visibilitymeta.setLore(lore1);
        visibility.setItemMeta(visibilitymeta);
        // openGui calls itemToggleED for this slot right after this returns.
        inv.setItem(pl.getConfig().getInt("Inventory.Visibility.Slot"), visibility);
        return visibility;
    }

    /**
     * Chat item, following the same lore rules, gated by vop.chat.use and the stored chat value,
     * with all fields read from Inventory.Chat.
     */
    public static ItemStack itemChat(Player p, Inventory inv)
    {
        ItemStack chat = new ItemStack(
                XMaterial.valueOf(pl.getConfig().getString("Inventory.Chat.Material")).parseMaterial()
                ,pl.getConfig().getInt("Inventory.Chat.Amount"), (short)pl.getConfig().getInt("Inventory.Chat.Data"));
        ItemMeta chatmeta = chat.getItemMeta();
        chatmeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.Chat.DisplayName")));
        List<String> lore1for = pl.getConfig().getStringList("Inventory.Chat.Lore");
        ArrayList<String> lore1= new ArrayList<>();
        if(p.hasPermission("vop.chat.use"))
        {
            if(SQLPlayerData.getChat(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Enable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
            else if(!SQLPlayerData.getChat(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Disable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
        }
        else if(!p.hasPermission("vop.chat.use"))
        {
            // Without the permission the lore shows NoPerms, but openGui still places a head
            // chosen from the stored chat value.
            for (String l : lore1for) {
                l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.NoPerms")));
                lore1.add(chatManager.chat(p, l));
            }
        }
        chatmeta.setLore(lore1);
        chat.setItemMeta(chatmeta);
        inv.setItem(pl.getConfig().getInt("Inventory.Chat.Slot"), chat);
        return chat;
    }

    /**
     * Speed item, following the same lore rules, gated by vop.speed.use and
     * SQLPlayerData.getSpeed, with fields from Inventory.Speed.
     */
    public static ItemStack itemSpeed(Player p, Inventory inv)
    {
        ItemStack speed = new ItemStack(
                XMaterial.valueOf(pl.getConfig().getString("Inventory.Speed.Material")).parseMaterial()
                ,pl.getConfig().getInt("Inventory.Speed.Amount"), (short)pl.getConfig().getInt("Inventory.Speed.Data"));
        ItemMeta speedmeta = speed.getItemMeta();
        speedmeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.Speed.DisplayName")));
        List<String> lore1for = pl.getConfig().getStringList("Inventory.Speed.Lore");
        ArrayList<String> lore1= new ArrayList<>();
        if(p.hasPermission("vop.speed.use"))
        {
            // When the permission is held, the stored flag alone decides between the Enable and
            // Disable status text.
            if(SQLPlayerData.getSpeed(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Enable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
            else if(!SQLPlayerData.getSpeed(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Disable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
        }
        else if(!p.hasPermission("vop.speed.use"))
        {
            for (String l : lore1for) {
                l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.NoPerms")));
                lore1.add(chatManager.chat(p, l));
            }
        }
        speedmeta.setLore(lore1);
        speed.setItemMeta(speedmeta);
        inv.setItem(pl.getConfig().getInt("Inventory.Speed.Slot"), speed);
        return speed;
    }

    /**
     * Mount item, following the same lore rules, gated by vop.mount.use and
     * SQLPlayerData.getMount, with fields from Inventory.Mount.
     */
    public static ItemStack itemMount(Player p, Inventory inv)
    {
        ItemStack mount = new ItemStack(
                XMaterial.valueOf(pl.getConfig().getString("Inventory.Mount.Material")).parseMaterial()
                ,pl.getConfig().getInt("Inventory.Mount.Amount"), (short)pl.getConfig().getInt("Inventory.Mount.Data"));
        ItemMeta mountmeta = mount.getItemMeta();
        mountmeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.Mount.DisplayName")));
        List<String> lore1for = pl.getConfig().getStringList("Inventory.Mount.Lore");
        ArrayList<String> lore1= new ArrayList<>();
        if(p.hasPermission("vop.mount.use"))
        {
            if(SQLPlayerData.getMount(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Enable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
            else if(!SQLPlayerData.getMount(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Disable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
        }
        else if(!p.hasPermission("vop.mount.use"))
        {
            for (String l : lore1for) {
                l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.NoPerms")));
                lore1.add(chatManager.chat(p, l));
            }
        }
        // Lore is replaced wholesale, so any default lore on the material is dropped.
        mountmeta.setLore(lore1);
        mount.setItemMeta(mountmeta);
        inv.setItem(pl.getConfig().getInt("Inventory.Mount.Slot"), mount);
        return mount;
    }

    /**
     * Fly item, following the same lore rules, gated by vop.fly.use and SQLPlayerData.getFly, with
     * fields from Inventory.Fly.
     */
    public static ItemStack itemFly(Player p, Inventory inv)
    {
        ItemStack fly = new ItemStack(
                XMaterial.valueOf(pl.getConfig().getString("Inventory.Fly.Material")).parseMaterial()
                ,pl.getConfig().getInt("Inventory.Fly.Amount"), (short)pl.getConfig().getInt("Inventory.Fly.Data"));
        ItemMeta flymeta = fly.getItemMeta();
        flymeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.Fly.DisplayName")));
        List<String> lore1for = pl.getConfig().getStringList("Inventory.Fly.Lore");
        ArrayList<String> lore1= new ArrayList<>();
        if(p.hasPermission("vop.fly.use"))
        {
            if(SQLPlayerData.getFly(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Enable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
            else if(!SQLPlayerData.getFly(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Disable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
        }
        else if(!p.hasPermission("vop.fly.use"))
        {
            // Status.NoPerms is read from config inside the loop, once per lore line.
            for (String l : lore1for) {
                l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.NoPerms")));
                lore1.add(chatManager.chat(p, l));
            }
        }
        flymeta.setLore(lore1);
        fly.setItemMeta(flymeta);
        inv.setItem(pl.getConfig().getInt("Inventory.Fly.Slot"), fly);
        return fly;
    }

    /**
     * Same pattern as itemMessageJoin, using the JoinEffect keys, vop.joineffect.use and getJoinEffect.
     */
    public static ItemStack itemJoinWool(Player p, Inventory inv)
    {
        // An unknown JoinEffect.Material name makes XMaterial.valueOf throw, which stops openGui
        // before the inventory is opened.
        ItemStack Wool = new ItemStack(
                XMaterial.valueOf(pl.getConfig().getString("Inventory.JoinEffect.Material")).parseMaterial()
                ,pl.getConfig().getInt("Inventory.JoinEffect.Amount"), (short)pl.getConfig().getInt("Inventory.JoinEffect.Data"));
        ItemMeta Woolmeta = Wool.getItemMeta();
        Woolmeta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.JoinEffect.DisplayName")));
        List<String> lore1for = pl.getConfig().getStringList("Inventory.JoinEffect.Lore");
        ArrayList<String> lore1= new ArrayList<>();
        if(p.hasPermission("vop.joineffect.use"))
        {
            if(SQLPlayerData.getJoinEffect(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Enable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
            else if(!SQLPlayerData.getJoinEffect(pl.getMySQL(), p.getUniqueId()))
            {
                for (String l : lore1for) {
                    l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.Disable")));
                    lore1.add(chatManager.chat(p, l));
                }
            }
        }
        else if(!p.hasPermission("vop.joineffect.use"))
        {
            for (String l : lore1for) {
                l=l.replace("%status%", chatManager.chat(p, pl.getConfig().getString("Inventory.Status.NoPerms")));
                lore1.add(chatManager.chat(p, l));
            }
        }
        Woolmeta.setLore(lore1);
        Wool.setItemMeta(Woolmeta);
        // Any item already in this slot is replaced.
        inv.setItem(pl.getConfig().getInt("Inventory.JoinEffect.Slot"), Wool);
        return Wool;
    }

    // Places the toggle indicator head in the row directly below the given slot
    public static void itemToggleED(Player p, Inventory inv, String type, int slot)
    {
        // Parsed the same way as in itemProfile. For example, v1_12_R1 becomes 1.12.1, which
        // matches the 1.12 test below.
        String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3]
                .replace("v", "")
                .replace("R", "")
                .replace("_", ".");
        // type is compared case-sensitively with ENABLE, DISABLE and NOPERMS; any other string
        // places nothing.
        if(type.equals("ENABLE"))
        {
            // The head is placed only when the slot above already holds an item, which is why each
            // builder must run before its toggle call.
            if(inv.getItem(slot)!=null)
            {
                if(version.contains("1.8"))
                {
                    // The configured Minecraft-URL value is appended to the texture base inside
                    // the skull factory, so the config holds only the trailing path part.
                    ItemStack item = new ItemStack(getCustomSkull1_8(pl.getConfig().getString("Inventory.ToggleItem.ENABLE.Minecraft-URL")));
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.ToggleItem.ENABLE.DisplayName")));
                    List<String> lore = pl.getConfig().getStringList("Inventory.ToggleItem.ENABLE.Lore");
                    ArrayList<String> coloredLore = new ArrayList<>();

                    for(String s : lore){
                        coloredLore.add(chatManager.chat(p, s));
                    }

                    meta.setLore(coloredLore);
                    item.setItemMeta(meta);
                    // slot+9 is the same column one row down in a nine-wide chest. For example, a
                    // setting at slot 10 gets its head at 19, so the configured slot must stay
                    // below Inventory.Size minus 9.
                    inv.setItem(slot+9, item);
                }
                else if(version.contains("1.9") || version.contains("1.10") || version.contains("1.11")
                        || version.contains("1.12") || version.contains("1.13") || version.contains("1.14") || version.contains("1.15"))
                {
                    ItemStack item = new ItemStack(getCustomSkull1_9(pl.getConfig().getString("Inventory.ToggleItem.ENABLE.Minecraft-URL")));
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.ToggleItem.ENABLE.DisplayName")));
                    List<String> lore = pl.getConfig().getStringList("Inventory.ToggleItem.ENABLE.Lore");
                    ArrayList<String> coloredLore = new ArrayList<>();

                    for(String s : lore){
                        coloredLore.add(chatManager.chat(p, s));
                    }

                    meta.setLore(coloredLore);
                    item.setItemMeta(meta);
                    inv.setItem(slot+9, item);
                }
            }
        }
        else if(type.equals("DISABLE"))
        {
            if(inv.getItem(slot)!=null)
            {
                if(version.contains("1.8"))
                {
                    // DISABLE reads its own texture, name and lore from the ToggleItem.DISABLE
                    // section but lands in the same slot+9.
                    ItemStack item2 = new ItemStack(getCustomSkull1_8(pl.getConfig().getString("Inventory.ToggleItem.DISABLE.Minecraft-URL")));
                    ItemMeta meta2 = item2.getItemMeta();
                    meta2.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.ToggleItem.DISABLE.DisplayName")));
                    List<String> lore2 = pl.getConfig().getStringList("Inventory.ToggleItem.DISABLE.Lore");
                    ArrayList<String> coloredLore2 = new ArrayList<>();
                    for(String s : lore2){
                        coloredLore2.add(chatManager.chat(p, s));
                    }
                    meta2.setLore(coloredLore2);
                    item2.setItemMeta(meta2);
                    inv.setItem(slot+9, item2);
                }
                else if(version.contains("1.9") || version.contains("1.10") || version.contains("1.11")
                        || version.contains("1.12") || version.contains("1.13") || version.contains("1.14") || version.contains("1.15"))
                {
                    // Same as the 1.8 DISABLE branch except that the head comes from
                    // getCustomSkull1_9.
                    ItemStack item2 = new ItemStack(getCustomSkull1_9(pl.getConfig().getString("Inventory.ToggleItem.DISABLE.Minecraft-URL")));
                    ItemMeta meta2 = item2.getItemMeta();
                    meta2.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.ToggleItem.DISABLE.DisplayName")));
                    List<String> lore2 = pl.getConfig().getStringList("Inventory.ToggleItem.DISABLE.Lore");
                    ArrayList<String> coloredLore2 = new ArrayList<>();
                    for(String s : lore2){
                        coloredLore2.add(chatManager.chat(p, s));
                    }
                    meta2.setLore(coloredLore2);
                    item2.setItemMeta(meta2);
                    inv.setItem(slot+9, item2);
                }
            }
        }
        else if(type.equals("NOPERMS"))
        {
            // openGui never passes NOPERMS. This branch takes its texture, name and lore from the
            // ToggleItem.NOPERMS section.
            if(inv.getItem(slot)!=null)
            {
                if(version.contains("1.8"))
                {
                    ItemStack item3 = new ItemStack(getCustomSkull1_8(pl.getConfig().getString("Inventory.ToggleItem.NOPERMS.Minecraft-URL")));
                    ItemMeta meta3 = item3.getItemMeta();
                    meta3.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.ToggleItem.NOPERMS.DisplayName")));
                    List<String> lore3 = pl.getConfig().getStringList("Inventory.ToggleItem.NOPERMS.Lore");
                    ArrayList<String> coloredLore3 = new ArrayList<>();
                    for(String s : lore3){
                        coloredLore3.add(chatManager.chat(p, s));
                    }
                    meta3.setLore(coloredLore3);
                    item3.setItemMeta(meta3);
                    inv.setItem(slot+9, item3);
                }
                else if(version.contains("1.9") || version.contains("1.10") || version.contains("1.11")
                        || version.contains("1.12") || version.contains("1.13") || version.contains("1.14") || version.contains("1.15"))
                {
                    ItemStack item3 = new ItemStack(getCustomSkull1_9(pl.getConfig().getString("Inventory.ToggleItem.NOPERMS.Minecraft-URL")));
                    ItemMeta meta3 = item3.getItemMeta();
                    meta3.setDisplayName(chatManager.chat(p, pl.getConfig().getString("Inventory.ToggleItem.NOPERMS.DisplayName")));
                    List<String> lore3 = pl.getConfig().getStringList("Inventory.ToggleItem.NOPERMS.Lore");
                    ArrayList<String> coloredLore3 = new ArrayList<>();
                    for(String s : lore3){
                        coloredLore3.add(chatManager.chat(p, s));
                    }
                    meta3.setLore(coloredLore3);
                    item3.setItemMeta(meta3);
                    inv.setItem(slot+9, item3);
                }
            }
        }
    }

    /**
     * Builds a legacy player head carrying a custom skin. A GameProfile with a random UUID and no
     * name gets a textures property, and its value is the Base64 of a small JSON-like object
     * holding the full texture URL. The profile is then written into the meta's profile field by
     * reflection.
     */
    public static ItemStack getCustomSkull1_8(String minecraftURL)
    {
        ItemStack item1 = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        String url = "https://textures.minecraft.net/texture/" + minecraftURL;
        SkullMeta meta = (SkullMeta) item1.getItemMeta();
        // A fresh random UUID on every call means two heads with the same texture still carry
        // different profile ids.
        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        // Base64 output is plain ASCII, so turning the encoded bytes back into a String with the
        // default charset keeps the value intact.
        byte[] data = Base64.getEncoder().encode(String.format("{textures:{SKIN:{url:\"%s\"}}}", url).getBytes());
        profile.getProperties().put("textures", new Property("textures", new String(data)));

        try {
            // The field is looked up on this meta's class only the first time and then kept in the
            // static cache.
            if(profileField==null)
                profileField = meta.getClass().getDeclaredField("profile");
            // setAccessible lifts Java access checks so the field can be written even if it is not
            // public.
            profileField.setAccessible(true);
            profileField.set(meta, profile);
            item1.setItemMeta(meta);
            return item1;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same construction as getCustomSkull1_8, but starts from XMaterial.PLAYER_HEAD; itemToggleED
     * uses it for the 1.9 to 1.15 branches.
     */
    public static ItemStack getCustomSkull1_9(String minecraftURL)
    {
        ItemStack item2 = new ItemStack(XMaterial.PLAYER_HEAD.parseMaterial(), 1);
        String url1 = "https://textures.minecraft.net/texture/" + minecraftURL;
        SkullMeta meta1 = (SkullMeta) item2.getItemMeta();
        GameProfile profile1 = new GameProfile(UUID.randomUUID(), null);
        byte[] data1 = Base64.getEncoder().encode(String.format("{textures:{SKIN:{url:\"%s\"}}}", url1).getBytes());
        profile1.getProperties().put("textures", new Property("textures", new String(data1)));

        try {
            // Shares profileField with getCustomSkull1_8, so whichever factory runs first fixes
            // the class the field was looked up on.
            if(profileField==null)
                profileField = meta1.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(meta1, profile1);
            // The meta has to be set back on the stack for the injected profile to take effect on
            // the returned item.
            item2.setItemMeta(meta1);
            return item2;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
