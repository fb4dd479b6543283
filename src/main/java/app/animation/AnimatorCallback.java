/*
 * Two-call lifecycle listener that carries no animation data, only the start and end signals.
 */
package app.animation;

/**
 * Told when an animation starts and when it ends (a cancelled one ends too).
 */
public interface AnimatorCallback {
    void start();

    void end();
}
