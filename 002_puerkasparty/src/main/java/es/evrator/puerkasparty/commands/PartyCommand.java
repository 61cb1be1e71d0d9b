/*
 * Handles the /party proxy command and its tab completion on a BungeeCord network, where only
 * players may run it. execute looks at the argument count. One argument runs a subcommand on the
 * sender's own party: list, status, warp, public/private toggle, create, leave, chat toggle or
 * disband. Two or more arguments first resolve args[1] to an online player, then handle invites,
 * accept, deny, kick, owner transfer and join. Membership and pending invites live in
 * PartyManager's static parties list and requests map, keyed by inviter, which these branches read
 * and rewrite. Message text comes from config through get and getList, and unmatched input sets a
 * flag so help is sent once at the end.
 */
package es.evrator.puerkasparty.commands;

import es.evrator.puerkasparty.Main;
import es.evrator.puerkasparty.controllers.Party;
import es.evrator.puerkasparty.controllers.PartyManager;
import es.evrator.puerkasparty.controllers.PartyRank;
import es.evrator.puerkasparty.utils.FileUtils;
import es.evrator.puerkasparty.utils.MDChat;
import es.evrator.puerkasparty.utils.PublicPrivateTask;
import es.evrator.puerkasparty.utils.StringUtil;
import es.evrator.puerkasparty.utils.TitleTask;
import es.evrator.puerkasparty.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

/**
 * Registered as a proxy command under the given name, and as a TabExecutor so that onTabComplete
 * supplies suggestions for the same command.
 */
public class PartyCommand
extends Command implements TabExecutor
	{

    public PartyCommand(final String name)
        {
        super(name);
        }
    
    /**
     * Non-player senders get only the onlyPlayers message. For players, each subcommand branch
     * does its own checks, sends a configured message and returns early on failure. The branches
     * that return early never reach the help check at the bottom.
     */
    @Override
    public void execute(final CommandSender sender, final String[] args)
        {
    	if(sender instanceof ProxiedPlayer)
        {
        final ProxiedPlayer p = (ProxiedPlayer)sender;
        // Collects every case that should end in help: no arguments, an unknown single argument,
        // or an unknown subcommand with a target. Help is sent once after the dispatch instead of
        // in each branch.
        boolean showHelp = false;
            if(args.length >= 1) 
            {
                if (args.length == 1) 
                {
    				if(args[0].equalsIgnoreCase("help")) 
    				{
    					showHelp = true;
    				}
    				else if(args[0].equalsIgnoreCase("lista") || args[0].equalsIgnoreCase("list")) 
    				{
    					if(PartyManager.isInParty(p)) 
    					{
    						// The configured lines go through setPlc, so placeholders like
    						// %amount% or %membersList% are filled from the sender's current party
    						// before sending.
    						Utils.sendMessage(sender, setPlc(getList("cmds.list.msg"), PartyManager.getPlayerParty(p)));
    					} 
    					else
    					{
        					Utils.sendMessage(sender, get("cmds.general.notInParty"));
    					}
    				}
    				else if(args[0].equalsIgnoreCase("reload"))
    				{
    					if(p.hasPermission("puerkasparty.reload"))
    					{
    						FileUtils.reloadConfig();
    						Utils.sendMessage(p, "\u00a77[\u00a7dPuerkasParty\u00a77] \u00a7aAll messages has been reloaded!");
    					}
    					else
    					{
    						Utils.sendMessage(p, "\u00a77[\u00a7dPuerkasParty\u00a77] \u00a7cYou dont have permissions-");
    					}
    				}
    				else if (args[0].equalsIgnoreCase("status"))
    				{
    					if (PartyManager.isInParty(p))
    					{
    						Utils.sendMessage(sender, setPlc(getList("cmds.status.msg"), PartyManager.getPlayerParty(p)));
    					}
    					else
    					{
    						Utils.sendMessage(sender, get("cmds.general.notInParty"));
    					}
                    }
    				else if (args[0].equalsIgnoreCase("warp"))
                    {
    					if (!PartyManager.isInParty(p)) 
    					{
    						Utils.sendMessage(sender, get("cmds.general.notInParty"));
    						return;
    					}
    					// Rank comes from the party's members map keyed by player. Any value other
    					// than LEADER, including a missing entry, is refused.
    					if (PartyManager.getPlayerParty(p).members.get(p) != PartyRank.LEADER) 
    					{
    						Utils.sendMessage(sender, get("cmds.general.notCreator"));
    						return;
    					}

    					// Every member except the leader is sent to the leader's current server.
    					// For example, a leader on server "lobby" pulls all three other members of
    					// a four-member party to "lobby".
    					for (ProxiedPlayer member : PartyManager.getPlayerParty(p).getMembers())
    					{
    						// This is a reference comparison against the sender, so only the
    						// leader's own connection object is skipped.
    						if (member != p)
    						{
    							member.connect(p.getServer().getInfo());
    						} 
    					}
    					Utils.sendMessage(p, get("cmds.warp.warped"));
                    }
    				else if ((args[0].equalsIgnoreCase("public") || args[0].equalsIgnoreCase("publica"))) 
    				{
    					if (!p.hasPermission("puerkasparty.media")) 
    					{
    						Utils.sendMessage(sender, get("cmds.general.noPerms"));
    						return;
    					}
    					if (!PartyManager.isInParty(p)) 
    					{
    						Utils.sendMessage(sender, get("cmds.general.notInParty"));
    						return;
    					}
    					if (PartyManager.getPlayerParty(p).members.get(p) != PartyRank.LEADER) 
    					{
    						Utils.sendMessage(sender, get("cmds.general.notCreator"));
    						return;
    					}
    					Party party = PartyManager.getPlayerParty(p);
    					// Going from private to public is rate-limited per player name through
    					// PublicPrivateTask. Going from public back to private has no wait and no
    					// broadcast.
    					if (party.isPrivated()) 
    					{
    						if(!PublicPrivateTask.can(p.getName())) 
    						{ 
    							// secToTime supplies the remaining wait, inserted at %time% in the
    							// configured wait message.
    							Utils.sendMessage(sender, get("cmds.general.public_time_wait").replaceAll("%time%", PublicPrivateTask.secToTime(p.getName())));
    							return;
    						}
    						party.setPrivated(false);
    						Utils.sendMessage(sender, get("cmds.public.partyPublic"));
    						// The public announcement goes only to online players whose current
    						// server name matches the leader's server name.
    						for(ProxiedPlayer player : Main.get().getProxy().getPlayers()) 
    						{
    							if(!(player.getServer().getInfo().getName() == p.getServer().getInfo().getName())) continue;
    							// The %public and %player markers are replaced first, then '&'
    							// colour codes are translated, and the result is built into a chat
    							// component by MDChat.
    							String message = ChatColor.translateAlternateColorCodes('&', Utils.getMessage(get("cmds.public.partyPublicBroadcast").replaceAll("%public", "§a§lPUBLICA").replaceAll("%player", p.getName())));
    							player.sendMessage(MDChat.getMessageFromString(message, true));
    						}
    						// The name is registered only after a successful switch to public, so
    						// the cooldown checked by can() starts from this moment.
    						PublicPrivateTask.addPlayer(p.getName());
    					} 
    					else 
    					{
    						party.setPrivated(true);
    						Utils.sendMessage(sender, get("cmds.public.partyPrivate"));
    					}
    				}
    				else if((args[0].equalsIgnoreCase("create") || args[0].equalsIgnoreCase("crear"))) 
                    {
    					if(PartyManager.isInParty(p)) 
    					{
    						Utils.sendMessage(sender, get("cmds.general.areInParty"));
    					}
    					else 
    					{
    						// The join message below looks the party up again through
    						// getPlayerParty(p), so the new party must be added to
    						// PartyManager.parties before that call.
    						Party newParty = new Party(p);
    						PartyManager.parties.add(newParty);
    						Utils.sendMessage(PartyManager.getPlayerParty(p).getMembers(), String.format(get("party.join"), p.getName()));
    					}
    				}
    				else if(args[0].equalsIgnoreCase("leave") || args[0].equalsIgnoreCase("salir")) 
    				{
    					if(PartyManager.isInParty(p)) 
    					{
    						PartyManager.getPlayerParty(p).leaveParty(p);
    					} 
    					else 
    					{
    						Utils.sendMessage(sender, get("cmds.general.notInParty"));
    					}
    				}
    				else if(args[0].equalsIgnoreCase("reload")) 
                    {
                        if (!p.hasPermission("party.admin"))
                        {
                            Utils.sendMessage(sender, get("cmds.general.noPerms"));
                            return;
                        }
                        FileUtils.reloadConfig();
                        Utils.sendMessage(sender, get("cmds.reload.msg"));
                    }
    				else if(args[0].equalsIgnoreCase("chat")) 
                    {
    					if(!PartyManager.isInParty(p)) 
    					{
    						Utils.sendMessage(sender, get("cmds.general.notInParty"));
    						return;
    					}
    					// The chat toggle lives in PartyChatCommand.chat. An entry holding true
    					// means party chat is on. Turning it off removes the entry entirely, so
    					// the next call sees no key and turns it on again.
    					if (PartyChatCommand.chat.containsKey(p)) 
    					{
    						if(PartyChatCommand.chat.get(p)) 
    						{
    							PartyChatCommand.chat.put(p, false);
    							PartyChatCommand.chat.remove(p);
    							Utils.sendMessage(sender, get("cmds.chat.deactivated"));
    						}
    					} 
    					else 
    					{
    						PartyChatCommand.chat.put(p, true);
    						Utils.sendMessage(sender, get("cmds.chat.activated"));
    					}
    				} 
    				else if(args[0].equalsIgnoreCase("disband") || args[0].equalsIgnoreCase("borrar") || args[0].equalsIgnoreCase("deshacer")) 
                    {
                        if (PartyManager.isInParty(p))
                        {
                            // Only the player returned by getLeader may disband. Disbanding is
                            // done by calling leaveParty for the leader, so what it does to the
                            // other members is up to Party.leaveParty.
                            if (PartyManager.getPlayerParty(p).getLeader() == p)
                            {
                                PartyManager.getPlayerParty(p).leaveParty(p);
                            }
                            else
                            {
                                Utils.sendMessage(sender, get("cmds.general.notCreator"));
                            }
                        }
                        else
                        {
                            Utils.sendMessage(sender, get("cmds.general.notInParty"));
                        }
                    }
                    else
                    {
                        showHelp = true;
                    }
                }
                else
                {
                    // The target is resolved once for every subcommand that takes two or more
                    // arguments. It is null when no online player has that name, and each branch
                    // checks for that before using it.
                    final ProxiedPlayer t = BungeeCord.getInstance().getPlayer(args[1]);
    				if(args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("aceptar")) 
                    {
    					if (t != null) 
    					{
    						// isRequestOpen(t, p) means t, the inviter named in args[1], has p in
    						// its pending invite list.
    						if (PartyManager.isRequestOpen(t, p))
    						{
    							// A player already in a party, an inviter without one, or a full
    							// party rejects the accept before the request is consumed.
    							if (PartyManager.isInParty(p))
    							{
    								Utils.sendMessage(sender, get("cmds.general.areInParty"));
    								return;
    							}
    							if (!PartyManager.isInParty(t))
    							{
    								Utils.sendMessage(sender, String.format(get("cmds.general.notHaveParty"), t.getName()));
    								return;
    							}
    							if (!PartyManager.hasSuficientSlots(t))
    							{
    								Utils.sendMessage(sender, get("cmds.general.insufficientSlots2"));
    								return;
    							}
    							// The invite is used up by copying the inviter's list, removing
    							// the accepter and storing the copy back. When the inviter had no
    							// entry, an empty list is stored.
    							List<ProxiedPlayer> list = new ArrayList<>();
    							if(PartyManager.requests.get(t) != null) 
    							{
    								list.addAll(PartyManager.requests.get(t));
    							}
    							list.remove(p);
    							PartyManager.requests.put(t, list);
    							// The accepter joins only after the request has been removed. The
    							// join message then goes to the party p now belongs to, which
    							// includes p.
    							PartyManager.getPlayerParty(t).addMember(p);
    							Utils.sendMessage(PartyManager.getPlayerParty(p).getMembers(), String.format(get("party.join"), p.getName()));

    							// Follow the inviter only when they are on one of the configured servers
    							for (String s : getList("warpOnServers")) 
    							{
    								if (t.getServer().getInfo().getName().contains(s))
    								{
    									p.connect(t.getServer().getInfo());
    									break;
    								}
    							}

    						} 
    						else 
    						{
    							Utils.sendMessage(sender, String.format(get("cmds.accept.anyRequestFrom"), args[1]));
    						}
    					} 
    					else 
    					{
    						Utils.sendMessage(sender, String.format(get("cmds.general.playerNotOnline"), args[1]));
    					}
    				} 
    				else if(args[0].equalsIgnoreCase("deny") || args[0].equalsIgnoreCase("negar")) 
                    {
                        if (t != null)
                        {
                            if (PartyManager.isRequestOpen(t, p))
                            {
                                // Denying uses up the invite in the same copy-remove-store way as
                                // accepting, but no one joins. Both the invitee and the inviter
                                // are told.
                                List<ProxiedPlayer> list = new ArrayList<>();
                                if (PartyManager.requests.get(t) != null)
                                {
                                    list.addAll(PartyManager.requests.get(t));
                                }
                                list.remove(p);
                                PartyManager.requests.put(t, list);
                                Utils.sendMessage(p, get("cmds.deny.deniedMSG"));
                                Utils.sendMessage(t, String.format(get("cmds.deny.deniedMSGOwner"), p.getName()));
                            }
                            else
                            {
                                Utils.sendMessage(sender, get("cmds.deny.anyRequest"));
                            }
                        }
                        else
                        {
                            Utils.sendMessage(sender, String.format(get("cmds.general.playerNotOnline"), args[1]));
                        }
                    }
    				else if((args[0].equalsIgnoreCase("kick") || args[0].equalsIgnoreCase("expulsar")))
                    {
                        if (PartyManager.isInParty(p))
                        {
                            if (t != null)
                            {
                                // The checks run in this order: the target is in the sender's
                                // party, the target is not the sender (compared by name, ignoring
                                // case), and the sender is LEADER. Each failure sends its own
                                // message.
                                if(PartyManager.getPlayerParty(p).isMember(t)) 
                                {
                                    if(!t.getName().equalsIgnoreCase(p.getName()))
                                    {
                                        if (PartyManager.getPlayerParty(p).members.get(p) == PartyRank.LEADER)
                                        {
                                            PartyManager.getPlayerParty(p).leaveParty(t);
                                            // The broadcast runs after the removal call and goes
                                            // to whatever members the sender's party holds at that
                                            // point.
                                            Utils.sendMessage(PartyManager.getPlayerParty(p).getMembers(), String.format(get("cmds.kick.broadcast"), Main.getPrefix(), t.getName()));
                                        }
                                        else
                                        {
                                            Utils.sendMessage(sender, get("cmds.general.notCreator"));
                                        }
                                    } 
                                    else 
                                    {
                                        Utils.sendMessage(sender, get("cmds.general.notYourself"));
                                    }
                                } 
                                else 
                                {
                                    Utils.sendMessage(sender, get("cmds.general.notInParty"));
                                }
                            }
                            else 
                            {
                                Utils.sendMessage(sender, String.format(get("cmds.general.playerNotOnline"), args[1]));
                            }
                        }
                        else 
                        {
                            Utils.sendMessage(sender, get("cmds.general.notInParty"));
                        }
                    }
					else if(args[0].equalsIgnoreCase("setowner")) 
                    {
						if(!PartyManager.isInParty(p)) 
							{
							Utils.sendMessage(sender, get("cmds.general.notInParty"));
							} 
						else 
							{
							if(t != null) 
								{
								if (PartyManager.getPlayerParty(p).isMember(t))
									{
									if (PartyManager.getPlayerParty(p).members.get(p)
											== PartyRank.LEADER) 
										{
										// Both announcements are sent before promote runs, so they
										// reach the member list as it was before the ownership
										// change.
										Utils.sendMessage(sender, get("cmds.setowner.changed"));
										Utils.sendMessage(PartyManager.getPlayerParty(p).getMembers(), String.format(get("cmds.setowner.broadcast"), t.getName()));
										PartyManager.getPlayerParty(p).promote(t);
										}
									else
										{
										Utils.sendMessage(sender, get("cmds.general.notCreator"));
										}

									}
								else 
									{
									Utils.sendMessage(sender, String.format(get("cmds.setowner.notInThisParty"), args[1]));
									}
								
								} 
							else 
								{
								Utils.sendMessage(sender, String.format(get("cmds.general.playerNotOnline"), args[1]));
								}
							
							}
						
						} 
					else if(!PartyManager.isInParty(p) && (args[0].equalsIgnoreCase("invite") || args[0].equalsIgnoreCase("invitar"))) 
                    {
						if(t != null) 
							{
							if(t != p) 
								{
								if(!PartyManager.isInParty(t))
									{
									if (PartyManager.isInParty(p) && !PartyManager.hasSuficientSlots(p)) 
										{
										Utils.sendMessage(sender, get("cmds.general.insufficientSlots"));
										return;
										}
									List<ProxiedPlayer> list = new ArrayList<>();
									if(PartyManager.requests.get(p) != null)
										{
										list.addAll(PartyManager.requests.get(p));
										}
									// The invite counts as new only when the target is not already
									// in the sender's pending list. A repeat invite changes
									// nothing and reports alreadyInvitated.
									if(!list.contains(t)) 
									{
										list.add(t);
										PartyManager.requests.put(p, list);
										// A party is created for the inviter as the invite is
										// recorded. Later, the accept branch's isInParty(t) check
										// passes and addMember has a party to add to.
										Party newParty = new Party(p);
										PartyManager.parties.add(newParty);
										Utils.sendMessage(sender, String.format(get("cmds.invite.invitationSent"), args[1]));
										// The accept and deny components run "/party accept
										// <inviter>" and "/party deny <inviter>" when clicked.
										// That routes the click back into this command, with
										// args[1] holding the inviter's name.
										TextComponent accept = new TextComponent(get("cmds.invite.accept"));
										accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
												"/party accept " + p.getName()));
										accept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(get("cmds.invite.acceptHoverText")).create()));
										
										TextComponent deny = new TextComponent(get("cmds.invite.deny"));
										deny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
												"/party deny " + p.getName()));
										deny.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(get("cmds.invite.denyHoverText")).create()));
										Utils.sendMessage(t, String.format(get("cmds.invite.invitationDelivery"), p.getName()));
										// Deny is attached as an extra of accept, with a separator
										// in between, so both buttons arrive on one chat line.
										accept.addExtra("  §8§l—●— ");
										accept.addExtra(deny);
										t.sendMessage(accept);
										new TitleTask(p, t);
									}
									else
										{
										Utils.sendMessage(sender, get("cmds.invite.alreadyInvitated"));
										}
									}
								else
									{
									Utils.sendMessage(sender, String.format(get("cmds.general.alreadyInParty"), args[1]));
									}
								}
							else
								{
								Utils.sendMessage(sender, get("cmds.general.notYourself"));
								}
							}
						else
							{
							Utils.sendMessage(sender, String.format(get("cmds.general.playerNotOnline"), args[1]));
							}
						} 
					else if(PartyManager.isInParty(p) && (args[0].equalsIgnoreCase("invite") || args[0].equalsIgnoreCase("invitar"))) 
						{
						if(t != null) 
							{
							if(t != p) 
								{
								if (PartyManager.getPlayerParty(p).members.get(p) == PartyRank.LEADER)
									{ 
									if(!PartyManager.isInParty(t))
										{
										// The slot check runs before the invite is stored, so a
										// full party cannot record new pending invites.
										if (PartyManager.isInParty(p) && !PartyManager.hasSuficientSlots(p)) 
											{
											Utils.sendMessage(sender, get("cmds.general.insufficientSlots"));
											return;
											}
										List<ProxiedPlayer> list = new ArrayList<>();
										if(PartyManager.requests.get(p) != null)
											{
											list.addAll(PartyManager.requests.get(p));
											}
										if(!list.contains(t)) 
											{
											list.add(t);
											PartyManager.requests.put(p, list);
											Utils.sendMessage(sender, String.format(get("cmds.invite.invitationSent"), args[1]));
											TextComponent accept = new TextComponent(get("cmds.invite.accept"));
											accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/party accept " + p.getName()));
											accept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(get("cmds.invite.acceptHoverText")).create()));
											TextComponent deny = new TextComponent(get("cmds.invite.deny"));
											deny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/party deny " + p.getName()));
											deny.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(get("cmds.invite.denyHoverText")).create()));
											Utils.sendMessage(t, String.format(get("cmds.invite.invitationDelivery"), p.getName()));
											accept.addExtra("  §8§l—●— ");
											accept.addExtra(deny);
											t.sendMessage(accept);
											new TitleTask(p, t);
											}
										else 
											{
											Utils.sendMessage(sender, get("cmds.invite.alreadyInvitated"));
											}
										} 
									else
										{
										Utils.sendMessage(sender, String.format(get("cmds.general.alreadyInParty"), args[1]));
										}
                                    }
								else 
									{
									Utils.sendMessage(sender, get("cmds.general.notCreator"));
									}
                                }
							else 
								{
								Utils.sendMessage(sender, get("cmds.general.notYourself"));
								}
                            }
						else
                            {
							Utils.sendMessage(sender, String.format(get("cmds.general.playerNotOnline"), args[1]));
                            } 
						}
					else if((args[0].equalsIgnoreCase("join") || args[0].equalsIgnoreCase("entrar"))) 
						{
						// Join requires, in this order: the target is online, the target is not
						// the sender, the sender has no party, the target has a party, that party
						// is public, and it has free slots. Each failed check sends its own
						// message and returns.
						if (t == null) 
							{
							Utils.sendMessage(sender, String.format(get("cmds.general.playerNotOnline"), args[1]));
							return;
							}
						if (t == p) 
							{
							Utils.sendMessage(sender, get("cmds.general.notYourself"));
							return;
							}
						if(PartyManager.isInParty(p)) {
							Utils.sendMessage(sender, get("cmds.join.alreadyInParty"));
							return;
						}
						if(PartyManager.getPlayerParty(t) == null) {
							Utils.sendMessage(sender, String.format(get("cmds.general.notHaveParty"), t.getName()));
							return;
						}
						if(PartyManager.getPlayerParty(t).isPrivated()) {
							Utils.sendMessage(sender, get("cmds.join.partyNotPublic"));
							return;
						}
						if (PartyManager.isInParty(t) && !PartyManager.hasSuficientSlots(t)) 
							{
							Utils.sendMessage(sender, get("cmds.general.insufficientSlots2"));
							return;
							}
						PartyManager.getPlayerParty(t).addMember(p);
						Utils.sendMessage(PartyManager.getPlayerParty(p).getMembers(), String.format(get("party.join"), p.getName()));
						} 
					else
						{
						// An unrecognised subcommand with two or more arguments falls back to
						// help.
						showHelp = true;
						}
                }
            }
            else 
            	{
				showHelp = true;
            	}
        
	        if(showHelp) 
	        	{
				Utils.sendHelp(sender);
	        	}
        	}
	        else 
	        	{
			Utils.sendMessage(sender, get("cmds.general.onlyPlayers"));
	        	}
        }
    
    /**
     * Builds the output lines for list and status. A line containing %membersList% is replaced as
     * a whole by one formatted line per member. Every other line gets %amount%, %slots%, %owner%
     * and %status% filled in. For example, with three members and five slots, "Members:
     * %amount%/%slots%" becomes "Members: 3/5".
     */
    public List<String> setPlc(List<String> list, Party party) 
    	{
    	List<String> newList = new ArrayList<>();
		for(String s : list) 
			{
			if(s.contains("%membersList%")) 
				{
				newList.addAll(party.getMembers().stream().map(this::getMemberFormat).collect(Collectors.toList()));
				}
			else 
				{
				String str = s;
				str = str.replace("%amount%", String.valueOf(party.getMembers().size()));
				str = str.replace("%slots%", String.valueOf(party.getSlots()));
				str = str.replace("%owner%", getFormattedName(party.getLeader()));
				str = str.replace("%status%", getStatus(party));
					newList.add(str);
				}
			}
		return newList;
    	}
    
    /**
     * Turns the party's private flag into the configured, colour-translated privated or public
     * label used for %status%.
     */
    private String getStatus(Party party) 
    	{
    	if(party.isPrivated())
    		{
    		return Utils.ct(get("cmds.general.privated"));
    		}
    	if(!party.isPrivated()) 
    		{
    		return Utils.ct(get("cmds.general.public"));
    		}
    	return Utils.ct(get("cmds.general.unknown"));
    	}
    
    private String getFormattedName(ProxiedPlayer player) 
    	{
    	return Utils.ct(player.getName());
    	}
    
    /**
     * The memberFormat config string is used as a String.format pattern with the player name as
     * its argument. For example, "&7- %s" for a player named Steve gives a grey "- Steve".
     */
    private String getMemberFormat(ProxiedPlayer player) 
    	{
    	String str = Utils.ct(get("cmds.general.memberFormat"));
    	return String.format(str, getFormattedName(player));
    	}
    
    /**
     * Reads a single message from the loaded config by dotted key and translates its colour codes
     * through Utils.ct. Every message sent by execute passes through here or through getList.
     */
    public String get(String key) 
    	{
        return Utils.ct(FileUtils.getConfig().getString(key));
    	}
    
    public List<String> getList(String key) 
    	{
        return Utils.ct(FileUtils.getConfig().getStringList(key));
    	}
    
    /**
     * With one argument, the fixed subcommand names are filtered by the lowercased prefix typed so
     * far; for example, "in" yields "invite". With two or more, online player names are offered
     * only for subcommands that take a player.
     */
    public Iterable<String> onTabComplete(CommandSender sender, String[] args)
        {
        List<String> back = new ArrayList<>();
        String sub = args[0].toLowerCase();
        
        if(args.length == 1) 
        	{
        	List<String> cmds = new ArrayList<>();
        	cmds.add("invite");
        	cmds.add("accept");
        	cmds.add("join");
        	cmds.add("deny");
        	cmds.add("chat");
        	cmds.add("warp");
        	cmds.add("status");
        	cmds.add("public");
        	cmds.add("disband");
        	cmds.add("kick");
        	cmds.add("setowner");
        	cmds.add("list");
        	
        	// The prefix match runs against the English names only, so the Spanish aliases
        	// accepted by execute are never suggested.
        	back.addAll(cmds.stream().filter((val) -> val.startsWith(sub)).collect(Collectors.toList()));
        	return back;
        	} 
        else if (args.length >= 2)
        	{
        	String partial = args[1];
            List<String> names = new ArrayList<>();
            
            // The nested checks return the empty list unless the subcommand is one of invite,
            // accept, join, deny, kick or setowner.
            if(!sub.equalsIgnoreCase("invite")) {
            	if(!sub.equalsIgnoreCase("accept")) {
            		if(!sub.equalsIgnoreCase("join")) {
            			if(!sub.equalsIgnoreCase("deny")) {
            				if(!sub.equalsIgnoreCase("kick")) {
            					if(!sub.equalsIgnoreCase("setowner")) {
            					return back;
            					}
            				}
            			}
            		}
            	}
            }
            names.addAll(Main.get().getProxy()
                    .getPlayers().stream().map(CommandSender::getName).collect(Collectors.toList()));
            
            // Names that start with the partial second argument are added to back and returned.
            StringUtil.copyPartialMatches(partial, names, back);
            return back;
        	} 
        else 
        	{
            return null;
        	}
        }
    }
