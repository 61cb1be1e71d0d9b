/*
 * Stand-in for a Bukkit game server, which no registry we reach serves. It loads the plugin of each jar in the
 * folder given as its argument, by the jar's plugin.yml, then reads actions from standard input, one a line
 * (join NAME WORLD, world NAME WORLD, wait TICKS, api NAME; see README.md), and disables the plugins at the
 * end of input. Tasks run on its own tick clock, which only wait moves.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PriorityQueue<Task> tasks = new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
	private long tick;
	private long scheduled;

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.server = server;
		for (File jar : new File(args[0]).listFiles((folder, name) -> name.endsWith(".jar")))
			server.plugins.add(JavaPlugin.load(jar));
		server.plugins.forEach(JavaPlugin::onEnable);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!line.isBlank())
					server.act(line.trim().split(" +"));
			} catch (Exception e) {
				System.out.println("[server] cannot run '" + line + "': " + e);
			}
		}
		server.plugins.forEach(JavaPlugin::onDisable);
		System.exit(0);
	}

	private void act(String[] words) throws Exception {
		switch (words[0]) {
		case "join" -> players.put(words[1], new StandInPlayer(words[1], world(words[2])));
		case "world" -> {
			StandInPlayer player = players.get(words[1]);
			World from = player.world;
			player.world = world(words[2]);
			pluginManager.callEvent(new PlayerChangedWorldEvent(player, from));
		}
		case "wait" -> advance(Long.parseLong(words[1]));
		case "api" -> api(players.get(words[1]));
		default -> throw new IllegalArgumentException("no such action");
		}
	}

	/** Asks PuerkasPartyAPI as another plugin on this server would. */
	private void api(Player player) throws ReflectiveOperationException {
		Class<?> api = Class.forName("es.evrator.puerkasparty.api.PuerkasPartyAPI", true, plugins.get(0).getClass().getClassLoader());
		Object inParty = api.getMethod("isInParty", Player.class).invoke(null, player);
		Object leader = api.getMethod("getPartyLeader", Player.class).invoke(null, player);
		Object members = api.getMethod("getPartyMembers", Player.class).invoke(null, player);
		System.out.println("[api] " + player + ": isInParty=" + inParty + " leader=" + leader + " members=" + members);
	}

	/** Moves the tick clock on, running each task that falls due on the way, earliest first. */
	private void advance(long ticks) {
		long end = tick + ticks;
		while (!tasks.isEmpty() && tasks.peek().due() <= end) {
			Task task = tasks.poll();
			tick = task.due();
			task.runnable().run();
		}
		tick = end;
	}

	public void runTaskLater(Runnable runnable, long ticks) {
		tasks.add(new Task(tick + ticks, scheduled++, runnable));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	Player getPlayer(String name) {
		return players.get(name);
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, StandInWorld::new);
	}

	private record Task(long due, long order, Runnable runnable) {
	}

	private record StandInWorld(String name) implements World {

		@Override public String getName() { return name; }
	}

	private static class StandInPlayer implements Player {

		private final String name;
		private World world;

		StandInPlayer(String name, World world) {
			this.name = name;
			this.world = world;
		}

		@Override public String getName() { return name; }
		@Override public World getWorld() { return world; }
		@Override public String toString() { return name; }

		/** Commands of other plugins (the arena's join and leave) are only printed here. */
		@Override
		public void chat(String text) {
			System.out.println("[" + name + "] chat: " + text);
		}
	}
}
