// Part of the stand-in server (no registry here serves a Minecraft server): a connected player.
// Everything done to the player is printed as one line that names the player.
package org.bukkit.craftbukkit.v1_12_R1;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private InventoryView view;

    /** The UUID follows from the name, as on a server in offline mode, so a rejoin keeps it. */
    public StandInPlayer(StandInServer server, String name, boolean op, Location location) {
        super(server, location);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
    }

    @Override
    protected String label() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** No permission is declared or granted here, so each one defaults to op. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public Location getEyeLocation() {
        Location eyes = getLocation();
        eyes.setY(eyes.getY() + 1.62);
        return eyes;
    }

    @Override
    public void sendMessage(String message) {
        print("message: " + message);
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        print("sound: " + sound);
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        print("title: " + title + " | subtitle: " + subtitle);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        print("potion effect added: " + effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        print("potion effect removed: " + type.getName());
    }

    @Override
    public void setAllowFlight(boolean flight) {
        print("allow flight: " + flight);
    }

    /** A player always sees themselves, so hiding or showing oneself does nothing. */
    @Override
    public void hidePlayer(Player player) {
        if (player != this) {
            print("hides " + player.getName());
        }
    }

    @Override
    public void showPlayer(Player player) {
        if (player != this) {
            print("shows " + player.getName());
        }
    }

    /** Fires the InventoryOpenEvent first; unless it is cancelled, the inventory is open and printed. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        InventoryView opened = new InventoryView(this, inventory);
        if (server.callEvent(new InventoryOpenEvent(opened)).isCancelled()) {
            return null;
        }
        view = opened;
        printInventory();
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            view = null;
            print("inventory closed");
        }
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public void printInventory() {
        if (view == null) {
            print("no inventory open");
            return;
        }
        print("inventory opened: " + view.getTitle());
        Inventory inventory = view.getTopInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                print("  slot " + slot + ": " + item);
            }
        }
    }

    void moveTo(Location to) {
        location = to;
        print("moved to " + to);
    }
}
