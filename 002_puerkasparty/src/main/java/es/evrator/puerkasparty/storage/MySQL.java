package es.evrator.puerkasparty.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The connection PlayerManager runs its queries on. The JDBC driver is the proxy's own.
 */
public class MySQL {

	private Connection connection;

	/**
	 * Opens the connection and creates Puerkas_Party when it is not there: one row per party leader,
	 * keyed by the leader's name, with the members as List.toString() text. Throws when it cannot connect.
	 */
	public MySQL(String hostname, int port, String database, String username, String password) throws SQLException {
		connection = DriverManager.getConnection("jdbc:mysql://" + hostname + ":" + port + "/" + database, username, password);
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS Puerkas_Party (UUID VARCHAR(36) NOT NULL PRIMARY KEY, Players TEXT)");
		}
	}

	public Connection getConnection() {
		return connection;
	}
}
