/*
 * Immutable holder of one long, the form in which JsonParser returns nextRequestWaitMillis.
 */
package app.json;

/**
 * A long read from a JSON answer.
 */
public final class ParsedLong {
    public final long value;

    public ParsedLong(long value) {
        this.value = value;
    }
}
