/*
 * Holds a task's outcome as a result and exception pair. Success depends only on the exception
 * being null, so a null result with no exception still counts as successful.
 */
package app.task;

/**
 * The outcome of a finished task: its result, or the exception it failed with.
 */
public final class TaskResult {
    private final Object result;
    private final Exception exception;

    public TaskResult(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
