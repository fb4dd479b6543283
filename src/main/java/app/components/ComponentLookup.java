/*
 * Type-keyed lookup; RestrictedLookup both implements it and wraps another one to limit which
 * types may be asked for.
 */
package app.components;

/**
 * Gives the instance a container holds for a type.
 */
public interface ComponentLookup {
    Object get(Class<?> type);
}
