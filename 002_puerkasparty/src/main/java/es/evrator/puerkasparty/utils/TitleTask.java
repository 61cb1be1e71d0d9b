/*
 * Sends an invitation message, then runs a task every second. About 30 seconds later the task
 * removes t from p's pending requests, tells p the invitation expired if it was still pending, and
 * stops itself.
 */
package es.evrator.puerkasparty.utils;

import es.evrator.puerkasparty.Main;
import es.evrator.puerkasparty.controllers.PartyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.scheduler.ScheduledTask;

public class TitleTask {

	private ScheduledTask scheduledTask;
	
	public TitleTask(final ProxiedPlayer p, final ProxiedPlayer t) {
		Utils.sendMessage(p, FileUtils.getConfig().getString("party.invitation"));
		scheduledTask = Main.instance.getProxy().getScheduler().schedule(Main.instance, new Runnable() {
			int pointer = 0;
			        public void run() {
			       // The first run is immediate with pointer 0, so this branch is reached on the
			       // 31st run, 30 seconds in.
			       if(pointer == 30){
			    	List<ProxiedPlayer> list = new ArrayList<>();
			    	// Works on a copy and puts it back, so the map gets a new list.
			    	if(PartyManager.requests.get(p) != null)
			    		list.addAll(PartyManager.requests.get(p));
			    	
			       if(list.contains(t)) {
			    	   list.remove(t);
			    	   PartyManager.requests.put(p, list);
			    	   Utils.sendMessage(p, FileUtils.getConfig().getString("party.expiredInvitation"));
			       }
			       // Stops the task whether or not the request was still pending.
			       cancel();
			       }
			      ++pointer;
			   }
			  }, 0L, 1L, TimeUnit.SECONDS);
	}
	
	private void cancel(){
				scheduledTask.cancel();
	}
}
