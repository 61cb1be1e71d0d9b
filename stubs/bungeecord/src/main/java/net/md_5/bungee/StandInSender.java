/*
 * Stand-in for the BungeeCord proxy: a command sender (the console, and the base of each player) that holds
 * a fixed set of permissions and prints what it receives as "[NAME] text".
 */
package net.md_5.bungee;

import static net.md_5.bungee.BungeeCord.no;

import java.util.Collection;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

class StandInSender implements CommandSender {

	private final String name;
	private final Collection<String> permissions;

	StandInSender(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	@Override public String getName() { return name; }
	@Override public boolean hasPermission(String permission) { return permissions.contains(permission); }
	@Override public void sendMessage(String message) { BungeeCord.print(name, TextComponent.fromLegacy(message)); }
	@Override public void sendMessage(BaseComponent... message) { BungeeCord.print(name, message); }
	@Override public void sendMessage(BaseComponent message) { BungeeCord.print(name, message); }
	@Override public String toString() { return name; }

	@Override public void sendMessages(String... messages) { no(); }
	@Override public Collection<String> getGroups() { return no(); }
	@Override public void addGroups(String... groups) { no(); }
	@Override public void removeGroups(String... groups) { no(); }
	@Override public void setPermission(String permission, boolean value) { no(); }
	@Override public Collection<String> getPermissions() { return no(); }
}
