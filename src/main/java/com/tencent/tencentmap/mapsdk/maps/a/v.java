/*
 * Rectangle used three ways in k: as query region, as cached node box and as entry geometry, with
 * union (c), area (d) and the box over a list (e) as the building blocks.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.List;

/**
 * Axis-aligned rectangle, edges included: a search region, a node's bounding box, or itself a
 * geometry. A point is a rectangle with equal corners.
 */
public final class v implements q {
    final double x1;
    final double y1;
    final double x2;
    final double y2;

    /**
     * (x1, y1) is the low corner, (x2, y2) the high one.
     */
    public v(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public boolean a(v region) {
        // Closed intervals: (0,0)-(1,1) and (1,1)-(2,2) share a corner and meet.
        return this.x1 <= region.x2 && region.x1 <= this.x2 && this.y1 <= region.y2 && region.y1 <= this.y2;
    }

    @Override
    public v b() {
        return this;
    }

    /**
     * Smallest rectangle holding this and the other.
     */
    v c(v other) {
        return new v(Math.min(this.x1, other.x1), Math.min(this.y1, other.y1),
                Math.max(this.x2, other.x2), Math.max(this.y2, other.y2));
    }

    /**
     * Area.
     */
    double d() {
        // Zero for a point or a flat rectangle.
        return (this.x2 - this.x1) * (this.y2 - this.y1);
    }

    /**
     * Smallest rectangle holding all of the boxes (at least one).
     */
    static v e(List<v> boxes) {
        // Reads index 0 first, so an empty list throws.
        v cover = boxes.get(0);
        for (int index = 1; index < boxes.size(); index++) {
            cover = cover.c(boxes.get(index));
        }
        return cover;
    }
}
