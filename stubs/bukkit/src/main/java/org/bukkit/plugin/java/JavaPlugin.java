/*
 * Stand-in for Bukkit's JavaPlugin: a plugin's main class, loaded from its jar by the stand-in server, with
 * its data folder beside the jar and its config.yml.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private File dataFolder;
	private FileConfiguration config;

	/**
	 * Loads the plugin of a jar as the server does: the main class that its plugin.yml names, through a class
	 * loader of its own, with the data folder named after the plugin beside the jar.
	 */
	public static JavaPlugin load(File jar) throws ReflectiveOperationException, IOException {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(jar.getParentFile(), (String) description.get("name"));
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** Copies the jar's config.yml into the data folder when it is not there yet. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		dataFolder.mkdirs();
		try (InputStream in = ((URLClassLoader) getClass().getClassLoader()).findResource("config.yml").openStream()) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The data folder's config.yml, read at the first call. */
	public FileConfiguration getConfig() {
		try {
			if (config == null)
				config = new FileConfiguration(new File(dataFolder, "config.yml"));
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
