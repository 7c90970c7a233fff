/*
 * Drives the plug-in end to end through the shared test server. Each test feeds console lines to
 * run, then checks the printed events, the VenientOptions table and the files under DATA. The
 * server and database last for the whole run, so tests that change shared state restore it in a
 * finally block or reset it before use. That shared state covers the table's columns, the config
 * files, the spawn and the in-memory message flags. Players are forgotten first, so each test
 * starts from a fresh row created on join.
 */
package vo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import vo.Admin.messageAdmin;
import vo.Listener.SQLPlayerData;
import vo.Manager.chatManager;

/** One test for each job the plug-in does, as players and the console use it. */
class JobsTest extends ServerTest {

    @Test
    void enableConnectsCreatesTheTableAndWritesBothFilesAndDisableSaysSo() throws Exception {
        // Dropping the table first means the table check below passes only if enabling the plug-in
        // creates it again.
        Main.get().getMySQL().prepareStatement("DROP TABLE IF EXISTS VenientOptions").executeUpdate();
        // Stopping is captured so the disable message can be checked. The files are deleted while
        // the plug-in is off, so start must write both defaults.
        String disabled = capture(server::stop);
        assertTrue(disabled.contains("§cThe plugin was desactivated correctly"));
        new File(DATA, "config.yml").delete();
        new File(DATA, "messages.yml").delete();

        String enabled = capture(server::start);
        assertTrue(enabled.contains("§aThe plugin was activated correctly"));
        assertTrue(enabled.contains("§b[VenientOptions] §aPlugin connected with MySQL!"));
        // getTables with the exact name as its pattern gives a row only when the table exists, so
        // next() is true only then.
        ResultSet table = Main.get().getMySQL().getMetaData().getTables(null, null, "VenientOptions", null);
        assertTrue(table.next());
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(DATA, "config.yml"));
        assertEquals("venientoptions", config.getString("MYSQL.db"));
        assertEquals(45, config.getInt("Inventory.Size"));
        // Compared byte for byte, so the written messages.yml must match the bundled resource
        // exactly, layout included.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/messages.yml")), Files.readAllBytes(new File(DATA, "messages.yml").toPath()));

        // A wrong password makes the MainMysql constructor throw a RuntimeException whose cause is
        // an SQLException.
        RuntimeException refused = assertThrows(RuntimeException.class, () -> new MainMysql("localhost", 3306, "venientoptions", "venient", "wrong"));
        assertTrue(refused.getCause() instanceof SQLException);
    }

    @Test
    void openGivesAPermittedPlayerTheMenuAndOthersTheNoPermsMessage() throws Exception {
        // The fresh rows hold the defaults, so visibility shows Enabled and the join message
        // Disabled.
        forget("Opener", "Stranger");
        String menu = run("join Opener op", "command Opener venientoptions open");
        assertTrue(menu.contains("[Opener] inventory opened: §8Options"));
        assertTrue(menu.contains("slot 4: SKULL_ITEM x1 \"§eOpener\" lore [§7Your options] owner Opener"));
        assertTrue(menu.contains("slot 10: ENDER_PEARL x1 \"§bPlayer visibility\" lore [§7See the other players, §7Status: §aEnabled]"));
        assertTrue(menu.contains("slot 14: NAME_TAG x1 \"§bJoin message\" lore [§7Announce your joins, §7Status: §cDisabled]"));
        // Each status head sits nine slots below its item: 19 belongs to visibility in 10 and
        // reads ON, and 23 belongs to the join message in 14 and reads OFF.
        assertTrue(menu.contains("slot 19: SKULL_ITEM x1 \"§aON\""));
        assertTrue(menu.contains("slot 23: SKULL_ITEM x1 \"§cOFF\""));
        assertTrue(menu.contains("slot 40: BARRIER x1 \"§cClose\""));
        // Counts the printed slot lines. The profile head in 4, seven items in 10 to 16, seven
        // heads in 19 to 25 and the close barrier in 40 give 1 + 7 + 7 + 1 = 16.
        assertEquals(16, menu.split("  slot ").length - 1);
        assertTrue(menu.contains("[Opener] sound: UI_BUTTON_CLICK"));

        // Without op the command still plays the click sound, but sends the no-permission message
        // instead of opening the menu.
        String refused = run("join Stranger", "command Stranger venientoptions open");
        assertTrue(refused.contains("[Stranger] message: §b[VenientOptions] §4You do not have permission to use this command!"));
        assertTrue(refused.contains("[Stranger] sound: UI_BUTTON_CLICK"));
        assertFalse(refused.contains("inventory opened"));
    }

    @Test
    void reloadReadsBothFilesAgainAndIsSilentWithoutPermission() throws Exception {
        Path messages = new File(DATA, "messages.yml").toPath();
        Path config = new File(DATA, "config.yml").toPath();
        byte[] messagesBefore = Files.readAllBytes(messages);
        byte[] configBefore = Files.readAllBytes(config);
        try {
            // Both files are edited on disk only, and nothing changes for the plug-in until a
            // reload reads them.
            Files.write(messages, new String(messagesBefore, StandardCharsets.UTF_8).replace("You do not have permission", "Not for you").getBytes(StandardCharsets.UTF_8));
            Files.write(config, new String(configBefore, StandardCharsets.UTF_8).replace("&8Options", "&8Renamed").getBytes(StandardCharsets.UTF_8));
            run("join Visitor", "join Admin op");
            // A refused reload prints nothing at all, unlike a refused open.
            assertEquals("", run("command Visitor venientoptions reload"));
            assertTrue(run("command Admin venientoptions reload").contains("[Admin] message: §b[VenientOptions] §aThe config.yml and message.yml has been loaded successfully"));
            // The edited text shows the messages were re-read: §4You do not have permission to use
            // this command! has become §4Not for you to use this command!.
            assertTrue(run("command Visitor venientoptions open").contains("§4Not for you to use this command!"));
            // The title &8Options was edited to &8Renamed, so this shows config.yml was re-read
            // and its colour code translated.
            assertTrue(run("command Admin venientoptions open").contains("inventory opened: §8Renamed"));
        } finally {
            // Restoring the bytes and reloading both files keeps the edited texts out of later
            // tests that share the server.
            Files.write(messages, messagesBefore);
            Files.write(config, configBefore);
            Main.get().reloadConfig();
            messageAdmin.getManager().reloadmessages();
        }
    }

    @Test
    void setspawnStoresTheLocationOnceAndIsSilentWithoutPermission() {
        // Starts with no spawn, since setspawn refuses once one is stored.
        clearSpawn();
        String set = run("join Builder op", "move Builder 10 70 -5", "command Builder venientoptions setspawn");
        assertTrue(set.contains("[Builder] message: §b[VenientOptions] §aYou have correctly set the spawn to spawn the WoolDrop"));
        // Read from the file, so the location must have been saved and not only set in memory.
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(DATA, "config.yml"));
        assertEquals(10.0, saved.getDouble("Spawn.X"));
        assertEquals(70.0, saved.getDouble("Spawn.Y"));
        assertEquals(-5.0, saved.getDouble("Spawn.Z"));
        assertEquals("world", saved.getString("Spawn.World"));

        String again = run("move Builder 1 2 3", "command Builder venientoptions setspawn");
        assertTrue(again.contains("§4You already have a set spawn!"));
        assertFalse(again.contains("correctly set"));
        // The in-memory config still holds the first spawn, so the refused setspawn changed
        // nothing there either.
        assertEquals(10.0, Main.get().getConfig().getDouble("Spawn.X"));
        run("join Guest");
        // Without op, setspawn neither sets a spawn nor answers.
        assertEquals("", run("command Guest venientoptions setspawn"));
    }

    @Test
    void theConsoleGetsTheUsage() {
        // The output is exactly the usage line, which PluginCommand.execute prints only when the
        // executor returns false. trim drops the line end.
        assertEquals("/venientoptions <open|reload|setspawn>", run("command console venientoptions open").trim());
    }

    @Test
    void firstJoinCreatesTheRowWithDefaultFlagsAndRejoinAddsNone() throws Exception {
        forget("Newcomer");
        run("join Newcomer");
        // The order follows flags(): visibility, chat, speed and mount start on, while fly, join
        // message and join effect start off.
        assertEquals("1 1 1 1 0 0 0", flags("Newcomer"));
        // A rejoin must find the existing row and not insert a second one, so the count below
        // stays 1.
        run("quit Newcomer", "join Newcomer");
        PreparedStatement rows = Main.get().getMySQL().prepareStatement("SELECT COUNT(*) FROM VenientOptions WHERE PLAYER=?");
        rows.setString(1, "Newcomer");
        ResultSet count = rows.executeQuery();
        count.next();
        assertEquals(1, count.getInt(1));

        forget("Refused");
        // The extra column makes the join's insert no longer match the table's column count. run
        // must not throw; instead the database error text is expected on System.err.
        Main.get().getMySQL().prepareStatement("ALTER TABLE VenientOptions ADD COLUMN EXTRA INT").executeUpdate();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is swapped only for this join. It is restored in finally together with
        // dropping the column, so a failed join leaves neither change behind.
        System.setErr(new PrintStream(errors, true));
        try {
            run("join Refused");
        } finally {
            System.setErr(err);
            Main.get().getMySQL().prepareStatement("ALTER TABLE VenientOptions DROP COLUMN EXTRA").executeUpdate();
        }
        assertTrue(errors.toString().contains("Column count doesn't match value count"));
    }

    @Test
    void joinReappliesStoredSpeedFlyAndVisibility() throws Exception {
        forget("Returner", "Bystander");
        run("join Bystander", "join Returner");
        // The flags are changed directly in the table while Returner is online, and take effect
        // only when the rejoin reads them.
        UUID id = player("Returner").getUniqueId();
        SQLPlayerData.setSpeed(Main.get().getMySQL(), id, false);
        SQLPlayerData.setFly(Main.get().getMySQL(), id, true);
        SQLPlayerData.setVisibility(Main.get().getMySQL(), id, false);
        // The rejoin applies each stored flag: speed off removes the SPEED effect, fly on allows
        // flight, and visibility off hides the other online player.
        String off = run("quit Returner", "join Returner");
        assertTrue(off.contains("[Returner] potion effect removed: SPEED"));
        assertTrue(off.contains("[Returner] allow flight: true"));
        assertTrue(off.contains("[Returner] hides Bystander"));

        SQLPlayerData.setSpeed(Main.get().getMySQL(), id, true);
        SQLPlayerData.setFly(Main.get().getMySQL(), id, false);
        SQLPlayerData.setVisibility(Main.get().getMySQL(), id, true);
        String on = run("quit Returner", "join Returner");
        // Speed on gives SPEED for 1000000 ticks at amplifier 2. With visibility on, the rejoin
        // must not hide anyone.
        assertTrue(on.contains("[Returner] potion effect added: SPEED for 1000000 ticks, amplifier 2"));
        assertTrue(on.contains("[Returner] allow flight: false"));
        assertTrue(on.contains("[Returner] shows Bystander"));
        assertFalse(on.contains("hides"));
    }

    @Test
    void joinMessageIsSuppressedOrReplacedByTheConfiguredLineAndTitle() throws Exception {
        forget("Herald");
        // A fresh row has the join message off, so the join is not broadcast.
        String off = run("join Herald");
        assertFalse(off.contains("[broadcast]"));
        SQLPlayerData.setMessageJoin(Main.get().getMySQL(), player("Herald").getUniqueId(), true);
        String on = run("quit Herald", "join Herald");
        // With it on, the configured line is broadcast and the title is sent, and the server's
        // default "joined the game" line is gone.
        assertTrue(on.contains("[broadcast] §eHerald §7has joined the server!"));
        assertTrue(on.contains("[Herald] title: §bWelcome | subtitle: §7Herald"));
        assertFalse(on.contains("joined the game"));

        // This changes the loaded messages only, not messages.yml, and is undone in finally. The
        // broadcast stays while the title goes.
        messageAdmin.getManager().messages().set("Message.TitleJoin.Enable", false);
        try {
            String noTitle = run("quit Herald", "join Herald");
            assertTrue(noTitle.contains("[broadcast] §eHerald §7has joined the server!"));
            assertFalse(noTitle.contains("title:"));
        } finally {
            messageAdmin.getManager().messages().set("Message.TitleJoin.Enable", true);
        }
    }

    @Test
    void joinTeleportsToTheSpawnOrWarnsAndDropsWoolOnlyWithSpawnAndJoinEffect() throws Exception {
        forget("Walker", "Trailer");
        // Without a spawn, an op's join warns that the join options will not work.
        clearSpawn();
        String noSpawn = run("join Walker op");
        assertTrue(noSpawn.contains("[Walker] message: §b[VenientOptions] §4If you do not have Spawn, selecting the entry options will not work!!"));
        SQLPlayerData.setJoinEffect(Main.get().getMySQL(), player("Walker").getUniqueId(), true);
        // With the join effect on but no spawn, no lightning comes even after 20 ticks.
        assertFalse(run("quit Walker", "join Walker op", "wait 20").contains("lightning"));

        // Setting the spawn at 10 70 -5 lets the next join teleport there and play the effect.
        run("move Walker 10 70 -5", "command Walker venientoptions setspawn");
        String effect = run("quit Walker", "join Walker op", "wait 20");
        assertTrue(effect.contains("[Walker] teleported to world 10.0 70.0 -5.0 yaw 0.0 pitch 0.0"));
        assertTrue(effect.contains("[world] lightning effect at world 10.0 70.0 -5.0"));
        // The wool spawns 1.62 above the spawn's Y of 70, at 71.62, and each falling block is
        // later removed.
        assertTrue(effect.matches("(?s).*\\[world\\] falling block #\\d+ WOOL spawned at world 10.0 71.62 -5.0.*"));
        assertTrue(effect.contains("[Walker] sound: ENTITY_ITEM_PICKUP"));
        assertTrue(effect.matches("(?s).*\\[falling block #\\d+ WOOL\\] removed.*"));
        // Counts the "spawned at" lines in both outputs. The 20 ticks after the join plus 300 more
        // must hold exactly 51 * 8 = 408 falling blocks.
        int blocks = run("wait 300").split("spawned at").length - 1 + effect.split("spawned at").length - 1;
        assertEquals(51 * 8, blocks);

        run("join Trailer");
        SQLPlayerData.setJoinEffect(Main.get().getMySQL(), player("Trailer").getUniqueId(), true);
        // Two players with the join effect on join 20 ticks apart. Once 400 ticks have passed
        // after the second join, the next 100 ticks spawn no more blocks.
        run("quit Walker", "quit Trailer", "join Walker op", "wait 20", "join Trailer", "wait 400");
        assertFalse(run("wait 100").contains("spawned at"));

        SQLPlayerData.setJoinEffect(Main.get().getMySQL(), player("Walker").getUniqueId(), false);
        String plain = run("quit Walker", "join Walker op", "wait 20");
        // With the join effect off, the join still teleports to the spawn but plays neither
        // lightning nor wool.
        assertTrue(plain.contains("[Walker] teleported to world 10.0 70.0 -5.0"));
        assertFalse(plain.contains("lightning") || plain.contains("falling block"));
    }

    @Test
    void theOwnerIsGreeted() throws Exception {
        forget("ExampleOwner");
        // Only a join by this exact name gets the greeting; any other name gets none.
        assertTrue(run("join ExampleOwner").contains("[ExampleOwner] message: §dEste plugin esta utilizando du Plugin!"));
        assertFalse(run("join NotTheOwner").contains("Este plugin"));
        // Both rows are removed at the end, including NotTheOwner's, since its join created one.
        forget("ExampleOwner", "NotTheOwner");
    }

    @Test
    void chatOffCancelsThePlayersMessagesUntilTurnedOn() throws Exception {
        forget("Talker", "Listener");
        // Clicking slot 11 turns chat off for Talker, whose default is on.
        run("join Listener", "join Talker op", "command Talker venientoptions open", "click Talker 11");
        String muted = run("chat Talker hello");
        assertTrue(muted.contains("[Talker] message: §cYour chat is off: turn it on in the options menu"));
        // The message is cancelled and only Talker is told why, so no <Talker> line reaches
        // anyone.
        assertTrue(muted.contains("[Talker] chat cancelled: hello"));
        assertFalse(muted.contains("<Talker>"));

        // The 60-tick wait lets the slot's 3-second lock run out, so the second click turns chat
        // back on.
        String unmuted = run("wait 60", "click Talker 11", "chat Talker hello");
        assertTrue(unmuted.contains("[Listener] message: <Talker> hello"));
    }

    @Test
    void rightClickRidesThePlayerOnlyWithMountOn() throws Exception {
        forget("Rider", "Horse");
        // Mount defaults to on, so right-clicking Horse seats Rider on it.
        assertTrue(run("join Horse", "join Rider", "rightclick Rider Horse").contains("[Horse] passenger: Rider"));
        SQLPlayerData.setMount(Main.get().getMySQL(), player("Rider").getUniqueId(), false);
        // With mount off, the right-click is cancelled and Rider is told why, so no passenger is
        // set.
        String refused = run("rightclick Rider Horse");
        assertTrue(refused.contains("[Rider] message: §cYou cannot ride §eHorse §cwhile your mount option is off"));
        assertTrue(refused.contains("[Rider] right-click on Horse cancelled"));
        assertFalse(refused.contains("passenger"));
    }

    @Test
    void chatTextGetsPlaceholdersColoursAndSymbols() throws Exception {
        forget("Writer");
        run("join Writer");
        // &a and &L become §a and §l, %player_name% becomes Writer, and <1>, <2> and <3> become !,
        // » and «.
        assertEquals("§aWriter §lsays ! » «", chatManager.chat(player("Writer"), "&a%player_name% &Lsays <1> <2> <3>"));
    }

    @Test
    void containsPlayerTellsWhetherTheTableHoldsTheName() throws Exception {
        forget("Counted");
        run("join Counted");
        // The result follows the table, not who is online: after forget, Counted is still online
        // but the check gives false.
        assertTrue(MainMysql.MYSQLContainsPlayer(player("Counted")));
        forget("Counted");
        assertFalse(MainMysql.MYSQLContainsPlayer(player("Counted")));
    }

    static String flags(String name) throws Exception {
        // Values are joined with single spaces in this column order. For a player with no row,
        // stored gives null each time, so the result reads null seven times.
        String flags = "";
        for (String column : new String[] {"VISIBILITY", "CHAT", "SPEED", "MOUNT", "FLY", "MESSAGEJOIN", "JOINFW"}) {
            flags += (flags.isEmpty() ? "" : " ") + stored(name, column);
        }
        return flags;
    }
}
