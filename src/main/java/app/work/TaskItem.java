package app.work;

/**
 * One stored work item. It carries no members.
 */
public final class TaskItem {
}
