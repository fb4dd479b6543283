/*
 * Immutable value; RestrictedLookup reads only type, and ComponentSpec.Builder refuses one whose
 * type is the component's own.
 */
package app.components;

/**
 * One dependency of a component: the type it needs, whether it is required (1) or optional (0),
 * and how it is injected (0 = the instance itself).
 */
public final class DependencySpec {
    public final Class<?> type;
    public final int required;
    public final int injection;

    public DependencySpec(Class<?> type, int required, int injection) {
        this.type = type;
        this.required = required;
        this.injection = injection;
    }
}
