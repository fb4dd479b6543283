/*
 * Holds a public mutable int count that starts at the constructor's value and is changed directly
 * by whoever holds the instance.
 */
package shape;

/**
 * A counter that starts at the given value.
 */
public class Tracker {
    public int count;

    public Tracker(int start) {
        this.count = start;
    }
}
