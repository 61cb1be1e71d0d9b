/*
 * Stand-in for Bukkit's FileConfiguration: a YAML file read with SnakeYAML; a path's dots step into sections.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<?, ?> root;

	public FileConfiguration(File file) throws IOException {
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			Map<?, ?> loaded = new Yaml().load(reader);
			root = loaded == null ? Map.of() : loaded;
		}
	}

	/** The value at path, or null. */
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map))
				return null;
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** The list at path, each entry as text; empty when there is none. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> entries)
			entries.forEach(entry -> list.add(String.valueOf(entry)));
		return list;
	}
}
