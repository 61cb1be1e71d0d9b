package es.evrator.puerkasparty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;

/**
 * Party members following their leader between the lobby and the arenas, with the built plugin run by the
 * stand-in server as the README starts it, and parties in Puerkas_Party as the proxy plugin writes them.
 */
class PlayerListenerIT {

	private static final String ONLINE = "join Alice lobby\njoin Bob lobby\njoin Carol lobby\njoin Dave lobby\n";

	@Test
	void membersFollowTheLeaderIntoArenasAndBack() throws Exception {
		String said = run(ONLINE + "world Alice arena1\napi Alice\napi Bob\napi Dave\nworld Alice arena2\nwait 39\napi Bob\nwait 1\nworld Alice lobby\n");
		assertEquals(List.of("[Bob] chat: /arena join arena1", "[Carol] chat: /arena join arena1",
				"[api] Alice: isInParty=true leader=Alice members=[Bob, Carol]", "[api] Bob: isInParty=true leader=Alice members=[Bob, Carol]", "[api] Dave: isInParty=false leader=null members=[]",
				"[Bob] chat: /arena leave", "[Carol] chat: /arena leave", "[api] Bob: isInParty=true leader=Alice members=[Bob, Carol]",
				"[Bob] chat: /arena join arena2", "[Carol] chat: /arena join arena2", "[Bob] chat: /arena leave", "[Carol] chat: /arena leave"), List.of(said.split("\n")));
	}

	@Test
	void nothingHappensOutsideArenasForOthersOrWhenDisabled() throws Exception {
		assertEquals("", run(ONLINE + "world Alice hub\nworld Alice lobby\nworld Bob arena1\nworld Dave arena1\n"));
		assertEquals("", run(ONLINE + "world Alice arena1\nworld Alice lobby\n", "enabled: true", "enabled: false"));
		assertTrue(run(ONLINE + "world Alice arena1\n", "port: 3306", "port: 1").startsWith("[PuerkasParty] Error on connecting MySQL"));
	}

	/**
	 * Puts Alice's party ([Bob, Carol, Eve], Eve offline) in the table, runs the plugin with the config.yml
	 * edits (pairs of a text and what it becomes; without them the plugin saves its own) and the actions, and returns what the server printed.
	 */
	private static String run(String actions, String... configEdits) throws IOException, SQLException, InterruptedException {
		try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/puerkasparty", "puerkas", "puerkas")) {
			db.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS Puerkas_Party (UUID VARCHAR(36) NOT NULL PRIMARY KEY, Players TEXT)");
			db.createStatement().executeUpdate("DELETE FROM Puerkas_Party");
			db.createStatement().executeUpdate("INSERT INTO Puerkas_Party (UUID, Players) VALUES ('Alice', '[Bob, Carol, Eve]')");
		}
		Path plugins = Files.createTempDirectory("server");
		Path jar = Path.of(System.getProperty("plugin.jar"));
		Files.copy(jar, plugins.resolve(jar.getFileName()));
		if (configEdits.length > 0) {
			try (JarFile built = new JarFile(jar.toFile())) {
				String config = new String(built.getInputStream(built.getEntry("config.yml")).readAllBytes(), StandardCharsets.UTF_8);
				for (int i = 0; i < configEdits.length; i += 2)
					config = config.replace(configEdits[i], configEdits[i + 1]);
				Files.writeString(Files.createDirectory(plugins.resolve("PuerkasParty")).resolve("config.yml"), config);
			}
		}
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar", System.getProperty("standin.jar"), plugins.toString())
				.redirectError(plugins.resolve("stderr.log").toFile()).start();
		server.getOutputStream().write(actions.getBytes(StandardCharsets.UTF_8));
		server.getOutputStream().close();
		String said = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		server.waitFor();
		return said;
	}
}
