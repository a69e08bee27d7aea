/*
 * Wraps a Runnable with a priority that falls back to NORMAL when null, plus a mutable sequence
 * number; run only delegates.
 */
package com.elvetia.comm;

public class PriorityRunnable implements Runnable {
    private final Runnable task;
    public final Priority priority;
    public long sequence;

    public PriorityRunnable(Priority priority, Runnable task) {
        this.priority = priority == null ? Priority.NORMAL : priority;
        this.task = task;
    }
    @Override
    public final void run() {
        task.run();
    }
}
