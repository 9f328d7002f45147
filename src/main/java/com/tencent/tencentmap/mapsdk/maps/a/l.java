package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.List;

/**
 * Chooses the child an entry is inserted into.
 */
interface l {
    /**
     * Index in childBoxes of the chosen child.
     */
    int a(List<v> childBoxes, v entryBox);
}
