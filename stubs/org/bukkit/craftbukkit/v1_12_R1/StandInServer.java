// The stand-in server (no registry here serves a Minecraft server). It loads the plug-in that
// plugin.yml on the class path names, enables it, and takes console lines until "stop":
//   join NAME [op] | quit NAME | command NAME|console TEXT | click NAME SLOT | inv NAME
//   chest NAME | chat NAME TEXT | rightclick NAME TARGET | move NAME X Y Z | wait TICKS | stop
// It does the server's part and no more; every effect is printed as one line.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plays both Server and PluginManager for the one plug-in named by plugin.yml, with a single
 * world, and prints each effect as a line rather than sending it to clients.
 */
public class StandInServer implements Server, PluginManager {
    private final File root;
    private final PrintStream out;
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInWorld world = new StandInWorld(this, "world");
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final ConsoleCommandSender console = this::print;
    private JavaPlugin plugin;
    private boolean enabled;

    /** root is the server's folder: the plug-in's data folder is plugins/NAME in it. */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.stop();
    }

    public void start() {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            Object usage = command.getValue() == null ? null : command.getValue().get("usage");
            commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getKey(), usage == null ? null : usage.toString()));
        }
        print("Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
            enabled = true;
            plugin.onEnable();
        } catch (ReflectiveOperationException | RuntimeException e) {
            print("Error occurred while enabling " + description.getName());
            printStackTrace(e);
            enabled = false;
        }
    }

    /** Players leave, then the plug-in is disabled and its listeners, commands and tasks are dropped. */
    public void stop() {
        for (String name : new ArrayList<>(players.keySet())) {
            quit(name);
        }
        if (enabled) {
            print("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
            enabled = false;
        }
        handlers.clear();
        commands.clear();
        scheduler.cancelAll();
    }

    /** Runs one console line; a line that cannot run is reported and skipped. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "join":
                    join(words[1], words.length > 2 && words[2].equals("op"));
                    break;
                case "quit":
                    quit(words[1]);
                    break;
                case "command":
                    dispatch(words[1].equals("console") ? console : player(words[1]), words[2]);
                    break;
                case "click":
                    click(player(words[1]), Integer.parseInt(words[2]));
                    break;
                case "inv":
                    player(words[1]).printInventory();
                    break;
                case "chest":
                    player(words[1]).openInventory(chest());
                    break;
                case "chat":
                    chat(player(words[1]), words[2]);
                    break;
                case "rightclick":
                    rightClick(player(words[1]), player(words[2]));
                    break;
                case "move":
                    String[] xyz = words[2].split("\\s+");
                    player(words[1]).moveTo(new Location(world, Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])));
                    break;
                case "wait":
                    scheduler.run(Long.parseLong(words[1]));
                    break;
                case "":
                    break;
                default:
                    print("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            print("Could not run \"" + line + "\": " + e);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(this, name, op, world.getSpawnLocation());
        players.put(name.toLowerCase(), player);
        print(name + " logged in" + (op ? " as op" : ""));
        String message = callEvent(new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game")).getJoinMessage();
        if (message != null && !message.isEmpty()) {
            broadcastMessage(message);
        }
    }

    private void quit(String name) {
        StandInPlayer player = player(name);
        player.closeInventory();
        players.remove(name.toLowerCase());
        // No PlayerQuitEvent is fired, unlike on a server, and the left message is always
        // broadcast.
        broadcastMessage("\u00A7e" + player.getName() + " left the game");
    }

    private void dispatch(CommandSender sender, String text) {
        // No PlayerCommandPreprocessEvent or ServerCommandEvent is fired before the command runs,
        // unlike on a server.
        String[] words = text.replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            printStackTrace(e);
        }
    }

    private void click(StandInPlayer player, int slot) {
        if (player.getOpenInventory() == null) {
            player.printInventory();
            return;
        }
        // An allowed click moves no item; only the event's outcome is printed, where a server
        // would carry out the click.
        boolean cancelled = callEvent(new InventoryClickEvent(player.getOpenInventory(), slot)).isCancelled();
        player.print("click on slot " + slot + (cancelled ? " cancelled" : " allowed"));
    }

    /** A chest that is not the plug-in's menu, with a named wool block in each of its 27 slots. */
    private Inventory chest() {
        Inventory chest = createInventory(null, 27, "Chest");
        for (int slot = 0; slot < chest.getSize(); slot++) {
            ItemStack wool = new ItemStack(Material.WOOL, 1);
            ItemMeta meta = wool.getItemMeta();
            meta.setDisplayName("Wool");
            wool.setItemMeta(meta);
            chest.setItem(slot, wool);
        }
        return chest;
    }

    private void chat(StandInPlayer player, String message) {
        // Runs on the calling thread, not asynchronously as on a server, and ignores any format a
        // listener sets; recipients get <name> message.
        AsyncPlayerChatEvent event = callEvent(new AsyncPlayerChatEvent(player, message, new LinkedHashSet<Player>(players.values())));
        if (event.isCancelled()) {
            player.print("chat cancelled: " + message);
            return;
        }
        for (Player recipient : event.getRecipients()) {
            recipient.sendMessage("<" + player.getName() + "> " + event.getMessage());
        }
    }

    private void rightClick(StandInPlayer player, StandInPlayer target) {
        if (callEvent(new PlayerInteractEntityEvent(player, target)).isCancelled()) {
            player.print("right-click on " + target.getName() + " cancelled");
        }
    }

    /** Calls each handler that takes this kind of event, lowest priority first. */
    public <T extends Event> T callEvent(T event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            // Handlers run even when the event is already cancelled, whatever their
            // ignoreCancelled says, unlike Bukkit.
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    print("Could not pass event " + event.getClass().getSimpleName() + " to " + method.getName());
                    printStackTrace(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        return event;
    }

    /** The listener's @EventHandler methods, in the order of their names; then all by priority. */
    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found, inherited ones included; Bukkit also registers the
        // listener class's own non-public handlers.
        Method[] methods = listener.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
        handlers.sort(Comparator.comparing(handler -> ((Method) handler[1]).getAnnotation(EventHandler.class).priority()));
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return enabled && plugin.getDescription().getName().equals(name);
    }

    public synchronized void print(String line) {
        out.println(line);
    }

    synchronized void printStackTrace(Throwable e) {
        e.printStackTrace(out);
    }

    @Override
    public String getVersion() {
        return "StandIn (MC: 1.12.2)";
    }

    @Override
    public File getWorldContainer() {
        return root;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored, where Bukkit keeps it as the inventory's holder.
        return new StandInInventory(size, title);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken now, where Bukkit returns a live, unmodifiable view.
        return new ArrayList<>(players.values());
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        // Only an exact name matches, in any case; Bukkit's getPlayer also takes a name prefix and
        // picks the closest online player.
        return players.get(name.toLowerCase());
    }

    @Override
    public int broadcastMessage(String message) {
        // Printed once to the output instead of sent to each player, so no player's sendMessage
        // runs.
        print("[broadcast] " + message);
        return players.size();
    }

    /** Like a server, refuses a null name. */
    @Override
    public World getWorld(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        return name.equalsIgnoreCase(world.getName()) ? world : null;
    }
}
