/*
 * Holds a named feature and its version as a value type that can be compared, printed and written
 * to a Parcel. getVersion prefers longVersion and falls back to legacyVersion when longVersion is
 * -1, and equals, hashCode and toString all go through it. So Feature("x", 3, -1) and Feature("x",
 * 0, 3) both report version 3 and compare equal.
 */
package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

import helper.ObjectHelper;
import parcel.ParcelWriter;
import parcelable.AbstractParcelable;

import java.util.Arrays;

public class Feature extends AbstractParcelable {
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    public final String name;
    @Deprecated
    public final int legacyVersion;
    public final long longVersion;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Feature) {
            String ownName = this.name;
            Feature feature = (Feature) obj;
            // Names match when both are null or when they are equal strings; a null name never
            // matches a non-null one.
            if ((ownName != null && ownName.equals(feature.name)) || (this.name == null && feature.name == null)) {
                if (this.getVersion() == feature.getVersion()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same name and getVersion pair that equals uses, so equal features hash
        // alike.
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(this.getVersion())});
    }

    @Override
    public String toString() {
        ObjectHelper.ToStringBuilder helper = new ObjectHelper.ToStringBuilder(this, null);
        helper.add("name", this.name);
        helper.add("version", getVersion());
        return helper.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written under ids 1, 2 and 3, with sizes 4 and 8 for the int and the long;
        // field 3 holds getVersion, so a stored -1 goes out as the legacy value.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name, false);
        int legacyValue = this.legacyVersion;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(legacyValue);
        long version = this.getVersion();
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public Feature(String featureName, int legacyValue, long longValue) {
        this.name = featureName;
        this.legacyVersion = legacyValue;
        this.longVersion = longValue;
    }

    public long getVersion() {
        long stored = this.longVersion;
        return stored == -1 ? (long) this.legacyVersion : stored;
    }
}
