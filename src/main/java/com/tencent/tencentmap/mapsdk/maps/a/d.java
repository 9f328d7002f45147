/*
 * Immutable pair created only through the static factory a; f relies on it never changing when it
 * holds a subtype-typed entry as d<T, S>.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

/**
 * Entry of k: a value and its geometry.
 */
public final class d<T, S extends q> {
    private final T a;
    private final S b;

    private d(T value, S geometry) {
        this.a = value;
        this.b = geometry;
    }

    public static <T, S extends q> d<T, S> a(T value, S geometry) {
        return new d<T, S>(value, geometry);
    }

    public T a() {
        return this.a;
    }

    public S b() {
        return this.b;
    }
}
