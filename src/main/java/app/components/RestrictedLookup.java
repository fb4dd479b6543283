/*
 * Wraps a container so that a creator reaches only what its ComponentSpec declared. The
 * constructor copies each dependency's type into allowed once. get then either throws for an
 * undeclared type or forwards the call unchanged.
 */
package app.components;

import java.util.HashSet;
import java.util.Set;

/**
 * The view of a container that a component's creator gets: only the types the component
 * declared as dependencies can be looked up.
 */
public final class RestrictedLookup implements ComponentLookup {
    public final Set<Class<?>> allowed = new HashSet<>();
    public final ComponentLookup delegate;

    public RestrictedLookup(ComponentSpec<?> component, ComponentLookup delegate) {
        for (DependencySpec dependency : component.dependencies) {
            allowed.add(dependency.type);
        }
        this.delegate = delegate;
    }

    @Override
    public Object get(Class<?> type) {
        // Only type counts here; required and injection are ignored, and a spec with no
        // dependencies refuses every request.
        if (!allowed.contains(type)) {
            throw new IllegalArgumentException("Attempting to request an undeclared dependency " + type + ".");
        }
        return delegate.get(type);
    }
}
