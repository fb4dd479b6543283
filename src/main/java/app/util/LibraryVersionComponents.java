/*
 * Builds component specs that publish a LibraryVersionBase. ofVersion wraps a version known now in
 * a ValueFactory. ofVersionProvider instead declares a Context dependency and defers to
 * LibraryVersionFactory, which computes the version from that Context when the component is
 * created.
 */
package app.util;

import android.content.Context;

import app.components.ComponentSpec;
import app.components.DependencySpec;
import app.components.ValueFactory;

public class LibraryVersionComponents {
    public interface VersionProvider<T> {
        String provideVersion(T t);
    }

    public static ComponentSpec<?> ofVersion(String libName, String versionName) {
        LibraryVersion libraryVersion = new LibraryVersion(libName, versionName);
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersionBase.class);
        builder.type = 1;
        builder.factory = new ValueFactory(libraryVersion, 0);
        return builder.build();
    }

    public static ComponentSpec<?> ofVersionProvider(String libName, VersionProvider<Context> versionProvider) {
        ComponentSpec.Builder builder = ComponentSpec.builder(LibraryVersionBase.class);
        builder.type = 1;
        builder.addDependency(new DependencySpec(Context.class, 1, 0));
        builder.factory = new LibraryVersionFactory(libName, versionProvider);
        return builder.build();
    }
}
