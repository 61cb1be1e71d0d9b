/*
 * Stand-in for Bukkit's Plugin: a plugin the server has loaded.
 */
package org.bukkit.plugin;

public interface Plugin {
}
