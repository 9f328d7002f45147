/*
 * Holds value-geometry entries in a persistent tree: adding returns a new k with the size raised
 * by one and leaves the receiver unchanged. The nested builder fixes the minimum and maximum child
 * counts and wraps them in a context c, which every k derived from that tree shares. A query wraps
 * the root in j with a predicate over q and returns its results as an hw; an empty tree returns
 * hw.a().
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class k<T, S extends q> {
    /**
     * Predicate that accepts every q it is given.
     */
    private static final ig<q, Boolean> d_2 = new ig<q, Boolean>() {
        @Override
        public Boolean a(q rectangle) {
            return Boolean.valueOf(true);
        }
    };
    private final c b;
    private final g<T, S> a;
    private int c;

    public static class a {
        private Integer a = null;
        private Integer b = null;
        private l d = new m();
        private n c = new o();
        private boolean e = false;

        private a() {
        }

        public a a(int minChildren) {
            this.b = Integer.valueOf(minChildren);
            return this;
        }

        public a b(int maxChildren) {
            this.a = Integer.valueOf(maxChildren);
            return this;
        }

        public <T, S extends q> k<T, S> a() {
            if (this.a == null) {
                if (this.e) {
                    this.a = Integer.valueOf(4);
                } else {
                    this.a = Integer.valueOf(4);
                }
            }
            if (this.b == null) {
                // The minimum defaults to 40% of the maximum, rounded: with the default maximum of
                // 4, round(1.6) gives 2.
                this.b = Integer.valueOf((int) Math.round(((double) this.a.intValue()) * 0.4d));
            }
            return new k<T, S>(new c(this.b.intValue(), this.a.intValue(), this.d, this.c));
        }
    }

    public static a a(int minChildren) {
        return new a().a(minChildren);
    }

    private k(c context) {
        this(null, 0, context);
    }

    private k(g<T, S> root, int size, c context) {
        this.a = root;
        this.c = size;
        this.b = context;
    }

    /**
     * With a root, the root's a(entry) returns the resulting nodes; a single node becomes the new
     * root, and several are wrapped in a new i node. An empty tree instead gets a leaf f holding
     * just this entry.
     */
    public k<T, S> a(d<? extends T, ? extends S> entry) {
        if (this.a != null) {
            g<T, S> node;
            List<g<T, S>> children = this.a.a(entry);
            if (children.size() == 1) {
                node = children.get(0);
            } else {
                node = new i(children, this.b);
            }
            return new k(node, this.c + 1, this.b);
        }
        List<d<T, S>> entries = new ArrayList();
        entries.add((d<T, S>) entry);
        return new k(new f(entries, this.b), this.c + 1, this.b);
    }

    public k<T, S> a(T value, S geometry) {
        return a(d.a(value, geometry));
    }

    hw<d<T, S>> a(ig<? super q, Boolean> condition) {
        return this.a != null ? hw.a(new j(this.a, condition)) : hw.a();
    }

    /**
     * Builds a predicate that passes a q only when its a(region) returns true, for use with the
     * query method.
     */
    public static ig<q, Boolean> a(final v region) {
        return new ig<q, Boolean>() {
            @Override
            public Boolean a(q rectangle) {
                return Boolean.valueOf(rectangle.a(region));
            }
        };
    }

    public hw<d<T, S>> b(v region) {
        return a(a(region));
    }
}
