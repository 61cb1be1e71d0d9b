/*
 * Stand-in for the BungeeCord proxy's scheduler. It keeps its own clock, which only the console's wait moves:
 * the tasks that fall due on the way run then, in order, on the console's thread.
 */
package net.md_5.bungee;

import static net.md_5.bungee.BungeeCord.no;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

class StandInScheduler implements TaskScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long now;
	private int lastId;

	/** Moves the clock on by millis, running each task that falls due on the way, earliest first. */
	void advance(long millis) {
		long end = now + millis;
		for (Task task; (task = tasks.stream().filter(t -> t.due <= end).min(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id)).orElse(null)) != null;) {
			now = task.due;
			if (task.period > 0)
				task.due += task.period;
			else
				tasks.remove(task);
			task.runnable.run();
		}
		now = end;
	}

	@Override
	public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
		Task scheduled = new Task(task, now + unit.toMillis(delay), unit.toMillis(period));
		tasks.add(scheduled);
		return scheduled;
	}

	@Override public void cancel(int id) { no(); }
	@Override public void cancel(ScheduledTask task) { no(); }
	@Override public int cancel(Plugin plugin) { return no(); }
	@Override public ScheduledTask runAsync(Plugin owner, Runnable task) { return no(); }
	@Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) { return no(); }
	@Override public Unsafe unsafe() { return no(); }

	private class Task implements ScheduledTask {

		private final int id = ++lastId;
		private final Runnable runnable;
		private final long period;
		private long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}

		@Override public void cancel() { tasks.remove(this); }

		@Override public int getId() { return no(); }
		@Override public Plugin getOwner() { return no(); }
		@Override public Runnable getTask() { return no(); }
	}
}
