/*
 * An abstract pair of getters for a library's name and its version string.
 */
package app.util;

/**
 * A library's name and version, as listed in the user agent.
 */
public abstract class LibraryVersionBase {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
