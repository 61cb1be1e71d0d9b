package es.evrator.puerkasparty;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

/**
 * The built plugin jar in a fresh plugins folder, run by the stand-in proxy as the README starts it; actions are
 * typed on its standard input and what it prints is read back.
 */
final class StandInProxy implements AutoCloseable {

	private static final String MARK = "[console] Only players can do that.";

	final Path dataFolder;
	private final Process process;
	private final Writer input;
	private final BufferedReader output;

	/** configEdits: pairs of a text of the default config.yml and what it becomes; without them the plugin saves its own. */
	StandInProxy(String... configEdits) throws IOException, SQLException {
		try (Connection db = connect()) {
			db.createStatement().executeUpdate("DROP TABLE IF EXISTS Puerkas_Party");
		}
		Path plugins = Files.createTempDirectory("proxy");
		Path jar = Path.of(System.getProperty("plugin.jar"));
		Files.copy(jar, plugins.resolve(jar.getFileName()));
		dataFolder = plugins.resolve("PuerkasParty");
		if (configEdits.length > 0) {
			try (JarFile built = new JarFile(jar.toFile())) {
				String config = new String(built.getInputStream(built.getEntry("config.yml")).readAllBytes(), StandardCharsets.UTF_8);
				for (int i = 0; i < configEdits.length; i += 2)
					config = config.replace(configEdits[i], configEdits[i + 1]);
				Files.writeString(Files.createDirectory(dataFolder).resolve("config.yml"), config);
			}
		}
		process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar", System.getProperty("standin.jar"), plugins.toString())
				.redirectError(plugins.resolve("stderr.log").toFile()).start();
		input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
	}

	/** Types the actions, one a line, and returns what was printed until all of them had run. */
	String type(String... actions) throws IOException {
		input.write(String.join("\n", actions) + "\nconsole /party\n");
		input.flush();
		StringBuilder said = new StringBuilder();
		for (String line; !MARK.equals(line = output.readLine());) {
			assertTrue(line != null, "the stand-in proxy stopped:\n" + said);
			said.append(line).append('\n');
		}
		return said.toString();
	}

	/** Ends the input and returns what was printed until the proxy stopped. */
	String stop() throws IOException, InterruptedException {
		input.close();
		StringBuilder said = new StringBuilder();
		output.lines().forEach(line -> said.append(line).append('\n'));
		process.waitFor();
		return said.toString();
	}

	@Override
	public void close() throws IOException, InterruptedException {
		stop();
	}

	/** Each row of Puerkas_Party as UUID=Players, by UUID. */
	static List<String> rows() throws SQLException {
		List<String> rows = new ArrayList<>();
		try (Connection db = connect()) {
			ResultSet rs = db.createStatement().executeQuery("SELECT UUID, Players FROM Puerkas_Party ORDER BY UUID");
			while (rs.next())
				rows.add(rs.getString(1) + "=" + rs.getString(2));
		}
		return rows;
	}

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/puerkasparty", "puerkas", "puerkas");
	}

	/** Each line was printed whole. */
	static void assertSaid(String said, String... lines) {
		List<String> printed = Arrays.asList(said.split("\n"));
		for (String line : lines)
			assertTrue(printed.contains(line), "missing: " + line + "\nin:\n" + said);
	}
}
