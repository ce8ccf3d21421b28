// Stand-in for Minecraft 1.20.1's BlockableEventLoop: a side's task queue, run on its tick.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop implements Executor {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** Queues the task; it runs on this side's next tick. */
    @Override
    public void execute(Runnable task) {
        // This always queues; Minecraft runs the task at once when called on the loop's own
        // thread.
        tasks.add(task);
    }

    /** Runs every queued task, and those they queue, in order. */
    protected void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
