/*
 * Immutable description of one container component, assembled through Builder. builder starts it
 * with the provided type, and addDependency collects dependencies but refuses the provided type
 * itself. type and factory are set directly on the public fields, and build checks for a factory
 * and freezes the result. A spec's dependency list is a fresh copy made in build and is seen only
 * through a read-only view, so later Builder changes never reach a built spec.
 */
package app.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes a component: the type it provides, its dependencies, its type (0 = a single value,
 * 1 = one value of a set) and the creator that builds it.
 */
public final class ComponentSpec<T> {
    public final Class<T> provided;
    public final List<DependencySpec> dependencies;
    public final int type;
    public final ComponentCreator factory;

    /**
     * Package-private, so specs come only from Builder.build or from code in this package.
     */
    ComponentSpec(Class<T> provided, List<DependencySpec> dependencies, int type, ComponentCreator factory) {
        this.provided = provided;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.type = type;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> provided) {
        return new Builder<>(provided);
    }

    public static final class Builder<T> {
        public final Class<T> provided;
        public final List<DependencySpec> dependencies = new ArrayList<>();
        public int type;
        public ComponentCreator factory;

        Builder(Class<T> provided) {
            this.provided = provided;
        }

        public Builder<T> addDependency(DependencySpec dependency) {
            // This compares Class identity, so only the exact type is refused; a dependency on a
            // supertype of provided passes.
            if (dependency.type == provided) {
                throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
            }
            // Duplicates are kept here; RestrictedLookup collapses them into a set.
            dependencies.add(dependency);
            return this;
        }

        public ComponentSpec<T> build() {
            // Only factory is checked: type gets no check, so any int is accepted, not only 0 or
            // 1.
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new ComponentSpec<>(provided, new ArrayList<>(dependencies), type, factory);
        }
    }
}
