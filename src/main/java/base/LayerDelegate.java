package base;

/**
 * How a shape's corners are drawn; the subclasses in the shape package are the kinds.
 */
public abstract class LayerDelegate {
}
