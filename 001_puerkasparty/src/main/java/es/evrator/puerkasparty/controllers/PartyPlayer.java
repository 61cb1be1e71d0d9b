/*
 * Holds in-memory party state for one Bukkit player: a party flag, a leader flag, an in-game flag
 * and a list of member names. All three flags start false and the list starts empty.
 * PlayerController keeps one per Player, and PlayerListener toggles the in-game flag.
 */
package es.evrator.puerkasparty.controllers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PartyPlayer {
    private Player player;
    private boolean isInParty, isPartyleader, isInGame;
    private List<String> members;

    public PartyPlayer(Player p)  {

        this.player = p;

        this.isInParty = false;
        this.isPartyleader = false;
        this.isInGame = false;
        this.members = new ArrayList<>();
    }
    public boolean isInGame() {
        return isInGame;
    }

    public void setInGame(boolean b) {
        isInGame=b;
    }
    public boolean isInParty() {
        return isInParty;
    }

    public void setInParty(boolean b) {
        isInParty=b;
    }
    public boolean isPartyLeader() {
        return isPartyleader;
    }

    public void setPartyLeader(boolean b) {
        isPartyleader=b;
    }

    public List<String> getMembers() {
        return members;
    }

    /**
     * Replaces the list reference itself, so later addMember calls append to the list passed in
     * here.
     */
    public void setMembers(List<String> members) {
        this.members = members;
    }

    public void addMember(String name) {
        this.members.add(name);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Delegates to the wrapped Player, so the name always matches the live player.
     */
    public String getName()  {
        return getPlayer().getName();
    }
}
