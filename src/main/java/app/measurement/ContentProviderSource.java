/*
 * Holds one provider's resolver and uri, with PROJECTION naming its two columns, key and value.
 */
package app.measurement;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A content provider whose rows are key/value pairs.
 */
public class ContentProviderSource {
    public static final String[] PROJECTION = {"key", "value"};
    public final ContentResolver resolver;
    public final Uri uri;

    public ContentProviderSource(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}
