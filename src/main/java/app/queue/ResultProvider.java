/*
 * Supplies a result on request, typed only as Object.
 */
package app.queue;

/**
 * Gives a result when asked.
 */
public interface ResultProvider {
    Object provide();
}
