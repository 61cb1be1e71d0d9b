/*
 * Stand-in for the BungeeCord proxy, which no registry serves (only its API is). It loads the plugin jars of
 * the folder given as its argument with the API's own PluginManager, then reads player actions from standard
 * input, one a line, and prints every message a player or the console receives as "[NAME] text".
 * The actions are listed in README.md.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

	private final Logger logger = Logger.getLogger("BungeeCord");
	/**
	 * Players are found by exact name, so getPlayer is case-sensitive in this stub, unlike
	 * BungeeCord, whose lookup of a player by name ignores case.
	 */
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, StandInServer> servers = new HashMap<>();
	private final Collection<String> channels = new HashSet<>();
	private final StandInScheduler scheduler = new StandInScheduler();
	/**
	 * The console holds no permissions, so hasPermission is false for it in this stub, unlike
	 * BungeeCord's console, which has every permission.
	 */
	private final CommandSender console = new StandInSender("console", Collections.emptySet());
	private final PluginManager pluginManager = new PluginManager(this);
	private final File pluginsFolder;

	private BungeeCord(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	/**
	 * Loads the plugins of the folder args[0] as the proxy does, runs the actions read from standard input,
	 * and disables the plugins at the end of input.
	 */
	public static void main(String[] args) throws IOException {
		BungeeCord proxy = new BungeeCord(new File(args[0]));
		ProxyServer.setInstance(proxy);
		proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!line.isBlank())
					proxy.act(line);
				// Tasks run only here and in wait, on the console's thread after each input line,
				// and real time never moves the clock; BungeeCord runs scheduled tasks on its own
				// threads as time passes.
				proxy.scheduler.advance(0);
			} catch (Exception e) {
				System.out.println("[console] cannot run '" + line + "': " + e);
			}
		}
		for (Plugin plugin : proxy.pluginManager.getPlugins())
			plugin.onDisable();
		System.exit(0);
	}

	private void act(String line) throws Exception {
		String[] words = line.split(" ");
		String rest = words.length > 2 ? line.substring(words[0].length() + words[1].length() + 2) : "";
		switch (words[0]) {
		case "join" -> players.put(words[1], new StandInPlayer(words[1], server(words[2]), Arrays.asList(words).subList(3, words.length)));
		case "switch" -> players.get(words[1]).moveTo(server(words[2]));
		case "quit" -> {
			pluginManager.callEvent(new PlayerDisconnectEvent(players.get(words[1])));
			players.remove(words[1]);
		}
		case "tab" -> {
			List<String> offers = new ArrayList<>();
			pluginManager.dispatchCommand(players.get(words[1]), rest.substring(1), offers);
			System.out.println("[" + words[1] + "] tab: " + String.join(" ", offers));
		}
		case "message" -> {
			StandInPlayer player = players.get(words[1]);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			new DataOutputStream(data).writeUTF(rest);
			pluginManager.callEvent(new PluginMessageEvent(player.getServer(), player, "BungeeCommands", data.toByteArray()));
		}
		case "wait" -> scheduler.advance(TimeUnit.SECONDS.toMillis(Long.parseLong(words[1])));
		case "api" -> api(players.get(words[1]));
		case "console" -> pluginManager.dispatchCommand(console, line.substring(9));
		default -> chat(players.get(words[0]), line.substring(words[0].length() + 1));
		}
	}

	/** A player's chat line: a ChatEvent, then a proxy command, or else the line reaches the player's server. */
	private void chat(StandInPlayer player, String text) {
		if (pluginManager.callEvent(new ChatEvent(player, player.getServer(), text)).isCancelled())
			return;
		if (text.startsWith("/") && pluginManager.dispatchCommand(player, text.substring(1)))
			return;
		System.out.println("[server " + player.getServer() + "] " + player + ": " + text);
	}

	/** Asks the party API as another proxy plugin would, through Main.getPartyAPI(). */
	private void api(ProxiedPlayer player) throws ReflectiveOperationException {
		Object api = pluginManager.getPlugin("PuerkasParty").getClass().getMethod("getPartyAPI").invoke(null);
		Object inParty = api.getClass().getMethod("isInParty", ProxiedPlayer.class).invoke(api, player);
		List<?> parties = (List<?>) api.getClass().getMethod("getAllParties").invoke(api);
		Object leader = null;
		List<String> members = new ArrayList<>();
		for (Object party : parties) {
			Collection<?> partyMembers = (Collection<?>) api.getClass().getMethod("getMembers", party.getClass()).invoke(api, party);
			if (partyMembers.contains(player)) {
				leader = api.getClass().getMethod("getLeader", party.getClass()).invoke(api, party);
				partyMembers.forEach(member -> members.add(member.toString()));
			}
		}
		Collections.sort(members);
		System.out.println("[api] " + player + ": isInParty=" + inParty + " leader=" + leader + " members=" + members + " parties=" + parties.size());
	}

	/** The one server of that name: the same name gives the same object. */
	private StandInServer server(String name) {
		return servers.computeIfAbsent(name, StandInServer::new);
	}

	/** Prints a message as its receiver gets it, colours stripped, each clickable part followed by its {command}. */
	static void print(String receiver, BaseComponent... components) {
		StringBuilder text = new StringBuilder();
		for (BaseComponent component : components)
			render(component, text);
		System.out.println("[" + receiver + "] " + ChatColor.stripColor(text.toString()));
	}

	private static void render(BaseComponent component, StringBuilder text) {
		if (component instanceof TextComponent)
			text.append(((TextComponent) component).getText());
		if (component.getClickEvent() != null)
			text.append('{').append(component.getClickEvent().getValue()).append('}');
		if (component.getExtra() != null)
			component.getExtra().forEach(extra -> render(extra, text));
	}

	/**
	 * Each member built on this throws, where BungeeCord gives the real value or does the real
	 * work.
	 */
	static <T> T no() {
		throw new UnsupportedOperationException("not in the stand-in proxy");
	}

	@Override public Logger getLogger() { return logger; }
	@Override public Collection<ProxiedPlayer> getPlayers() { return new ArrayList<>(players.values()); }
	@Override public ProxiedPlayer getPlayer(String name) { return players.get(name); }
	@Override public PluginManager getPluginManager() { return pluginManager; }
	@Override public void registerChannel(String channel) { channels.add(channel); }
	@Override public CommandSender getConsole() { return console; }
	@Override public File getPluginsFolder() { return pluginsFolder; }
	@Override public TaskScheduler getScheduler() { return scheduler; }
	/**
	 * Always empty in this stub; BungeeCord takes the disabled commands from its config.yml.
	 */
	@Override public Collection<String> getDisabledCommands() { return Collections.emptySet(); }

	/** The proxy's config.yml: commands are not logged, as by default; nothing else of it is read. */
	@Override
	public ProxyConfig getConfig() {
		InvocationHandler answers = (config, method, args) -> method.getName().equals("isLogCommands") ? false : no();
		return (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[] { ProxyConfig.class }, answers);
	}

	@Override public String getName() { return no(); }
	@Override public String getVersion() { return no(); }
	@Override public String getTranslation(String name, Object... args) { return no(); }
	@Override public ProxiedPlayer getPlayer(UUID uuid) { return no(); }
	@Override public Map<String, ServerInfo> getServers() { return no(); }
	@Override public ServerInfo getServerInfo(String name) { return no(); }
	@Override public ConfigurationAdapter getConfigurationAdapter() { return no(); }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { no(); }
	@Override public ReconnectHandler getReconnectHandler() { return no(); }
	@Override public void setReconnectHandler(ReconnectHandler handler) { no(); }
	@Override public void stop() { no(); }
	@Override public void stop(String reason) { no(); }
	@Override public void unregisterChannel(String channel) { no(); }
	@Override public Collection<String> getChannels() { return no(); }
	@Override public String getGameVersion() { return no(); }
	@Override public int getProtocolVersion() { return no(); }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return no(); }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return no(); }
	@Override public int getOnlineCount() { return no(); }
	@Override public void broadcast(String message) { no(); }
	@Override public void broadcast(BaseComponent... message) { no(); }
	@Override public void broadcast(BaseComponent message) { no(); }
	@Override public Collection<ProxiedPlayer> matchPlayer(String match) { return no(); }
	@Override public Title createTitle() { return no(); }
	@Override public ProxyServer.Unsafe unsafe() { return no(); }
}
