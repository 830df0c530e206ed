// Stand-in for the Bukkit API: tasks run on the server's main thread when their tick comes.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static final class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** Runs the task on the next tick; may be called from any thread. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        runTaskTimer(plugin, task, 0L, 0L);
    }

    /** First run after the delay (at least one tick), then every period ticks; period 0 runs once. */
    public synchronized void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(1L, delay), period));
    }

    /** One server tick: runs the tasks that are due. Tasks they schedule wait for the next tick. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.due > currentTick) continue;
                due.add(task);
                if (task.period > 0) task.due += task.period;
                else tasks.remove(task);
            }
        }
        due.forEach(task -> task.runnable.run());
    }
}
