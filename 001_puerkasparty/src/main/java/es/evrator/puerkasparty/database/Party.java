package es.evrator.puerkasparty.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Party {
    /**
     * Doubles backslashes and single quotes so the value stays inside a quoted SQL literal. For
     * example, O'Neil becomes O''Neil.
     */
    private static String escape(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    public static boolean hasParty(Player user) {
        // The UUID column is matched against the player name. A missing row, a null result set or
        // a null Players value all give false.
        ResultSet rs = MySQL.Query("SELECT * FROM Puerkas_Party WHERE UUID = '" + escape(user.getName()) + "'");
        try (rs) {
            if(rs != null)
                if(rs.next())
                    if(rs.getString("Players") == null)
                        return false;
                    else
                        return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Always returns a list. It is empty when there is no party, no row, a "[]" value, or an SQL
     * error.
     */
    public static ArrayList<String> getMembers(String user) {
        ArrayList<String> list = new ArrayList<>();
        // The name must belong to an online player; Bukkit.getPlayer returns null otherwise, and
        // the list stays empty.
        if(Bukkit.getPlayer(user) != null && hasParty(Bukkit.getPlayer(user))) {
            ResultSet rs = MySQL.Query("SELECT * FROM Puerkas_Party WHERE UUID = '" + escape(user) + "'");
            if(rs != null)
                try (rs) {
                    if(rs.next()) {
                        String s = rs.getString("Players");
                        if(s != null)
                            if(!s.equalsIgnoreCase("[]")) {
                                // Members are stored as a list string like "[a, b, c]"
                                // For example, "[a, b, c]" becomes a, b and c. The value is split
                                // on comma-space after both brackets are removed.
                                for(String string : s.replace("[", "").replace("]", "").split(", ")) {
                                    list.add(string.trim());
                                }
                                return list;
                            }
                    }
                    return list;
                } catch (SQLException e) {
                    e.printStackTrace();
                    return list;
                }
            return list;
        }
        return list;
    }
}
