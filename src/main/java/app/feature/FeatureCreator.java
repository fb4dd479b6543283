/*
 * Rebuilds a Feature from a parcel laid out as size-prefixed fields. An outer header gives the
 * object's size. Each field then has a header whose low 16 bits are its id and whose size comes
 * from readSize. After each field the position jumps to the field's end, so fields that are
 * unknown or only partly read cannot shift the reads that follow.
 */
package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a Feature back from what Feature.writeToParcel wrote: field 1 the name, 2 the legacy int
 * version, 3 the long version. Unknown fields are skipped.
 */
public class FeatureCreator implements Parcelable.Creator<Feature> {
    @Override
    public Feature createFromParcel(Parcel parcel) {
        String name = null;
        int legacyVersion = 0;
        // Stays -1 when field 3 is absent; legacyVersion stays 0 when field 2 is absent.
        long longVersion = -1;
        // The outer header's own size field bounds the whole object.
        int objectSize = readSize(parcel, parcel.readInt());
        int end = parcel.dataPosition() + objectSize;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            int size = readSize(parcel, header);
            int fieldEnd = parcel.dataPosition() + size;
            // The low 16 bits are the field id, and only ids 1 to 3 are read.
            switch (header & 0xFFFF) {
                case 1:
                    // A field size of 0 stands for a null name, and no string is read for it.
                    name = size == 0 ? null : parcel.readString();
                    break;
                case 2:
                    legacyVersion = parcel.readInt();
                    break;
                case 3:
                    longVersion = parcel.readLong();
                    break;
                default:
                    break;
            }
            // Jumping to fieldEnd skips whatever part of the field the switch did not read.
            parcel.setDataPosition(fieldEnd);
        }
        // A field whose declared size runs past end leaves the position beyond end, and that is
        // rejected here.
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
        return new Feature(name, legacyVersion, longVersion);
    }

    /**
     * The size is in the header's high 16 bits, or in the next int when they are all set.
     */
    public static int readSize(Parcel parcel, int header) {
        // For example, header 0x00080001 gives size 8 (for field id 1), while header 0xFFFF0003
        // reads the size from the next int.
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >>> 16) & 0xFFFF : parcel.readInt();
    }

    @Override
    public Feature[] newArray(int size) {
        return new Feature[size];
    }
}
