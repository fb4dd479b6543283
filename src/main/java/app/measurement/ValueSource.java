/*
 * One call that returns every pair, typed only as Object.
 */
package app.measurement;

/**
 * Reads every key/value pair a source holds, as a Map.
 */
public interface ValueSource {
    Object readAll();
}
