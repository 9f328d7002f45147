/*
 * Immutable leaf: it caches its bounding box at construction from its entries' geometry boxes. An
 * insert copies the list and adds the entry, then returns either one new leaf or, when the maximum
 * is passed, two leaves made by the splitter.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Leaf node of k: holds entries, repeated ones included.
 */
final class f<T, S extends q> implements g<T, S> {
    private final List<d<T, S>> a;
    private final c b;
    private final v c;

    f(List<d<T, S>> entries, c context) {
        this.a = entries;
        this.b = context;
        // v.e reads the first box, so a leaf needs at least one entry.
        this.c = v.e(b(entries));
    }

    /**
     * The entries, not to be changed.
     */
    List<d<T, S>> a() {
        return this.a;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<g<T, S>> a(d<? extends T, ? extends S> entry) {
        List<d<T, S>> entries = new ArrayList<d<T, S>>(this.a);
        // Entries never change, so one typed for subtypes can be held as d<T, S>.
        entries.add((d<T, S>) entry);
        if (entries.size() <= this.b.b) {
            return Collections.<g<T, S>>singletonList(new f<T, S>(entries, this.b));
        }
        // Over the maximum by one: with splitter o, a maximum of 4 and a minimum of 2, a fifth
        // entry splits into groups of 2 and 3.
        List<List<d<T, S>>> groups = this.b.d.a(entries, b(entries), this.b.a);
        List<g<T, S>> halves = new ArrayList<g<T, S>>();
        halves.add(new f<T, S>(groups.get(0), this.b));
        halves.add(new f<T, S>(groups.get(1), this.b));
        return halves;
    }

    @Override
    public v b() {
        return this.c;
    }

    private static <T, S extends q> List<v> b(List<d<T, S>> entries) {
        List<v> boxes = new ArrayList<v>();
        for (d<T, S> entry : entries) {
            boxes.add(entry.b().b());
        }
        return boxes;
    }
}
