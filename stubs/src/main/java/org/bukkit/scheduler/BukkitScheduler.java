// Stand-in for Bukkit's scheduler: tasks run on the server's 50 ms tick; async ones run on the tick as well.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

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

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long tick;

    private int schedule(Runnable runnable, long delay, long period) {
        tasks.put(++lastId, new Task(runnable, tick + Math.max(1, delay), period));
        return lastId;
    }

    /**
     * Plugin ignored here; Bukkit rejects a disabled plugin and returns a BukkitTask.
     */
    public int runTask(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }
    public int runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(task, 0, 0); }
    public int runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(task, delay, 0); }
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }
    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return schedule(task, delay, period); }
    public void cancelTask(int taskId) { tasks.remove(taskId); }

    /** One server tick: runs the tasks that are due. */
    public void tick() {
        tick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (task.due > tick || tasks.get(entry.getKey()) != task) continue;
            // A period of zero or less runs once here; Bukkit turns a zero period into one tick
            // and repeats.
            if (task.period > 0) task.due = tick + task.period;
            else tasks.remove(entry.getKey());
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
