package es.evrator.puerkasparty.controllers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PartyManager {

	/**
	 * The live parties. Create and invite add to it, Party.leaveParty removes from it.
	 */
	public static List<Party> parties = new ArrayList<Party>();
	/**
	 * Pending invitations: each inviter to the players they invited.
	 */
	public static HashMap<ProxiedPlayer, List<ProxiedPlayer>> requests = new HashMap<ProxiedPlayer, List<ProxiedPlayer>>();

	public static boolean isInParty(ProxiedPlayer p) {
		return getPlayerParty(p) != null;
	}

	/**
	 * The party whose members hold p, or null.
	 */
	public static Party getPlayerParty(ProxiedPlayer p) {
		for(Party party : parties) {
			if(party.isMember(p)) return party;
		}
		return null;
	}

	public static boolean isRequestOpen(ProxiedPlayer inviter, ProxiedPlayer invitee) {
		return requests.get(inviter) != null && requests.get(inviter).contains(invitee);
	}

	/**
	 * Whether p's party has room for one more member.
	 */
	public static boolean hasSuficientSlots(ProxiedPlayer p) {
		Party party = getPlayerParty(p);
		return party.getMembers().size() < party.getSlots();
	}
}
