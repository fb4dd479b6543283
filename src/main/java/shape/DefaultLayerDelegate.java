package shape;

import base.LayerDelegate;

/**
 * Rounded corners (corner type 0, and the default).
 */
public class DefaultLayerDelegate extends LayerDelegate {
}
