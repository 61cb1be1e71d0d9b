/*
 * Stand-in for the BungeeCord proxy: a backend server, both its ServerInfo and the connection to it.
 * Only its name is real.
 */
package net.md_5.bungee;

import static net.md_5.bungee.BungeeCord.no;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

class StandInServer implements ServerInfo, Server {

	private final String name;

	StandInServer(String name) {
		this.name = name;
	}

	@Override public String getName() { return name; }
	/**
	 * Returns this same object, so a connection and its ServerInfo are one instance here, whereas
	 * in BungeeCord the server connection and its ServerInfo are separate objects.
	 */
	@Override public ServerInfo getInfo() { return this; }
	@Override public String toString() { return name; }

	@Override public InetSocketAddress getAddress() { return no(); }
	@Override public SocketAddress getSocketAddress() { return no(); }
	@Override public Collection<ProxiedPlayer> getPlayers() { return no(); }
	@Override public String getMotd() { return no(); }
	@Override public boolean isRestricted() { return no(); }
	@Override public String getPermission() { return no(); }
	@Override public boolean canAccess(CommandSender sender) { return no(); }
	@Override public void sendData(String channel, byte[] data) { no(); }
	@Override public boolean sendData(String channel, byte[] data, boolean queue) { return no(); }
	@Override public void ping(Callback<ServerPing> callback) { no(); }
	@Override public void disconnect(String reason) { no(); }
	@Override public void disconnect(BaseComponent... reason) { no(); }
	@Override public void disconnect(BaseComponent reason) { no(); }
	@Override public boolean isConnected() { return no(); }
	@Override public Unsafe unsafe() { return no(); }
}
