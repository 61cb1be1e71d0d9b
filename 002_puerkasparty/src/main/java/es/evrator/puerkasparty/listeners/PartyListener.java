/*
 * Handles proxy events for party players. A disconnect makes the player leave their party. Chat is
 * cancelled on servers named in Disable-server. When a player's flag in PartyChatCommand.chat is
 * true, their chat is sent to the party instead. Config values are read from FileUtils on each
 * event.
 */
package es.evrator.puerkasparty.listeners;

import es.evrator.puerkasparty.commands.PartyChatCommand;
import es.evrator.puerkasparty.controllers.Party;
import es.evrator.puerkasparty.controllers.PartyManager;
import es.evrator.puerkasparty.utils.FileUtils;
import es.evrator.puerkasparty.utils.Utils;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PartyListener implements Listener {

	
	/**
	 * Only the leader's server switch moves the party. Each other member follows if the new
	 * server's name contains a configured entry or the list holds "all". connect is called once,
	 * for the first matching entry.
	 */
	@EventHandler
	public void onServerSwitch(ServerSwitchEvent e) {
		ProxiedPlayer p = e.getPlayer();
		if(PartyManager.isInParty(p)) {
			Party party = PartyManager.getPlayerParty(p);
			if(party.getLeader() != p)return;
			for(ProxiedPlayer member : party.getMembers()) {
				if(member == p)continue;
				for(String s : FileUtils.getConfig().getStringList("warpOnServers")) {
					if(p.getServer().getInfo().getName().contains(s) || s.equals("all")) {
						member.connect(p.getServer().getInfo());
						break;
					}
				}
			}
		}
	}

	@EventHandler
	public void onQuit(PlayerDisconnectEvent e) {
		// leaveParty covers both cases; a leaving leader also removes the party.
		ProxiedPlayer p = e.getPlayer();
		if(PartyManager.isInParty(p)) {
			PartyManager.getPlayerParty(p).leaveParty(p);
		}
	}

	@EventHandler
	public void onChat(ChatEvent e) {
		if(!(e.getSender() instanceof ProxiedPlayer))return;
		ProxiedPlayer p = (ProxiedPlayer) e.getSender();
		// A server whose name contains any Disable-server entry cancels the message, but the
		// method goes on, so the party-chat branch below can still run.
		for(String s : FileUtils.getConfig().getStringList("Disable-server")) {
			if(p.getServer().getInfo().getName().contains(s)) 
				e.setCancelled(true);
		}
		// Commands never reach party chat.
		if(e.getMessage().startsWith("/"))return;
		if(PartyChatCommand.chat.containsKey(p)) {
			if(PartyChatCommand.chat.get(e.getSender())) {
				if(PartyManager.isInParty(p)) {
					e.setCancelled(true);
					// The configured format takes the player's name as its argument, and the raw
					// message is appended after it.
					Utils.sendMessage(PartyManager.getPlayerParty(p).getMembers(), String.format(FileUtils.getConfig().getString("cmds.general.chatFormat"), getFormattedName(p)) + e.getMessage());
				}
			}
		}
	}
	
	private String getFormattedName(ProxiedPlayer player){
		return Utils.ct(player.getName());
	}
}
