package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.List;

/**
 * Node of k. Nodes are never changed: an insert builds new ones.
 */
interface g<T, S extends q> {
    /**
     * Inserts the entry and returns this node's replacement, or the two nodes this one split into.
     */
    List<g<T, S>> a(d<? extends T, ? extends S> entry);

    /**
     * Bounding box of everything below.
     */
    v b();
}
