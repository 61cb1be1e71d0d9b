/*
 * Checks what proxy events do to parties in a fresh StandInProxy per test: server switches that
 * pull members after their leader, disconnects that leave or end a party, and chat cancelled on
 * some servers.
 */
package es.evrator.puerkasparty;

import static es.evrator.puerkasparty.StandInProxy.assertSaid;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * What the proxy's events do to a party: server switches, disconnects and chat.
 */
class PartyListenerIT {

	@Test
	void membersFollowTheLeaderOntoWarpServers() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// Only the leader's switch to game1 pulls Bob along. Her switch to hub and Bob's own
			// switches move nobody.
			String said = proxy.type("join Alice lobby", "join Bob lobby", "Alice /party invite Bob", "Bob /party accept Alice", "switch Alice game1", "switch Alice hub", "switch Bob hub", "switch Bob lobby");
			assertSaid(said, "Bob -> game1");
			assertFalse(said.contains("Bob -> hub") || said.contains("Alice -> "), said);
		}
	}

	@Test
	void disconnectLeavesTheParty() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// Bob quitting leaves the party, and Alice quitting as leader ends it for Carol.
			// Rejoining does not restore it.
			String said = proxy.type("join Alice lobby", "join Bob lobby", "join Carol lobby", "Alice /party invite Bob", "Bob /party accept Alice", "Alice /party invite Carol",
					"Carol /party accept Alice", "quit Bob", "quit Alice", "join Alice lobby", "Alice /party list", "Carol /party list");
			assertSaid(said, "[Alice] Bob left the party.", "[Carol] The leader left: the party is over.", "[Alice] You are not in a party.", "[Carol] You are not in a party.");
		}
	}

	@Test
	void chatIsCancelledOnDisabledServers() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// Everything Zoe types on login1 is dropped, commands included, while Bob's chat and
			// unknown command on lobby reach the server.
			String said = proxy.type("join Zoe login1", "join Bob lobby", "Zoe hello", "Zoe /party create", "Bob hi", "Bob /other");
			assertSaid(said, "[server lobby] Bob: hi", "[server lobby] Bob: /other");
			assertFalse(said.contains("Zoe"), said);
		}
	}
}
