/*
 * Creator that returns the same prebuilt value on every call and never consults the container;
 * kind is stored but create does not read it.
 */
package app.components;

/**
 * A creator that hands out a value built up front. Kind 0 is the only kind.
 */
public final class ValueFactory implements ComponentCreator {
    public final Object value;
    public final int kind;

    public ValueFactory(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object create(ComponentLookup container) {
        return value;
    }
}
