/*
 * Immutable name-and-version value. The constructor rejects a null name or version with a
 * NullPointerException naming the field, and equals accepts any LibraryVersionBase whose accessors
 * return equal strings.
 */
package app.util;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryVersionBase {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libName, String versionName) {
        Objects.requireNonNull(libName, "Null libraryName");
        this.libraryName = libName;
        Objects.requireNonNull(versionName, "Null version");
        this.version = versionName;
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return this.version;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LibraryVersionBase)) {
            return false;
        }
        LibraryVersionBase libraryVersionBase = (LibraryVersionBase) obj;
        return this.libraryName.equals(libraryVersionBase.getLibraryName()) && this.version.equals(libraryVersionBase.getVersion());
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Mixes the two string hashes with the constant 1000003 in int arithmetic, where overflow
        // wraps. Equal name and version always give equal hashes, matching equals.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
