/*
 * Bukkit entry point: on enable it keeps itself in a static field for get(), saves and reads the
 * default config, opens the shared MySQL connection from its Database keys and registers
 * PlayerListener. On disable it shuts PlayerController down, then disconnects.
 */
package es.evrator.puerkasparty;

import es.evrator.puerkasparty.controllers.PlayerController;
import es.evrator.puerkasparty.database.MySQL;
import es.evrator.puerkasparty.events.PlayerListener;

import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;

    @Override
    public void onEnable() {
        instance = this;
        // saveDefaultConfig writes the bundled config.yml only when the data folder has none, so a
        // server's edited values survive restarts.
        saveDefaultConfig();
        FileConfiguration cfg = getConfig();
        // The plugin stays enabled when the database cannot be reached; every lookup then finds no party.
        try {
            MySQL.connect(cfg.getString("Database.hostname"), cfg.getInt("Database.port"), cfg.getString("Database.database"), cfg.getString("Database.username"), cfg.getString("Database.password"));
        } catch (SQLException e) {
            System.out.println("[PuerkasParty] Error on connecting MySQL: " + e.getMessage());
        }
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
    }

    @Override
    public void onDisable() {
        PlayerController.get().shutdown();
        MySQL.disconnect();
    }

    public static Main get() {
        return instance;
    }
}
