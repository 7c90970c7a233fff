package vo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the stand-in server with the plug-in once for every test, drives it with console lines
 * and reads what it prints. Each test uses players of its own and forgets their rows first.
 */
abstract class ServerTest {
    static final File ROOT = new File("target/test-server");
    static final File DATA = new File(ROOT, "plugins/VenientOptions");
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    static StandInServer server;

    @BeforeAll
    static void startServer() throws UnsupportedEncodingException {
        if (server == null) {
            server = new StandInServer(ROOT, new PrintStream(OUTPUT, true, "UTF-8"));
            server.start();
        }
    }

    @AfterEach
    void everyoneLeaves() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            server.handle("quit " + player.getName());
        }
    }

    /** What the server printed while the action ran. */
    static String capture(Runnable action) {
        OUTPUT.reset();
        action.run();
        try {
            return OUTPUT.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    static String run(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                server.handle(line);
            }
        });
    }

    static Player player(String name) {
        return Bukkit.getServer().getPlayer(name);
    }

    static void forget(String... names) throws SQLException {
        for (String name : names) {
            PreparedStatement statement = Main.get().getMySQL().prepareStatement("DELETE FROM VenientOptions WHERE PLAYER=?");
            statement.setString(1, name);
            statement.executeUpdate();
        }
    }

    /** The player's stored value in that column, or null when the player has no row. */
    static String stored(String name, String column) throws SQLException {
        PreparedStatement statement = Main.get().getMySQL().prepareStatement("SELECT * FROM VenientOptions WHERE PLAYER=?");
        statement.setString(1, name);
        ResultSet row = statement.executeQuery();
        return row.next() ? row.getString(column) : null;
    }

    static void clearSpawn() {
        Main.get().getConfig().set("Spawn", null);
        Main.get().saveConfig();
    }
}
