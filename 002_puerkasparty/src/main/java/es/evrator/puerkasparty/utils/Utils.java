package es.evrator.puerkasparty.utils;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Utils {

	/**
	 * The middle of the chat, in pixels.
	 */
	private static final int CENTER_PX = 154;

	public static String ct(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	public static List<String> ct(List<String> list) {
		return list.stream().map(Utils::ct).collect(Collectors.toList());
	}

	/**
	 * Each line is sent as getMessage makes it.
	 */
	public static void sendMessage(CommandSender sender, String... lines) {
		for(String line : lines) {
			sender.sendMessage(TextComponent.fromLegacy(getMessage(line)));
		}
	}

	public static void sendMessage(CommandSender sender, List<String> lines) {
		sendMessage(sender, lines.toArray(new String[0]));
	}

	public static void sendMessage(Collection<ProxiedPlayer> players, String message) {
		for(ProxiedPlayer p : players) {
			sendMessage(p, message);
		}
	}

	/**
	 * Colours translated; a line that starts with {center} loses the tag and is padded with spaces to the
	 * middle of the chat, counting 6 pixels a character (7 when bold) and 4 a space.
	 */
	public static String getMessage(String message) {
		message = ct(message);
		if(!message.startsWith("{center}")) return message;
		message = message.substring("{center}".length());
		int width = 0;
		boolean code = false, bold = false;
		for(char c : message.toCharArray()) {
			if(c == ChatColor.COLOR_CHAR) {
				code = true;
			} else if(code) {
				code = false;
				if(c == 'l' || c == 'L') bold = true;
				else if("0123456789abcdefrABCDEFR".indexOf(c) >= 0) bold = false;
			} else {
				width += (c == ' ' ? 4 : 6) + (bold ? 1 : 0);
			}
		}
		return " ".repeat(Math.max(0, (CENTER_PX - width / 2) / 4)) + message;
	}

	public static void sendHelp(CommandSender sender) {
		sendMessage(sender, FileUtils.getConfig().getStringList("help"));
	}
}
