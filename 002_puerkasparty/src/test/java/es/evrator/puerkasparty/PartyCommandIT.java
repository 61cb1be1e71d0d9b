/*
 * Drives the proxy plugin's /party, /p and /pc commands by typing action lines into a StandInProxy
 * and checking the printed lines with assertSaid or with exact counts. Each test starts its own
 * proxy in try-with-resources, so parties, invitations and the table start empty and the process
 * is stopped afterwards. Each printed line is prefixed with who saw it: a player, the console, a
 * server, or api for the lookups the api action prints. A join action's extra words are the
 * permissions the player holds.
 */
package es.evrator.puerkasparty;

import static es.evrator.puerkasparty.StandInProxy.assertSaid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The /party, /p and /pc commands, typed by players in the stand-in proxy.
 */
class PartyCommandIT {

	/**
	 * Three players on lobby, with Alice leading a party that Bob has accepted; tests that need a
	 * two-member party type this first.
	 */
	private static final String[] PARTY = { "join Alice lobby", "join Bob lobby", "join Carol lobby", "Alice /party create", "Alice /party invite Bob", "Bob /party accept Alice" };

	@Test
	void startsWithBannerShowsHelpAndStops() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			String said = proxy.type("join Alice lobby", "Alice /party help", "Alice /p nonsense");
			assertTrue(said.contains("[console]                         Plugin:PuerkasParty\n"), said);
			assertSaid(said, "[console]                         Created by: Evrator", "[Alice] /party invite <player> - invite a player", "[Alice] /pc - party chat on or off");
			// Splitting with limit -1 keeps trailing pieces, so pieces minus one counts
			// occurrences. Two means help was printed once for /party help and once for the
			// unknown subcommand of /p.
			assertEquals(2, said.split("/party kick <player>", -1).length - 1, said);
			// stop ends the input, so what it returns holds the banner printed while the plugin
			// unloads.
			assertSaid(proxy.stop(), "[console]                       Party plugin unloaded!");
		}
	}

	@Test
	void invitationIsAcceptedAndListed() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			String said = proxy.type(PARTY);
			// A clickable part is printed as its text followed by its command in braces.
			assertSaid(said, "[Alice] You created a party.", "[Alice] Invitation sent to Bob.", "[Bob] Alice invites you to a party.", "[Bob] Accept{/party accept Alice}  —●— Deny{/party deny Alice}",
					"[Alice] Bob joined the party.", "[Bob] Bob joined the party.");
			said = proxy.type("Alice /party list", "Bob /p status", "Carol /party list", "api Bob", "api Carol");
			// The leader counts as a member, and 4 is the slot count for a player without a
			// party.slots permission. The api line's members include the leader, and parties
			// counts the live parties.
			assertSaid(said, "[Alice] Party of Alice (private)", "[Alice] Members: 2 of 4", "[Alice] - Alice", "[Alice] - Bob", "[Bob] Leader: Alice", "[Bob] Slots: 2 of 4", "[Bob] - Bob",
					"[Carol] You are not in a party.", "[api] Bob: isInParty=true leader=Alice members=[Alice, Bob] parties=1", "[api] Carol: isInParty=false leader=null members=[] parties=1");
		}
	}

	@Test
	void invitationIsDeniedOrExpires() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// Inviting without a party still works. The first deny removes Bob's invitation, so
			// the second finds none. After 29 seconds Carol's invitation is still open.
			String said = proxy.type("join Alice lobby", "join Bob lobby", "join Carol lobby", "Alice /party invite Bob", "Alice /party invite Carol", "Bob /party deny Alice", "Bob /party deny Alice", "wait 29");
			assertSaid(said, "[Bob] You denied the invitation.", "[Alice] Bob denied your invitation.", "[Bob] No invitation from that player.");
			assertFalse(said.contains("expired"), said);
			// At 30 seconds Carol's invitation expires and Alice is told. The count of one shows
			// that Bob's denied invitation never expires again.
			said = proxy.type("wait 1", "Carol /party accept Alice");
			assertSaid(said, "[Alice] Your invitation expired.", "[Carol] No invitation from Alice.");
			assertEquals(1, said.split("expired").length - 1, said);
		}
	}

	@Test
	void acceptNeedsTheInvitersPartyAndNoOtherParty() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// Carol's invite gives her a party, and her leave ends it, so Bob's accept finds no
			// party. Bob then creates his own, so Alice's invitation is refused, and two parties
			// remain.
			String said = proxy.type("join Alice lobby", "join Bob lobby", "join Carol lobby", "Alice /party invite Bob", "Carol /party invite Bob", "Carol /party leave", "Bob /party accept Carol",
					"Bob /party create", "Bob /party accept Alice", "api Bob");
			assertSaid(said, "[Bob] Carol has no party.", "[Bob] You are already in a party.", "[api] Bob: isInParty=true leader=Bob members=[Bob] parties=2");
		}
	}

	@Test
	void joinsOnlyPublicParties() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// Alice holds puerkasparty.media, which lets her go public. Bob's join is refused
			// while her party is private and accepted once it is public.
			String said = proxy.type("join Alice lobby puerkasparty.media", "join Bob lobby", "Alice /party create", "Bob /party join Alice", "Alice /party public", "Bob /party join Alice");
			assertSaid(said, "[Bob] That party is private.", "[Alice] Your party is public.", "[Bob] Bob joined the party.");
		}
	}

	@Test
	void membersLeaveAndTheLeaderDisbands() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			proxy.type(PARTY);
			// Only the leader may disband. deshacer acts as disband, and the leader leaving ends
			// the party for every member.
			String said = proxy.type("Alice /party invite Carol", "Carol /party accept Alice", "Bob /party leave", "Carol /party disband", "Alice /party deshacer", "Carol /party list");
			assertSaid(said, "[Alice] Bob left the party.", "[Bob] Bob left the party.", "[Carol] Only the party leader can do that.", "[Alice] The leader left: the party is over.",
					"[Carol] The leader left: the party is over.", "[Carol] You are not in a party.");
		}
	}

	@Test
	void leaderKicksAndHandsOver() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			proxy.type(PARTY);
			// A kicked member sees the same line as one who left. After setowner, Alice is only a
			// member, so her kick is refused.
			String said = proxy.type("Alice /party invite Carol", "Carol /party accept Alice", "Alice /party kick Carol", "Alice /party setowner Bob", "Alice /party kick Bob", "Bob /party list");
			assertSaid(said, "[Alice] [Party] Carol was kicked from the party.", "[Carol] Carol left the party.", "[Alice] You handed over the party.", "[Alice] Bob leads the party now.",
					"[Alice] Only the party leader can do that.", "[Bob] Party of Bob (private)");
		}
	}

	@Test
	void warpSendsMembersToTheLeader() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			proxy.type(PARTY);
			// Bob is moved to hub first, so the warp has to move him back to Alice's server,
			// lobby.
			String said = proxy.type("switch Bob hub", "Alice /party warp");
			assertSaid(said, "Bob -> lobby", "[Alice] Your party was sent to your server.");
		}
	}

	@Test
	void partyChatReachesOnlyTheParty() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			proxy.type(PARTY);
			// /pc and /party chat toggle the same switch. While it is on, a player's lines go to
			// each member with a Party prefix instead of to the server. Carol, outside the party,
			// sees none of it.
			String said = proxy.type("Alice /pc", "Alice hello", "Bob /party chat", "Bob hi", "Alice /party chat", "Alice bye");
			assertSaid(said, "[Alice] Party chat on.", "[Alice] [Party] Alice: hello", "[Bob] [Party] Alice: hello", "[Alice] [Party] Bob: hi", "[Bob] [Party] Bob: hi",
					"[Alice] Party chat off.", "[server lobby] Alice: bye");
			assertFalse(said.contains("[Carol]") || said.contains("[server lobby] Alice: hello"), said);
		}
	}

	@Test
	void reloadReadsTheChangedConfig() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// Alice holds puerkasparty.reload. The edit goes to the config.yml the plugin saved,
			// so only Alice's reload makes the new text appear; Bob's is refused.
			proxy.type("join Alice lobby puerkasparty.reload", "join Bob lobby");
			Files.writeString(proxy.dataFolder.resolve("config.yml"), Files.readString(proxy.dataFolder.resolve("config.yml")).replace("You are not in a party.", "No party."));
			String said = proxy.type("Bob /party reload", "Alice /party list", "Alice /party reload", "Alice /party list");
			assertSaid(said, "[Bob] [PuerkasParty] You dont have permissions-", "[Alice] You are not in a party.", "[Alice] [PuerkasParty] All messages has been reloaded!", "[Alice] No party.");
		}
	}

	@Test
	void tabCompletesSubcommandsThenPlayers() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// Matching ignores case: S gives status and setowner, and b after invite gives both
			// Bob and bea. list takes no player, so it offers nothing.
			String said = proxy.type("join Alice lobby", "join Bob lobby", "join bea lobby", "tab Alice /party S", "tab Alice /party invite b", "tab Alice /party list b");
			assertSaid(said, "[Alice] tab: status setowner", "[Alice] tab: Bob bea", "[Alice] tab: ");
		}
	}

	@Test
	void slotsComeFromPermissions() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			// With 4 default slots, Alice, Bob, Carol and Dave fill her party, so inviting Eve and
			// Eve's join are both refused. Fay's party.slots.10 gives her party 10 slots.
			String said = proxy.type("join Alice lobby puerkasparty.media", "join Bob lobby", "join Carol lobby", "join Dave lobby", "join Eve lobby", "join Fay lobby party.slots.10",
					"Alice /party create", "Alice /party public", "Bob /party join Alice", "Carol /party join Alice", "Dave /party join Alice", "Alice /party invite Eve", "Eve /party join Alice", "Fay /party create", "Fay /party list");
			assertSaid(said, "[Alice] Your party is full.", "[Eve] That party is full.", "[Fay] Members: 1 of 10");
		}
	}

	@Test
	void refusesOfflinePlayersSelfAndOtherParties() throws Exception {
		try (StandInProxy proxy = new StandInProxy()) {
			proxy.type(PARTY);
			// Zed never joined, so he counts as offline. Bob is a member but not the leader, so
			// his invite is refused, and anyone already in a party cannot create or join another.
			String said = proxy.type("Alice /party invite Zed", "Carol /party accept Zed", "Alice /party invite Alice", "Alice /party kick Alice", "Bob /party join Bob", "Carol /party invite Bob",
					"Bob /party invite Carol", "Alice /party create", "Bob /party join Carol", "Alice /party setowner Carol");
			assertSaid(said, "[Alice] Zed is not online.", "[Carol] Zed is not online.", "[Alice] Not on yourself.", "[Bob] Not on yourself.", "[Carol] Bob is already in a party.",
					"[Bob] Only the party leader can do that.", "[Alice] You are already in a party.", "[Bob] You are already in a party.", "[Alice] Carol is not in your party.");
		}
	}
}
