/*
 * Role of a player in a party: one LEADER, others MEMBER.
 */
package es.evrator.puerkasparty.controllers;

public enum PartyRank {

	LEADER,
	MEMBER

}
