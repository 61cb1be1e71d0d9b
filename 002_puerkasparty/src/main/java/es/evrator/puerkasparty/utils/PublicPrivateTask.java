package es.evrator.puerkasparty.utils;

import es.evrator.puerkasparty.Main;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.scheduler.ScheduledTask;

public class PublicPrivateTask {

	private static Map<String, Integer> players = new ConcurrentHashMap<>();
	public static ArrayList<String> playersCant = new ArrayList<>();
	
	/**
	 * The first tick, one second in, stores the full time. For example, private_public_time 2
	 * gives 120 s, and the entry is removed on the tick where time is 1. During that first second
	 * can() still returns true. The task stops on the tick after the entry is removed.
	 */
	public static void addPlayer(final String player) {
		final ScheduledTask[] task = new ScheduledTask[1];
		task[0] = Main.get().getProxy().getScheduler().schedule(Main.get(), new Runnable() {
			int time = getSeconds();
		      public void run() {
		    	  // countdown finished: the player stays removed and the task stops
		    	  if (time <= 0) {
		    		  task[0].cancel();
		    		  return;
		    	  }
		    	  if (time == 1)
		    		  players.remove(player);
		    	  else
		    		  players.put(player, time);
		    	  --time;
		      }
		    }, 1L, 1L, TimeUnit.SECONDS);
		  }
		  
	 
	public static int getSeconds() {
		return (FileUtils.getConfig().getInt("private_public_time") * 60);
	}
	
	public boolean canBrodcast(String player) {
		return !playersCant.contains(player);
	}
	
	public static boolean can(String player) {
		return !players.containsKey(player);
	}
	
	
	/**
	 * This holds remaining seconds. Unboxing throws if the player has no entry, so check can()
	 * first.
	 */
	public static int getRemainingSeconds(String player) {
		return players.get(player);
	}

	/**
	 * For example, 125 gives "00:02:05", 3725 gives "01:02:05" and 86405 gives "1 days 00:00:05".
	 */
	public static String secToTime(String player) {
		  int seconds = getRemainingSeconds(player) % 60;
		  int minutes = getRemainingSeconds(player) / 60;
		  if(minutes < 60) {
		      return String.format("00:%02d:%02d", minutes, seconds);
		  }
		  int hours = minutes / 60;
		  minutes = minutes % 60;
		  if(hours >= 24){
		      int days = hours / 24;
		      return String.format("%d days %02d:%02d:%02d", days, hours%24, minutes, seconds);
		  }
		  return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
}
