/*
 * Pairs a Store, which lists the saved TaskItems, with a Scheduler that plans each one; the class
 * holds both but runs nothing itself.
 */
package app.job;

import app.work.TaskItem;

/**
 * Schedules the stored work items again: the store gives them and the scheduler plans each one.
 */
public final class ScheduleJob {
    public final Store store;
    public final Scheduler scheduler;

    public ScheduleJob(Store store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    /**
     * The stored work items.
     */
    public interface Store {
        Iterable<TaskItem> loadAll();
    }

    /**
     * Plans a work item to run; attempt counts its tries, from 1.
     */
    public interface Scheduler {
        /**
         * A first try is passed as attempt 1, not 0.
         */
        void schedule(TaskItem item, int attempt);
    }
}
