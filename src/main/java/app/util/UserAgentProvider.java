/*
 * Builds a user-agent string from library versions. The set given at construction is joined once,
 * while the DataHolder's set is read again on every getUserAgent call and appended after a space.
 */
package app.util;

import java.util.Iterator;
import java.util.Set;

public class UserAgentProvider implements UserAgentPublisher {
    public final String libraryVersions;
    public final DataHolder flags;

    public UserAgentProvider(Set<LibraryVersionBase> set, DataHolder dataHolder) {
        this.libraryVersions = joinVersions(set);
        this.flags = dataHolder;
    }

    /**
     * Writes each entry as name/version in the set's iteration order, separated by single spaces
     * with none at the end. An empty set gives "", and {a 1.0, b 2} gives "a/1.0 b/2".
     */
    public static String joinVersions(Set<LibraryVersionBase> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersionBase> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersionBase next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override // app.util.UserAgentPublisher
    public String getUserAgent() {
        if (this.flags.getLibraryVersions().isEmpty()) {
            return this.libraryVersions;
        }
        return this.libraryVersions + ' ' + joinVersions(this.flags.getLibraryVersions());
    }
}
