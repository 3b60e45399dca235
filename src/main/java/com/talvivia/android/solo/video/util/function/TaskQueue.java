package com.talvivia.android.solo.video.util.function;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Runs its tasks one after another on one background thread, which ends when the queue is empty.
 */
public class TaskQueue {
    private final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    private boolean running;

    /**
     * atTail queues the task after the others; false runs it next.
     */
    public synchronized void addTask(Runnable task, boolean atTail) {
        if (atTail) {
            tasks.addLast(task);
        } else {
            tasks.addFirst(task);
        }
        if (!running) {
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Runnable next; (next = poll()) != null; ) {
                        next.run();
                    }
                }
            }, "TaskQueue").start();
        }
    }

    private synchronized Runnable poll() {
        Runnable next = tasks.pollFirst();
        running = next != null;
        return next;
    }
}
