/*
 * Holds one party's members in memory, each mapped to a rank, and mirrors changes into a stored
 * member list kept under the leader's name through PlayerManager. The constructor registers the
 * leader's row. addMember, leaveParty and setLeader change both the map and that stored list.
 * getSlots derives the party's capacity from the leader's permissions.
 */
package es.evrator.puerkasparty.controllers;

import es.evrator.puerkasparty.storage.PlayerManager;
import es.evrator.puerkasparty.utils.FileUtils;
import es.evrator.puerkasparty.utils.Utils;

import java.util.Collection;
import java.util.HashMap;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class Party {

	private ProxiedPlayer leader;
	/**
	 * Maps each player to a rank; the constructor and setLeader keep the current leader's entry at
	 * LEADER.
	 */
	public HashMap<ProxiedPlayer, PartyRank> members;
	public boolean isPrivated = true;
	
	public Party(ProxiedPlayer leader) {
		members = new HashMap<ProxiedPlayer, PartyRank>();
		this.leader = leader;
		members.put(leader, PartyRank.LEADER);
		Utils.sendMessage(leader, FileUtils.getConfig().getString("party.created"));
		PlayerManager.registerIfNeeded(leader);
		
	}
	
	public boolean isPrivated() {
		return isPrivated;
	}
	
	public void setPrivated(boolean privated) {
		isPrivated = privated;
	}
	
	public int getSlots() {
		int i = 0;
		// The first match wins, from highest down: a leader with party.slots.50 and party.slots.20
		// gets 50, "*" counts as 100, and no match gives 4.
		if(leader.hasPermission("*") || leader.hasPermission("party.slots.100")) i = 100;
		else if(leader.hasPermission("party.slots.75")) i = 75;
		else if(leader.hasPermission("party.slots.50")) i = 50;
		else if(leader.hasPermission("party.slots.40")) i = 40;
		else if(leader.hasPermission("party.slots.35")) i = 35;
		else if(leader.hasPermission("party.slots.30")) i = 30;
		else if(leader.hasPermission("party.slots.25")) i = 25;
		else if(leader.hasPermission("party.slots.20")) i = 20; 
		else if(leader.hasPermission("party.slots.10")) i = 10;
		else i = 4;
		return i;
	}
	
	public void addMember(ProxiedPlayer member) {
		members.put(member, PartyRank.MEMBER);
		PlayerManager.addMemberInParty(leader.getName(), member.getName());
	}
	
	public void promote(ProxiedPlayer p) {
		// Only players ranked MEMBER are promoted; for a non-member get returns null, and the
		// leader is LEADER, so both fall through.
		if(members.get(p) == PartyRank.MEMBER) {
			setLeader(p);
		}
	}
	
	public void setLeader(ProxiedPlayer p) {
		// The old leader's stored row is deleted, the ranks are swapped, then every member, the
		// new leader included, is written under the new leader's name; addMemberInParty skips
		// names already stored.
		PlayerManager.deletePlayerAccount(leader.getName());
		members.remove(leader);
		members.put(leader, PartyRank.MEMBER);
		members.remove(p);
		members.put(p, PartyRank.LEADER);
		leader = p;
		PlayerManager.isRegistered(p);
		for(ProxiedPlayer plp : getMembers()) {
			PlayerManager.addMemberInParty(p.getName(), plp.getName());
		}
	}
	
	public void leaveParty(ProxiedPlayer p) {
		// The leave message is sent before removal, so the leaving player receives it too.
		PlayerManager.removeMemberInParty(leader.getName(), p.getName());
		Utils.sendMessage(getMembers(), String.format(FileUtils.getConfig().getString("party.leave"), p.getName()));
		members.remove(p);
		// When the leader leaves, the party is dropped from PartyManager.parties and the leader's
		// row deleted; the other players stay in the map.
		if(leader == p) {
			Utils.sendMessage(p, FileUtils.getConfig().getString("cmds.disband.leaveOwnerBroadcast"));
			Utils.sendMessage(getMembers(), FileUtils.getConfig().getString("cmds.disband.leaveOwnerBroadcast"));
			PartyManager.parties.remove(this);
			PlayerManager.deletePlayerAccount(leader.getName());
		}
	}
	
	public ProxiedPlayer getLeader() {
		return leader;
	}
	
	public Collection<ProxiedPlayer> getMembers() {
		// Returns the map's live key view, so later changes to members show through it.
		return members.keySet();
	}
	
	public boolean isMember(ProxiedPlayer p){
		return getMembers().contains(p);
	}
}
