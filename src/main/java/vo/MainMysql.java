/*
 * Opens one JDBC connection to MySQL when it is constructed, using the host, port, database and
 * credentials from config. It then creates the VenientOptions table when that table is missing.
 * Main keeps this object and returns its connection, and MYSQLContainsPlayer reaches that
 * connection through Main.get() to check whether a row exists for a player's name.
 */
package vo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MainMysql {
   
   private Connection connection;
   private String host;
   private int puerto;
   private String db;
   private String usuario;
   private String password;
   
   public MainMysql(String host, int puerto, String db, String usuario, String password) {
     this.host = host;
     this.puerto = puerto;
     this.db = db;
     this.usuario = usuario;
     this.password = password;
     try {
       synchronized (this) {
         if (this.connection != null && !this.connection.isClosed()) {
           Bukkit.getConsoleSender().sendMessage("§b[VenientOptions] §4Error connecting to MYSQL!");
           
           return;
         } 
         // If this driver class is absent, or the connection fails, enabling stops with the cause.
         Class.forName("com.mysql.jdbc.Driver");
         
         this.connection = DriverManager.getConnection(
             "jdbc:mysql://" + this.host + ":" + this.puerto + "/" + this.db, this.usuario, this.password);
         Bukkit.getConsoleSender().sendMessage("§b[VenientOptions] §aPlugin connected with MySQL!");
       } 
     } catch (SQLException | ClassNotFoundException exception) {
       throw new IllegalStateException("Could not connect to MySQL", exception);
     }

     // A failure here only prints a stack trace, so construction still finishes with the open
     // connection.
     createTable(this.connection);
   }
   
   private static void createTable(Connection connection) {
           try {
             // IF NOT EXISTS lets this run on every start. An existing table is left as it is,
             // even when its columns differ.
             PreparedStatement mysql = connection.prepareStatement("CREATE TABLE IF NOT EXISTS VenientOptions (UUID VARCHAR(100), PLAYER VARCHAR(40), VISIBILITY VARCHAR(40), CHAT VARCHAR(40), SPEED VARCHAR(40), MOUNT VARCHAR(40), FLY VARCHAR(40), MESSAGEJOIN VARCHAR(40), JOINFW VARCHAR(40))");
            
             mysql.executeUpdate();
             mysql.close();
           } catch (SQLException exception) {
             exception.printStackTrace();
           } 
         }
   
   public Connection getConnection() {
     return this.connection;
   }
   
   /**
    * Rows are matched by player name, not by UUID, and one or more matching rows give true. Any
    * exception, including a failed connection lookup, prints a stack trace and returns false.
    */
   public static boolean MYSQLContainsPlayer(Player player) {
           try {
           	PreparedStatement mysql = Main.get().getMySQL().prepareStatement("SELECT * FROM `VenientOptions` WHERE PLAYER=?;");
            mysql.setString(1, player.getName());
            ResultSet set = mysql.executeQuery();
            // The row is read before the statement is closed, because closing a JDBC statement
            // also closes its ResultSet.
            boolean found = set.next();
            mysql.close();
            return found;
           } catch (Exception exception) {
             exception.printStackTrace();
             return false;
           } 
         }
 }
