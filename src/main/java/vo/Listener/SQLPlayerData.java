/*
 * Static JDBC helpers for the VenientOptions table, with one row per player keyed by the UUID
 * string and boolean columns FLY, JOINFW, VISIBILITY, MESSAGEJOIN, CHAT, MOUNT and SPEED. Each
 * getter selects the player's row and reads one column. It returns false when no row exists or a
 * SQLException occurs, so callers cannot tell a missing row from a stored false. Each setter runs
 * an UPDATE on one column. Callers pass in the Connection on every call. A row must exist, created
 * through playerCreate, before any setter has an effect.
 */
package vo.Listener;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.entity.Player;

public class SQLPlayerData {
	
	static Connection con;
	static Player p;
	

	
	/**
	 * Returns true when the query yields at least one row; a SQL error returns false, as a missing
	 * row does.
	 */
	public static boolean playerExiste(Connection con, UUID uuid) {
		try {
			PreparedStatement statement = con.prepareStatement("SELECT * FROM VenientOptions WHERE (UUID=?)");
			statement.setString(1, uuid.toString());
			ResultSet resultSet = statement.executeQuery();
			if (!resultSet.next())
				return false;
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
	
	public static void playerCreate(Connection con, UUID uuid, String name, boolean option1, boolean option2, boolean option3,
			boolean option4, boolean option5, boolean option6, boolean option7) {
		
		try {
			// The existence check is repeated here, so a second call for a UUID that was found
			// adds no second row. If the lookup itself fails, it reports false and the insert is
			// still attempted.
			if (!playerExiste(con, uuid)) {
				// Nine positional values with no column list, so the argument order must match the
				// table's column order exactly.
				PreparedStatement statement = con.prepareStatement("INSERT INTO VenientOptions VALUE (?,?,?,?,?,?,?,?,?)");
				statement.setString(1, uuid.toString());
				statement.setString(2, name);
				statement.setBoolean(3, option1);
				statement.setBoolean(4, option2);
				statement.setBoolean(5, option3);
				statement.setBoolean(6, option4);
				statement.setBoolean(7, option5);
				statement.setBoolean(8, option6);
				statement.setBoolean(9, option7);
				statement.executeUpdate();
			}
		} catch (SQLException e) {
			// A failed insert is only printed, and the player is left with no row, so every getter
			// then returns false.
			e.printStackTrace();
		}
	}

	
	
	public static boolean getFly(Connection con, UUID uuid) {
		
		try {
			PreparedStatement statement = con.prepareStatement("SELECT * FROM VenientOptions WHERE (UUID=?)");
			statement.setString(1, uuid.toString());
			ResultSet res = statement.executeQuery();
			if (!res.next())
				return false;
			// A SQL NULL in FLY reads as false under JDBC getBoolean.
			return res.getBoolean("FLY");
		} catch (SQLException e) {
				return false;
		}
		
	}
	
	/**
	 * Setters change nothing when no row matches the UUID, and their SQL errors are printed.
	 */
	public static void setFly(Connection con, UUID uuid, boolean value) {
		try {
			PreparedStatement sattement = con.prepareStatement("UPDATE VenientOptions SET FLY=? WHERE (UUID=?)");
			sattement.setBoolean(1, value);
			sattement.setString(2,  uuid.toString());
			// The affected-row count is ignored, so a missing row goes unnoticed.
			sattement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getJoinEffect(Connection con, UUID uuid) {
		
		try {
			PreparedStatement statement = con.prepareStatement("SELECT * FROM VenientOptions WHERE (UUID=?)");
			statement.setString(1, uuid.toString());
			ResultSet res = statement.executeQuery();
			if (!res.next())
				return false;
			// PlayerJoin reads this flag to decide on the wool call and the lightning effect at
			// spawn.
			return res.getBoolean("JOINFW");
		} catch (SQLException e) {
				return false;
		}
		
	}
	
	public static void setJoinEffect(Connection con, UUID uuid, boolean value) {
		try {
			PreparedStatement sattement = con.prepareStatement("UPDATE VenientOptions SET JOINFW=? WHERE (UUID=?)");
			sattement.setBoolean(1, value);
			sattement.setString(2,  uuid.toString());
			// The result is discarded here as in setFly, so callers get no sign of success.
			sattement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getVisibility(Connection con, UUID uuid) {
		
		try {
			PreparedStatement statement = con.prepareStatement("SELECT * FROM VenientOptions WHERE (UUID=?)");
			statement.setString(1, uuid.toString());
			ResultSet res = statement.executeQuery();
			if (!res.next())
				return false;
			// When true, PlayerJoin shows every online player to the joiner; when false, it hides
			// them all.
			return res.getBoolean("VISIBILITY");
		} catch (SQLException e) {
				return false;
		}
		
	}
	
	public static void setVisibility(Connection con, UUID uuid, boolean value) {
		try {
			PreparedStatement sattement = con.prepareStatement("UPDATE VenientOptions SET VISIBILITY=? WHERE (UUID=?)");
			sattement.setBoolean(1, value);
			sattement.setString(2,  uuid.toString());
			// A change takes effect for the player only on their next join handled by PlayerJoin.
			sattement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	public static boolean getMessageJoin(Connection con, UUID uuid) {
		
		try {
			PreparedStatement statement = con.prepareStatement("SELECT * FROM VenientOptions WHERE (UUID=?)");
			statement.setString(1, uuid.toString());
			ResultSet res = statement.executeQuery();
			if (!res.next())
				return false;
			// Gates both the join title and the broadcast line in PlayerJoin.
			return res.getBoolean("MESSAGEJOIN");
		} catch (SQLException e) {
				return false;
		}
		
	}
	
	public static void setMessageJoin(Connection con, UUID uuid, boolean value) {
		try {
			PreparedStatement sattement = con.prepareStatement("UPDATE VenientOptions SET MESSAGEJOIN=? WHERE (UUID=?)");
			sattement.setBoolean(1, value);
			// The UUID is bound as a string, matching the form written by playerCreate.
			sattement.setString(2,  uuid.toString());
			sattement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	

	public static boolean getChat(Connection con, UUID uuid) {
		
		try {
			PreparedStatement statement = con.prepareStatement("SELECT * FROM VenientOptions WHERE (UUID=?)");
			statement.setString(1, uuid.toString());
			ResultSet res = statement.executeQuery();
			if (!res.next())
				return false;
			// Reads the CHAT column; a missing row or an error gives false.
			return res.getBoolean("CHAT");
		} catch (SQLException e) {
				return false;
		}
		
	}
	
	public static void setChat(Connection con, UUID uuid, boolean value) {
		try {
			PreparedStatement sattement = con.prepareStatement("UPDATE VenientOptions SET CHAT=? WHERE (UUID=?)");
			sattement.setBoolean(1, value);
			sattement.setString(2,  uuid.toString());
			sattement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
		
    /**
     * Same rules as the other setters: no matching row means no change, and errors are printed.
     */
    public static void setMount(Connection con, UUID uuid, boolean value) {
    	
    	try {
			PreparedStatement sattement = con.prepareStatement("UPDATE VenientOptions SET MOUNT=? WHERE (UUID=?)");
			sattement.setBoolean(1, value);
			sattement.setString(2,  uuid.toString());
			// The bindings follow the placeholder order: the value first, then the UUID in the
			// WHERE clause.
			sattement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
    }
    
    public static boolean getMount(Connection con, UUID uuid) {
    	
    	try {
    		PreparedStatement statement = con.prepareStatement("SELECT * FROM VenientOptions WHERE (UUID=?)");
			statement.setString(1, uuid.toString());
			ResultSet res = statement.executeQuery();
			if (!res.next())
				return false;
			// As with every getter here, a missing row or an error returns false instead of
			// throwing.
			return res.getBoolean("MOUNT");
		} catch (SQLException e) {
				return false;
		}
    	
    }
	
	public static void setSpeed(Connection con, UUID uuid, boolean value) {
		try {
			PreparedStatement sattement = con.prepareStatement("UPDATE VenientOptions SET SPEED=? WHERE (UUID=?)");
			sattement.setBoolean(1, value);
			sattement.setString(2,  uuid.toString());
			// PlayerJoin applies or removes the speed effect from this column on the next join.
			sattement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	public static boolean getSpeed(Connection con, UUID uuid) {
		
		try {
			PreparedStatement statement = con.prepareStatement("SELECT * FROM VenientOptions WHERE (UUID=?)");
			statement.setString(1, uuid.toString());
			ResultSet res = statement.executeQuery();
			if (!res.next())
				return false;
			// True gives the long speed effect at join, and false removes any active speed effect.
			return res.getBoolean("SPEED");
		} catch (SQLException e) {
				return false;
		}
	}
	

}
