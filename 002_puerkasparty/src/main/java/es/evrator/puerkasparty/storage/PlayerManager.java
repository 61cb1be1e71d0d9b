/*
 * Stores each party as one Puerkas_Party row keyed by the leader's name in the UUID column, with
 * member names in Players as a list's toString text such as "[a, b]". Writes read the list, change
 * it in memory, delete the row and insert a new one. Reads parse the text back by stripping
 * brackets and splitting on ", ". Lookups first call isRegistered on the online player with that
 * name. query returns an open ResultSet that each caller closes.
 */
package es.evrator.puerkasparty.storage;

import es.evrator.puerkasparty.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PlayerManager {
	
	public static void addMemberInParty(String user, String member) {
		// An existing name writes nothing, so duplicates never enter the list.
		if(isMember(user, member))
			return;
		ArrayList<String> members = getMembers(user);
		members.add(member);
		// Delete then insert replaces the row: stored "[a]" plus "b" becomes "[a, b]".
		update("DELETE FROM Puerkas_Party WHERE UUID = ?", user);
		update("INSERT INTO Puerkas_Party (UUID, Players) VALUES (?, ?)", user, members.toString());
	}
	
	public static void removeMemberInParty(String user, String member) {
		// Removing a name that is not stored writes nothing.
		if(!isMember(user, member))
			return;
		ArrayList<String> members = getMembers(user);
		members.remove(member);
		update("DELETE FROM Puerkas_Party WHERE UUID = ?", user);
		update("INSERT INTO Puerkas_Party (UUID, Players) VALUES (?, ?)", user, members.toString());
	}
	
	public static boolean isMember(String user, String member) {
		return getMembers(user).contains(member);
	}
	
	public static ArrayList<String> getMembers(String user) {
		ArrayList<String> list = new ArrayList<String>();
		// The list stays empty when the user is unregistered, the query fails, no row exists or
		// Players is "[]".
		if(isRegistered(BungeeCord.getInstance().getPlayer(user))) {
			ResultSet rs = query("SELECT * FROM Puerkas_Party WHERE UUID = ?", user);
			if(rs == null)
				return list;
				try (rs) {
					if(rs.next()) {
						String s = rs.getString("Players");
						if(s != null && !s.equalsIgnoreCase("[]")) {
							// "[a, b]" becomes "a, b", then the entries "a" and "b".
							for(String string : s.replace("[", "").replace("]", "").split(", ")) {
								list.add(string.trim());
							}
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		return list;
	}
	
	
	public static int getAmountOfMembers(String player) {
		return getMembers(player).size();
	}
	public static String getMembersString(String user) {
		String users = "";
		if(isRegistered(BungeeCord.getInstance().getPlayer(user))) {
			ResultSet rs = query("SELECT * FROM Puerkas_Party WHERE UUID = ?", user);
			if(rs == null)
				return users;
				try (rs) {
					if(rs.next()) {
						String s = rs.getString("Players");
						if(s != null && !s.equalsIgnoreCase("[]")) {
							// Keeps the text between the brackets, puts a fixed prefix before it
							// and a space after it: "[a, b]" gives the prefix, then "a, b ".
							users = "\ufffda" + rs.getString("Players").replace("[", "").replace("]", "") + " ";
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		return users;
	}
	
	public static List<String> getAllMembers(String user, String replacer){
		// Splitting on "," leaves the prefix on the first name and a leading space on the others;
		// replacer is a regular expression whose matches are removed from each name.
		String[] names = getMembersString(user).split(",");
		List<String> members = new ArrayList<>();
		  for(String name : names) {
			  members.add(name.replaceAll(replacer, ""));
		  }
		return members;
	}
	
	  public static void registerIfNeeded(ProxiedPlayer user) {
		  // A new row starts with an empty member list, stored as "[]".
		  if(!isRegistered(user)) 
		  update("INSERT INTO Puerkas_Party (UUID, Players) VALUES (?, ?)", user.getName(), new ArrayList<String>().toString());
	  }
	  
	  public static boolean isRegistered(ProxiedPlayer user) {
		  ResultSet rs = query("SELECT * FROM Puerkas_Party WHERE UUID = ?", user.getName());
		  try (rs) {
			// Registered means a row exists and its Players value is not null.
			if(rs == null ? false : rs.next()) {
				if(rs.getString("Players") == null)
					return false; 
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
			return false;
	}
	  
	  public static void deletePlayerAccount(String uuid) {
			// Errors here are swallowed without output, unlike update.
			try (PreparedStatement statement = Main.mysql.getConnection().prepareStatement("DELETE FROM `Puerkas_Party` WHERE `UUID` = ?;")) {
				statement.setString(1, uuid);
				statement.executeUpdate();
			}catch(Exception e){
				
			}
		}
	  
	  private static void update(String sql, String... params) {
		  try (PreparedStatement statement = Main.mysql.getConnection().prepareStatement(sql)) {
			  // JDBC parameter indices start at 1.
			  for(int i = 0; i < params.length; i++)
				  statement.setString(i + 1, params[i]);
			  statement.executeUpdate();
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
	  }
	  
	  /**
	   * A failed query yields null, so every caller must check for null before reading. Closing the
	   * result set closes its statement.
	   */
	  private static ResultSet query(String sql, String... params) {
		  try {
			  PreparedStatement statement = Main.mysql.getConnection().prepareStatement(sql);
			  statement.closeOnCompletion();
			  for(int i = 0; i < params.length; i++)
				  statement.setString(i + 1, params[i]);
			  return statement.executeQuery();
		  } catch (Exception e) {
			  e.printStackTrace();
			  return null;
		  }
	  }
}
