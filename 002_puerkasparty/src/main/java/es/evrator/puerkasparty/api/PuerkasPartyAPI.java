/*
 * Gives other plugins read access to party state by delegating to PartyManager and Party.
 * getAllParties hands back the PartyManager.parties list itself, so changes made through it change
 * the manager's state.
 */
package es.evrator.puerkasparty.api;

import es.evrator.puerkasparty.controllers.Party;
import es.evrator.puerkasparty.controllers.PartyManager;

import java.util.Collection;
import java.util.List;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PuerkasPartyAPI {

    public List<Party> getAllParties(){
        return PartyManager.parties;
    }

    public boolean isInParty(ProxiedPlayer player){
        return PartyManager.isInParty(player);
    }

    public Collection<ProxiedPlayer> getMembers(Party party){
        return party.getMembers();
    }

    public ProxiedPlayer getLeader(Party party){
        return party.getLeader();
    }
}
