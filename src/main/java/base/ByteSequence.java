/*
 * Gives indexed read access to bytes: a length, plus an accessor for each index.
 */
package base;

/**
 * A read-only run of bytes.
 */
public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
