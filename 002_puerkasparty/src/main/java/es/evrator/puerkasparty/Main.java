/*
 * Runs as the BungeeCord plugin entry point. onEnable stores this instance and a new
 * PuerkasPartyAPI in static fields and loads the config. It then registers "party" and "p" as
 * PartyCommand, "pc" as PartyChatCommand, the two listeners and the "BungeeCommands" channel. It
 * prints a console banner and finally opens MySQL from the Database.* config keys. Other classes
 * reach this shared state through the static getters.
 */
package es.evrator.puerkasparty;

import es.evrator.puerkasparty.api.PuerkasPartyAPI;
import es.evrator.puerkasparty.commands.PartyChatCommand;
import es.evrator.puerkasparty.commands.PartyCommand;
import es.evrator.puerkasparty.listeners.ChannelListener;
import es.evrator.puerkasparty.listeners.PartyListener;
import es.evrator.puerkasparty.storage.MySQL;
import es.evrator.puerkasparty.utils.FileUtils;
import es.evrator.puerkasparty.utils.Utils;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;

public class Main extends Plugin {

    /**
     * Static fields stay null until onEnable assigns them; mysql also stays null when the
     * connection attempt throws.
     */
    public static Plugin instance;
    public static PuerkasPartyAPI partyapi;
    public static MySQL mysql;

    @Override
    public void onEnable() {
        instance = this;
        partyapi = new PuerkasPartyAPI();
        // The config must be loaded before it is read at the MySQL step and before getPrefix is
        // called.
        FileUtils.reloadConfig();
        PluginManager pm = BungeeCord.getInstance().getPluginManager();
        // Two separate PartyCommand instances give the same command two names.
        pm.registerCommand(this, new PartyCommand("party"));
        pm.registerCommand(this, new PartyCommand("p"));
        pm.registerCommand(this, new PartyChatCommand("pc"));
        pm.registerListener(this, new PartyListener());
        pm.registerListener(this, new ChannelListener());
        ProxyServer.getInstance().registerChannel("BungeeCommands");
        Utils.sendMessage(getProxy().getConsole(), "{center}&9&m==================================", "", "{center}&aPlugin:" + getDescription().getName(), "{center}&aCreated by: " + getDescription().getAuthor(), "", "{center}&9&m==================================");
        Configuration cfg = FileUtils.getConfig();
        // A connection failure is only logged, so the plugin stays enabled and mysql is left
        // unassigned.
        try {
            mysql = new MySQL(cfg.getString("Database.hostname"), cfg.getInt("Database.port"), cfg.getString("Database.database"), cfg.getString("Database.username"), cfg.getString("Database.password"));
        } catch (Exception e) {
            Utils.sendMessage(getProxy().getConsole(), "&cError on connecting MySQL.");
        }
    }

    /**
     * Reads the config on every call, so a reload changes the prefix without a restart.
     */
    public static String getPrefix(){
        return Utils.ct(FileUtils.getConfig().getString("prefix"));
    }

    @Override
    public void onDisable(){
        Utils.sendMessage(getProxy().getConsole(), "{center}&9&m==================================", "", "{center}&cParty plugin unloaded!", "", "{center}&9&m==================================");
    }

    public static PuerkasPartyAPI getPartyAPI(){
        return partyapi;
    }

    public static Plugin get() {
        return instance;
    }
}
