/*
 * Moves a party between arenas by making each online member type the configured join or leave
 * command when a player changes world. Leaving the lobby for a listed arena world joins that
 * arena. A later move while flagged in game leaves the arena, and if the new world is also an
 * arena the party rejoins after a delay.
 */
package es.evrator.puerkasparty.events;

import es.evrator.puerkasparty.Main;
import es.evrator.puerkasparty.controllers.PlayerController;
import es.evrator.puerkasparty.database.Party;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {

    @EventHandler
    public void onWorldChange(final PlayerChangedWorldEvent e) {
        World from = e.getFrom();
    // Nothing happens while Options.enabled is false or unset.
    if (!Main.get().getConfig().getBoolean("Options.enabled")) {
        return;
    } else if (from.getName().equalsIgnoreCase(Main.get().getConfig().getString("Options.LobbyWorldName"))) {
        final String arena = e.getPlayer().getWorld().getName();
        if (!Main.get().getConfig().getStringList("Options.ArenasWorld").contains(arena)) {
            return;
        } else {
            if (Party.hasParty(e.getPlayer())) {
                // The returned PartyPlayer is ignored, because register gives null for an already
                // registered player; the call only makes sure an entry exists.
                PlayerController.get().register(e.getPlayer());
                    for (String name : Party.getMembers(e.getPlayer().getName())) {
                        Player member = Bukkit.getPlayer(name);
                        // Offline names resolve to null and are skipped. Sending chat that starts
                        // with a slash runs the text as that member's command.
                        if (member != null)
                            member.chat("/" + Main.get().getConfig().getString("Options.Commands.joincommand").replaceAll("%arena%", arena));
                        // This sits inside the loop, so the flag is set only when at least one
                        // member name comes back.
                        PlayerController.get().get(e.getPlayer()).setInGame(true);
                    }
            }
        }
    } else if (PlayerController.get().get(e.getPlayer()).isInGame()) {
        // This branch runs only for a player already flagged in game. The get above creates a
        // PartyPlayer with the flag false if none exists.
        if (e.getPlayer().getWorld().getName().equalsIgnoreCase(Main.get().getConfig().getString("Options.LobbyWorldName"))) {
            for (String name : Party.getMembers(e.getPlayer().getName())) {
                Player member = Bukkit.getPlayer(name);
                if (member != null)
                    member.chat("/" + Main.get().getConfig().getString("Options.Commands.leavecommand"));
                PlayerController.get().get(e.getPlayer()).setInGame(false);
            }
        } else {
            final String arena = e.getPlayer().getWorld().getName();
            for (String name : Party.getMembers(e.getPlayer().getName())) {
                Player member = Bukkit.getPlayer(name);
                if (member != null)
                    member.chat("/" + Main.get().getConfig().getString("Options.Commands.leavecommand"));
                PlayerController.get().get(e.getPlayer()).setInGame(false);
            }
            // Rejoin the party into the new arena after a short delay, when it is one
            if (!Main.get().getConfig().getStringList("Options.ArenasWorld").contains(arena))
                return;
            // Runs 40 ticks later, about two seconds at 20 ticks per second, and reads the member
            // list afresh at that time.
            new BukkitRunnable() {
                public void run() {
                    for (String name : Party.getMembers(e.getPlayer().getName())) {
                        Player member = Bukkit.getPlayer(name);
                        if (member != null)
                            member.chat("/" + Main.get().getConfig().getString("Options.Commands.joincommand").replaceAll("%arena%", arena));
                        PlayerController.get().get(e.getPlayer()).setInGame(true);
                    }
                }
            }.runTaskLater(Main.get(), 40);
        }
    }
}
}
