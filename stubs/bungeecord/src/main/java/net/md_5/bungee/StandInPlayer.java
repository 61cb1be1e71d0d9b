/*
 * Stand-in for the BungeeCord proxy: a player on the proxy, on one backend server at a time, holding the
 * permissions given when it joined. Moving to another server calls a ServerSwitchEvent.
 */
package net.md_5.bungee;

import static net.md_5.bungee.BungeeCord.no;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.ServerConnectRequest;
import net.md_5.bungee.api.ServerLink;
import net.md_5.bungee.api.SkinConfiguration;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.dialog.Dialog;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.score.Scoreboard;

class StandInPlayer extends StandInSender implements ProxiedPlayer {

	private StandInServer server;

	StandInPlayer(String name, StandInServer server, Collection<String> permissions) {
		super(name, permissions);
		this.server = server;
	}

	/** The player is now on that server; a ServerSwitchEvent tells the plugins where it came from. */
	void moveTo(StandInServer target) {
		StandInServer from = server;
		server = target;
		// The event is called at once, with no ServerConnectEvent or ServerConnectedEvent before
		// it, whereas BungeeCord fires those while the connection to the new server is made and
		// the switch event only once it is done.
		BungeeCord.getInstance().getPluginManager().callEvent(new ServerSwitchEvent(this, from));
	}

	@Override
	public void connect(ServerInfo target) {
		// Connecting to the current server does nothing and prints nothing here; BungeeCord tells
		// the player they are already connected.
		if (target == server)
			return;
		System.out.println(getName() + " -> " + target.getName());
		moveTo((StandInServer) target);
	}

	@Override public Server getServer() { return server; }

	@Override public String getDisplayName() { return no(); }
	@Override public void setDisplayName(String name) { no(); }
	@Override public void sendMessage(ChatMessageType position, BaseComponent... message) { no(); }
	@Override public void sendMessage(ChatMessageType position, BaseComponent message) { no(); }
	@Override public void sendMessage(UUID sender, BaseComponent... message) { no(); }
	@Override public void sendMessage(UUID sender, BaseComponent message) { no(); }
	@Override public void connect(ServerInfo target, ServerConnectEvent.Reason reason) { no(); }
	@Override public void connect(ServerInfo target, Callback<Boolean> callback) { no(); }
	@Override public void connect(ServerInfo target, Callback<Boolean> callback, ServerConnectEvent.Reason reason) { no(); }
	@Override public void connect(ServerConnectRequest request) { no(); }
	@Override public int getPing() { return no(); }
	@Override public void sendData(String channel, byte[] data) { no(); }
	@Override public PendingConnection getPendingConnection() { return no(); }
	@Override public void chat(String message) { no(); }
	@Override public ServerInfo getReconnectServer() { return no(); }
	@Override public void setReconnectServer(ServerInfo server) { no(); }
	@Override public String getUUID() { return no(); }
	@Override public UUID getUniqueId() { return no(); }
	@Override public Locale getLocale() { return no(); }
	@Override public byte getViewDistance() { return no(); }
	@Override public ChatMode getChatMode() { return no(); }
	@Override public boolean hasChatColors() { return no(); }
	@Override public SkinConfiguration getSkinParts() { return no(); }
	@Override public MainHand getMainHand() { return no(); }
	@Override public void setTabHeader(BaseComponent header, BaseComponent footer) { no(); }
	@Override public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) { no(); }
	@Override public void resetTabHeader() { no(); }
	@Override public void sendTitle(Title title) { no(); }
	@Override public boolean isForgeUser() { return no(); }
	@Override public Map<String, String> getModList() { return no(); }
	@Override public Scoreboard getScoreboard() { return no(); }
	@Override public CompletableFuture<byte[]> retrieveCookie(String cookie) { return no(); }
	@Override public void storeCookie(String cookie, byte[] data) { no(); }
	@Override public void transfer(String host, int port) { no(); }
	@Override public String getClientBrand() { return no(); }
	@Override public void clearDialog() { no(); }
	@Override public void showDialog(Dialog dialog) { no(); }
	@Override public void sendServerLinks(List<ServerLink> links) { no(); }
	@Override public InetSocketAddress getAddress() { return no(); }
	@Override public SocketAddress getSocketAddress() { return no(); }
	@Override public void disconnect(String reason) { no(); }
	@Override public void disconnect(BaseComponent... reason) { no(); }
	@Override public void disconnect(BaseComponent reason) { no(); }
	@Override public boolean isConnected() { return no(); }
	@Override public Unsafe unsafe() { return no(); }
}
