/*
 * Thin Iterable wrapper: each iterator() call is handed to the wrapped Iterable, so laziness and
 * restart behaviour come from the producer; a() wraps an empty list.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.Collections;
import java.util.Iterator;

/**
 * Lazy sequence: nothing is produced until it is iterated, and then one element at a time.
 */
public final class hw<E> implements Iterable<E> {
    private final Iterable<E> a;

    private hw(Iterable<E> producer) {
        this.a = producer;
    }

    static <E> hw<E> a(Iterable<E> producer) {
        return new hw<E>(producer);
    }

    public static <E> hw<E> a() {
        return new hw<E>(Collections.<E>emptyList());
    }

    @Override
    public Iterator<E> iterator() {
        return this.a.iterator();
    }
}
