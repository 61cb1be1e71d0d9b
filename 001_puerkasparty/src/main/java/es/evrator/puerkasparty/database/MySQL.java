package es.evrator.puerkasparty.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reads the Puerkas_Party table that the proxy plugin writes: one row per party leader, the leader's name in
 * UUID and the members as List.toString() text in Players.
 */
public class MySQL {

    private static Connection connection;

    public static void connect(String hostname, int port, String database, String username, String password) throws SQLException {
        connection = DriverManager.getConnection("jdbc:mysql://" + hostname + ":" + port + "/" + database, username, password);
    }

    public static void disconnect() {
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the given SQL on the open connection; null after printing the error. Closing the result set closes
     * its statement.
     */
    public static ResultSet Query(String sql) {
        try {
            Statement statement = connection.createStatement();
            statement.closeOnCompletion();
            return statement.executeQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the player leads a party (has a row) or is listed in a row's Players.
     */
    public static boolean IsInPartySafe(Player player) throws SQLException {
        return getPartyRow(player) != null;
    }

    /**
     * The online leader of the player's party (the player itself when it has the row), or null.
     */
    public static Player GetPartyLeaderSafe(Player player) throws SQLException {
        String[] row = getPartyRow(player);
        return row == null ? null : Bukkit.getPlayer(row[0]);
    }

    /**
     * The online players listed in the Players of the player's party.
     */
    public static List<Player> GetPartyMembersSafe(Player player) throws SQLException {
        List<Player> members = new ArrayList<>();
        String[] row = getPartyRow(player);
        if (row != null) {
            for (String name : parsePlayers(row[1])) {
                Player member = Bukkit.getPlayer(name);
                if (member != null)
                    members.add(member);
            }
        }
        return members;
    }

    /**
     * The leader's name and the Players text of the player's party: its own row, else the row that lists it.
     */
    private static String[] getPartyRow(Player player) throws SQLException {
        try (PreparedStatement own = connection.prepareStatement("SELECT Players FROM Puerkas_Party WHERE UUID = ? AND Players IS NOT NULL")) {
            own.setString(1, player.getName());
            ResultSet rs = own.executeQuery();
            if (rs.next())
                return new String[] { player.getName(), rs.getString("Players") };
        }
        try (PreparedStatement all = connection.prepareStatement("SELECT UUID, Players FROM Puerkas_Party WHERE Players LIKE ?")) {
            all.setString(1, "%" + player.getName() + "%");
            ResultSet rs = all.executeQuery();
            while (rs.next()) {
                if (parsePlayers(rs.getString("Players")).contains(player.getName()))
                    return new String[] { rs.getString("UUID"), rs.getString("Players") };
            }
        }
        return null;
    }

    /**
     * "[a, b, c]" as a, b and c, as database.Party reads it.
     */
    private static List<String> parsePlayers(String players) {
        List<String> names = new ArrayList<>();
        if (!players.equalsIgnoreCase("[]")) {
            for (String name : players.replace("[", "").replace("]", "").split(", "))
                names.add(name.trim());
        }
        return names;
    }
}
