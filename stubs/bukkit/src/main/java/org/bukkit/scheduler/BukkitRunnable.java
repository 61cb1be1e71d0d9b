/*
 * Stand-in for Bukkit's BukkitRunnable: a task the stand-in server runs on its tick clock.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	/** Runs this task once, ticks after now. */
	public void runTaskLater(Plugin plugin, long ticks) {
		Bukkit.getServer().runTaskLater(this, ticks);
	}
}
