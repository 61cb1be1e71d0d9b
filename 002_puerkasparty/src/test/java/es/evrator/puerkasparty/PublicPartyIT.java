/*
 * Checks the clickable announcement of a public party and its cooldown, commands that a backend
 * server sends for its players on BungeeCommands, and a plugin message on any other channel, which
 * is left uncancelled.
 */
package es.evrator.puerkasparty;

import static es.evrator.puerkasparty.StandInProxy.assertSaid;
import static org.junit.jupiter.api.Assertions.assertFalse;

import es.evrator.puerkasparty.listeners.ChannelListener;

import net.md_5.bungee.api.event.PluginMessageEvent;

import org.junit.jupiter.api.Test;

/**
 * The clickable broadcast of a public party, and commands that backend servers send on BungeeCommands.
 */
class PublicPartyIT {

	@Test
	void publicPartyIsBroadcastOnTheLeadersServer() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// The announcement reaches Dave on Alice's server but not Eve on game2. Dave lacks
			// puerkasparty.media, so he cannot go public.
			String said = proxy.type("join Alice lobby puerkasparty.media", "join Dave lobby", "join Eve game2", "Alice /party create", "Alice /party public", "Dave /party join Alice", "Dave /party public");
			assertSaid(said, "[Dave] Alice's party is PUBLICA: Join{/party join Alice}", "[Alice] Dave joined the party.", "[Dave] You do not have permission.");
			assertFalse(said.contains("[Eve]"), said);
			// Going public again after 5 seconds is refused, with the time left shown as hh:mm:ss.
			// Once 120 seconds have passed in all, it succeeds.
			said = proxy.type("Alice /party public", "wait 5", "Alice /party public", "wait 115", "Alice /party public");
			assertSaid(said, "[Alice] Your party is private.", "[Alice] Wait 00:01:56 before going public again.", "[Alice] Your party is public.");
		}
	}

	@Test
	void serverRunsCommandsForItsPlayers() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// The message action sends the command line on BungeeCommands for Eve, and it runs as
			// if Eve typed /party create.
			assertSaid(proxy.type("join Eve game2", "message Eve party create"), "[Eve] You created a party.");
		}
	}

	@Test
	void otherChannelsAreLeftAlone() {
		// The sender and receiver are null. The tag check returns before either is read, so the
		// event stays uncancelled.
		PluginMessageEvent message = new PluginMessageEvent(null, null, "Other", new byte[0]);
		new ChannelListener().onPluginMessage(message);
		assertFalse(message.isCancelled());
	}
}
