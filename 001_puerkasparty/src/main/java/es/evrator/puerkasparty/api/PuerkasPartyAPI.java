/*
 * Wraps the MySQL party lookups for a Player in static calls. Any SQLException is printed and
 * swallowed, so callers get a fallback instead: false for membership, null for the leader and an
 * empty list for members.
 */
package es.evrator.puerkasparty.api;

import es.evrator.puerkasparty.database.MySQL;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PuerkasPartyAPI {

    public static Boolean isInParty(Player player)  {
        try {
            return MySQL.IsInPartySafe(player);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return false;
    }
    public static Player getPartyLeader(Player player) {
        try {
            return MySQL.GetPartyLeaderSafe(player);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return null;
    }
    public static List<Player> getPartyMembers(Player player) {
        // Starting with an empty list means a failed query still returns a non-null list.
        List<Player> pls = new ArrayList<>();
        try {
            pls = MySQL.GetPartyMembersSafe(player);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        return pls;
    }
}
