/*
 * Factory callback stored as ComponentSpec.factory; ValueFactory is one that ignores the
 * container.
 */
package app.components;

/**
 * Builds a component's instance, taking what it depends on from the container.
 */
public interface ComponentCreator {
    Object create(ComponentLookup container);
}
