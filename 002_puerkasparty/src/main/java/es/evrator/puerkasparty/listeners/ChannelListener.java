package es.evrator.puerkasparty.listeners;

import com.google.common.io.ByteStreams;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ChannelListener implements Listener {

	/**
	 * A backend server sends one command line (writeUTF) on BungeeCommands for a player; it runs on the
	 * proxy as that player and goes no further. Other channels are left alone.
	 */
	@EventHandler
	public void onPluginMessage(PluginMessageEvent e) {
		if(!e.getTag().equals("BungeeCommands") || !(e.getSender() instanceof Server) || !(e.getReceiver() instanceof ProxiedPlayer)) return;
		e.setCancelled(true);
		String command = ByteStreams.newDataInput(e.getData()).readUTF();
		BungeeCord.getInstance().getPluginManager().dispatchCommand((ProxiedPlayer) e.getReceiver(), command);
	}
}
