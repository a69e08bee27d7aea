package com.elvetia.comm;

public class PriorityRunnable implements Runnable {
    private final Runnable task;
    public final Priority2 priority;
    public long sequence;

    public PriorityRunnable(Priority2 priority, Runnable task) {
        // priority is never null; a null argument becomes NORMAL.
        this.priority = priority == null ? Priority2.NORMAL : priority;
        this.task = task;
    }
    @Override
    public final void run() {
        task.run();
    }
}
