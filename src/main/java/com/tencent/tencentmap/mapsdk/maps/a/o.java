/*
 * Splitter that tries every allowed cut on both axis orders and keeps the order and cut with the
 * smallest summed area; the chosen order then deals the items into the two groups.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts the items by the low x, then by the low y, of their boxes, and cuts where the two groups'
 * bounding boxes have the least total area. A minimum too large for the count is lowered to half
 * the count.
 */
final class o implements n {
    @Override
    public <E> List<List<E>> a(List<E> items, List<v> boxes, int minChildren) {
        int size = items.size();
        // At least 1 and at most half the count: size 5 with minimum 2 allows cuts 2 and 3, and
        // size 3 with minimum 2 allows cuts 1 and 2, so neither group is empty.
        int min = Math.max(1, Math.min(minChildren, size / 2));
        Integer[] best = null;
        int bestCut = 0;
        double bestArea = Double.POSITIVE_INFINITY;
        for (int axis = 0; axis < 2; axis++) {
            Integer[] order = a(boxes, axis == 0);
            // A cut exists only for two or more items; leaves and branches call this when a node
            // passes the maximum.
            for (int cut = min; cut <= size - min; cut++) {
                double area = a(boxes, order, 0, cut).d() + a(boxes, order, cut, size).d();
                // Strict less-than keeps the earliest best, so the x order wins a tie with the y
                // order.
                if (area < bestArea) {
                    best = order;
                    bestCut = cut;
                    bestArea = area;
                }
            }
        }
        List<E> first = new ArrayList<E>();
        List<E> second = new ArrayList<E>();
        for (int index = 0; index < size; index++) {
            (index < bestCut ? first : second).add(items.get(best[index].intValue()));
        }
        List<List<E>> groups = new ArrayList<List<E>>();
        groups.add(first);
        groups.add(second);
        return groups;
    }

    /**
     * Indices of the boxes ordered by their low x (byX) or low y.
     */
    private static Integer[] a(final List<v> boxes, final boolean byX) {
        Integer[] order = new Integer[boxes.size()];
        for (int index = 0; index < order.length; index++) {
            order[index] = Integer.valueOf(index);
        }
        // Arrays.sort on objects is stable, so boxes with equal low edges keep their index order.
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer left, Integer right) {
                v one = boxes.get(left.intValue());
                v other = boxes.get(right.intValue());
                return byX ? Double.compare(one.x1, other.x1) : Double.compare(one.y1, other.y1);
            }
        });
        return order;
    }

    /**
     * Bounding box of the boxes at order[from] .. order[to - 1].
     */
    private static v a(List<v> boxes, Integer[] order, int from, int to) {
        // Needs from < to, which every cut guarantees.
        v cover = boxes.get(order[from].intValue());
        for (int index = from + 1; index < to; index++) {
            cover = cover.c(boxes.get(order[index].intValue()));
        }
        return cover;
    }
}
