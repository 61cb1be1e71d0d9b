/*
 * Stand-in for Bukkit's Player: what the game-server plugin calls of it.
 */
package org.bukkit.entity;

import org.bukkit.World;

public interface Player {

	String getName();

	World getWorld();

	/** Says text in chat as this player; a text that starts with / runs a command. */
	void chat(String text);
}
