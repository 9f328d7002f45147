package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.List;

/**
 * Divides the items of an overfull node into two groups.
 */
interface n {
    /**
     * Two groups of the items (boxes.get(i) is the box of items.get(i)), each of at least
     * minChildren items where the count allows it.
     */
    <E> List<List<E>> a(List<E> items, List<v> boxes, int minChildren);
}
