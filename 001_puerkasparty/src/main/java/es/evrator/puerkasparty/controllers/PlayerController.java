package es.evrator.puerkasparty.controllers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Process-wide registry keyed by the Bukkit Player object. Entries stay until unregister or
 * shutdown removes them.
 */
public class PlayerController {

    private final Map<Player, PartyPlayer> playerRegistry = new HashMap<>();
    private static PlayerController instance;

    /**
     * Adds all current online players on the server to the registry.
     */
    private PlayerController  ()
    {
        // Only players online at first use are added here. Later arrivals come in through register
        // or get.
        for (final Player player : Bukkit.getOnlinePlayers())
        {
            this.register(player);
        }
    }

    /**
     * Registers a new player.
     *
     * @param bukkitPlayer The player to register.
     * @return The newly created {@link PartyPlayer}, or null if the player was already registered.
     */
    public PartyPlayer register( @Nonnull final Player  bukkitPlayer )
    {
        // A duplicate call leaves the existing entry untouched and returns null, so a null result
        // does not mean failure.
        PartyPlayer gamePlayer = null;
        if ( !this.playerRegistry.containsKey( bukkitPlayer ) )
        {
            gamePlayer = new PartyPlayer( bukkitPlayer);

            this.playerRegistry.put( bukkitPlayer, gamePlayer );
        }
        return gamePlayer;
    }

    /**
     * Unregisters a player.
     *
     * @param bukkitPlayer The player to unregister.
     * @return The {@link PartyPlayer} that was just removed.
     */
    public PartyPlayer unregister( @Nonnull final Player bukkitPlayer )
    {
        return this.playerRegistry.remove( bukkitPlayer );
    }
    public boolean isRegistered(final Player p)  {
        if(this.playerRegistry.containsKey( p ))
            return true;
        return false;
    }

    /**
     * Retrieves a {@link PartyPlayer} by their {@link Player}
     * reference. Will create the player if they do not exist.
     *
     * @param bukkitPlayer The player in question.
     * @return The player's {@link PartyPlayer} reference.
     */
    public PartyPlayer get( @Nonnull final Player bukkitPlayer )
    {
        // Unlike register, this never returns null for a non-null key. A missing entry is created,
        // so looking up a player who was unregistered adds them back.
        if ( !this.playerRegistry.containsKey( bukkitPlayer ) )
        {
            this.playerRegistry.put( bukkitPlayer, new PartyPlayer( bukkitPlayer) );
        }
        return this.playerRegistry.get( bukkitPlayer );
    }

    /**
     * Gets a collection of all {@link PartyPlayer}s in the game.
     *
     * @return The collection of all {@link PartyPlayer}s in the game.
     */
    public Collection< PartyPlayer > getAll()
    {
        // This is a live view of the map: later registrations show through, and removing from it
        // removes registry entries.
        return this.playerRegistry.values();
    }

    /**
     * Shuts down the controller, and all its currently-stored players.
     */
    public void shutdown()
    {
        // The singleton instance is kept. Later calls to get() reuse this empty controller instead
        // of reloading the online players.
        this.playerRegistry.clear();
    }
    /**
     * Lazy and unsynchronized. The first call builds the instance and registers everyone online at
     * that moment.
     */
    public static PlayerController get() {
        if(instance==null)
            instance = new PlayerController();
        return instance;
    }
}
