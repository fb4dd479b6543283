/*
 * Declares the single hook that receives a finished task's TaskResult and returns an arbitrary
 * Object.
 */
package app.task;

/**
 * Run when a task has finished; it gets the task's outcome and may return a value.
 */
public interface TaskCallback {
    Object handleResult(TaskResult task);
}
