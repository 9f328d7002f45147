package com.tencent.tencentmap.mapsdk.maps.a;

/**
 * Geometry of an entry in k. a(region) must be true for b() whenever it is true for this.
 */
public interface q {
    /**
     * Whether this geometry meets the region.
     */
    boolean a(v region);

    /**
     * Bounding box.
     */
    v b();
}
