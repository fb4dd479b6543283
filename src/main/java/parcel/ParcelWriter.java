/*
 * Lays out fields in a Parcel behind length headers. An object header is written with a zero size,
 * the caller writes the body, and finishObjectHeader, given the position beginObjectHeader
 * returned, goes back to patch the size.
 */
package parcel;

import android.os.Parcel;

/**
 * Writes objects as a list of numbered fields. Each field starts with a header int: the field id
 * in the low 16 bits and the size in the high 16 bits, or 0xFFFF there and the size in a second
 * int. An object is itself a field whose size is filled in when it is finished.
 */
public final class ParcelWriter {
    public static int beginObjectHeader(Parcel parcel, int id) {
        // The id is ORed into the low half, so it must fit in 16 bits or it spoils the 0xFFFF
        // marker.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder size int; a body from 8 to 20 writes 12 there, then moves
        // back to 20.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // Example: size 10, id 3 gives the single int 0x000A0003; a size of 0xFFFF needs the long
        // form, since that value is the marker.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    /**
     * A null string is written as an empty field when writeNull is set, and left out otherwise.
     */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
            }
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }
}
