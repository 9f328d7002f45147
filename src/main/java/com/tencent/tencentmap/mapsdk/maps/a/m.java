/*
 * Example: box (0,0)-(2,2) has area 4, and adding point (3,1) makes (0,0)-(3,2) with area 6, a
 * growth of 2; a box already holding the point grows 0 and wins. Strict comparison keeps the first
 * index on a full tie, and an empty list gives 0.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.List;

/**
 * Picks the child whose box grows least in area to take the entry; on a tie, the smaller box.
 */
final class m implements l {
    @Override
    public int a(List<v> childBoxes, v entryBox) {
        int best = 0;
        double bestGrowth = Double.POSITIVE_INFINITY;
        double bestArea = Double.POSITIVE_INFINITY;
        for (int index = 0; index < childBoxes.size(); index++) {
            v box = childBoxes.get(index);
            double area = box.d();
            double growth = box.c(entryBox).d() - area;
            if (growth < bestGrowth || (growth == bestGrowth && area < bestArea)) {
                best = index;
                bestGrowth = growth;
                bestArea = area;
            }
        }
        return best;
    }
}
