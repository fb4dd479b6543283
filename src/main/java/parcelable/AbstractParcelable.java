/*
 * Gives parcelables a describeContents that always returns 0, so subclasses only have to write
 * themselves and provide a creator.
 */
package parcelable;

import android.os.Parcelable;

/**
 * Base of the parcelables written in the field-header format of parcel.ParcelWriter. They hold no
 * file descriptors.
 */
public abstract class AbstractParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
