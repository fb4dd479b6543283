package shape;

import base.LayerDelegate;

/**
 * Cut corners (corner type 1).
 */
public class AlternateLayerDelegate extends LayerDelegate {
}
