/*
 * Bundles an osmdroid bounding box in microdegrees (E6) with a minimum and a maximum zoom level.
 * It has no setters and checks neither the box nor that the minimum does not exceed the maximum.
 */
package pl.norririo.library.models.map;

import org.osmdroid.util.BoundingBoxE6;

/**
 * An area together with the zoom levels, both inclusive, wanted for it.
 */
public class MapBoundingBox {

    private BoundingBoxE6 boundingBox;
    private int minZoomLevel;
    private int maxZoomLevel;

    public MapBoundingBox(BoundingBoxE6 boundingBox, int minZoomLevel, int maxZoomLevel) {
        this.boundingBox = boundingBox;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
    }

    public BoundingBoxE6 getBoundingBox() {
        return boundingBox;
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }
}
