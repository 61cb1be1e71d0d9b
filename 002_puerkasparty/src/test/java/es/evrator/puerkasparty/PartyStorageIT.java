/*
 * Reads Puerkas_Party after each party change to check the row the proxy plugin keeps per party.
 * It also checks that parties still work in memory when the database port is unreachable.
 */
package es.evrator.puerkasparty;

import static es.evrator.puerkasparty.StandInProxy.assertSaid;
import static es.evrator.puerkasparty.StandInProxy.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The party rows that PlayerManager keeps in Puerkas_Party, and a database that cannot be reached.
 */
class PartyStorageIT {

	@Test
	void rowsFollowTheParty() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			proxy.type("join Alice lobby", "join Bob lobby", "join Carol lobby", "Alice /party create");
			// The row appears on create, keyed by the leader, with the leader left out of an empty
			// member list.
			assertEquals(List.of("Alice=[]"), rows());
			proxy.type("Alice /party invite Bob", "Bob /party accept Alice", "Alice /party invite Carol", "Carol /party accept Alice");
			assertEquals(List.of("Alice=[Bob, Carol]"), rows());
			proxy.type("Carol /party leave");
			assertEquals(List.of("Alice=[Bob]"), rows());
			proxy.type("Alice /party setowner Bob");
			assertEquals(1, rows().size());
			// The row moves to the new leader, and the old one joins its list in either order.
			assertTrue(rows().get(0).matches("Bob=\\[(Alice, Bob|Bob, Alice)\\]"), rows().toString());
			proxy.type("Bob /party disband");
			assertEquals(List.of(), rows());
		}
	}

	@Test
	void partiesWorkWithoutTheDatabase() throws Exception {
		// Port 1 makes the connection fail, which is reported, while party commands still answer.
		try (StandInProxy proxy = new StandInProxy("port: 3306", "port: 1")) {
			String said = proxy.type("join Alice lobby", "Alice /party create", "Alice /party list");
			assertSaid(said, "[console] Error on connecting MySQL.", "[Alice] You created a party.", "[Alice] Members: 1 of 4");
		}
	}
}
