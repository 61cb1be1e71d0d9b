/*
 * Loads the plugin's config.yml into a static Configuration that other code reads through
 * getConfig. loadResource makes sure the data folder and the file exist, copying the bundled
 * default on first run. reloadConfig parses that file. getConfig returns null until reloadConfig
 * has set the field.
 */
package es.evrator.puerkasparty.utils;

import com.google.common.io.ByteStreams;

import es.evrator.puerkasparty.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class FileUtils {

	/**
	 * Taken from Main.get() when the class is first initialised.
	 */
	private static Plugin plugin = Main.get();
	
	public static Configuration configuration;

	public static void reloadConfig() {
		try {
			// On IOException the previous configuration is kept.
			configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(loadResource(plugin, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	 public static File loadResource(Plugin plugin, String resource) {
	        File folder = plugin.getDataFolder();
	        if (!folder.exists()) {
	            folder.mkdir();
	        }
	        File resourceFile = new File(folder, resource);
	        try {
	            if (!resourceFile.exists()) {
	                resourceFile.createNewFile();
	                // The bundled copy is written only when the file is newly created; an existing
	                // file is left as it is.
	                try (InputStream in = plugin.getResourceAsStream(resource); OutputStream out = new FileOutputStream(resourceFile)) {
	                    ByteStreams.copy(in, out);
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return resourceFile;
	    }



	 public static Configuration getConfig() {
		return configuration;
	}
}
