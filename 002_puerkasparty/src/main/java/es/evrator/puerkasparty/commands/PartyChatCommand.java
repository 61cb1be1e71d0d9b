/*
 * Toggles party chat mode for the player who runs "pc". A player's presence in the static chat map
 * with value true means the mode is on. The first call adds the player and the next call removes
 * them. Console senders are ignored, and players outside a party only get the notInParty message.
 * Replies are read from config keys through get.
 */
package es.evrator.puerkasparty.commands;

import es.evrator.puerkasparty.controllers.PartyManager;
import es.evrator.puerkasparty.utils.FileUtils;
import es.evrator.puerkasparty.utils.Utils;

import java.util.HashMap;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PartyChatCommand extends Command {

    /**
     * Public and static so other classes can check whether a player has party chat on.
     */
    public static HashMap<ProxiedPlayer, Boolean> chat = new HashMap<ProxiedPlayer, Boolean>();

    public PartyChatCommand(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer){
            ProxiedPlayer p = (ProxiedPlayer) sender;
            if(!PartyManager.isInParty(p)){
                Utils.sendMessage(sender, get("cmds.general.notInParty")); return;
            }
            // Deactivating removes the entry, so the next call falls to the else branch and turns
            // the mode on again.
            if(chat.containsKey(p)){
                if(chat.get(p)) {
                    chat.put(p, false);
                    chat.remove(p);
                    Utils.sendMessage(sender, get("cmds.chat.deactivated"));
                }
            }else{
                chat.put(p, true);
                Utils.sendMessage(sender, get("cmds.chat.activated"));
            }
        }
    }

    /**
     * Looks up a message by config path, for example "cmds.chat.activated", and passes it through
     * Utils.ct.
     */
    public String get(String key){
        return Utils.ct(FileUtils.getConfig().getString(key));
    }
}
