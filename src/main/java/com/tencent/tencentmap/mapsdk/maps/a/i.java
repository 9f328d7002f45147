/*
 * Immutable branch node: an insert asks the selector which child takes the entry and replaces that
 * child with the one or two nodes its insert returned. It splits itself with the splitter when the
 * child count passes the maximum, so splits travel up one level at a time.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Non-leaf node of k: holds child nodes (a new root may hold fewer than the minimum).
 */
final class i<T, S extends q> implements g<T, S> {
    private final List<g<T, S>> a;
    private final c b;
    private final v c;

    i(List<g<T, S>> children, c context) {
        this.a = children;
        this.b = context;
        this.c = v.e(b(children));
    }

    /**
     * The children, not to be changed.
     */
    List<g<T, S>> a() {
        return this.a;
    }

    @Override
    public List<g<T, S>> a(d<? extends T, ? extends S> entry) {
        int chosen = this.b.c.a(b(this.a), entry.b().b());
        List<g<T, S>> children = new ArrayList<g<T, S>>(this.a);
        children.remove(chosen);
        // addAll at the same index keeps sibling order: a child at index 1 that splits becomes
        // children 1 and 2.
        children.addAll(chosen, this.a.get(chosen).a(entry));
        // Example: with a maximum of 4 and four children, a chosen child that splits leaves 5
        // children, and this node splits too.
        if (children.size() <= this.b.b) {
            return Collections.<g<T, S>>singletonList(new i<T, S>(children, this.b));
        }
        List<List<g<T, S>>> groups = this.b.d.a(children, b(children), this.b.a);
        List<g<T, S>> halves = new ArrayList<g<T, S>>();
        halves.add(new i<T, S>(groups.get(0), this.b));
        halves.add(new i<T, S>(groups.get(1), this.b));
        return halves;
    }

    @Override
    public v b() {
        return this.c;
    }

    private static <T, S extends q> List<v> b(List<g<T, S>> children) {
        List<v> boxes = new ArrayList<v>();
        for (g<T, S> child : children) {
            boxes.add(child.b());
        }
        return boxes;
    }
}
