/*
 * Creates a LibraryVersion when the component container asks for one. create fetches the Context
 * from the container, which must be a RestrictedLookup, passes it to the version provider and
 * pairs the result with the stored name. A null version throws NullPointerException.
 */
package app.util;

import android.content.Context;

import app.components.ComponentCreator;
import app.components.ComponentLookup;
import app.components.RestrictedLookup;

public final class LibraryVersionFactory implements ComponentCreator {
    public final String libraryName;
    public final LibraryVersionComponents.VersionProvider<Context> versionProvider;

    @Override
    public final Object create(ComponentLookup container) {
        String libName = libraryName;
        String version = versionProvider.provideVersion((Context) ((RestrictedLookup) container).get(Context.class));
        return new LibraryVersion(libName, version);
    }

    public LibraryVersionFactory(String libName, LibraryVersionComponents.VersionProvider<Context> versionProvider) {
        this.libraryName = libName;
        this.versionProvider = versionProvider;
    }
}
