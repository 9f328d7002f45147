/*
 * Immutable settings object built once and handed to every leaf and branch, so all nodes split at
 * the same bounds with the same strategies.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

/**
 * Configuration shared by the nodes of a k.
 */
final class c {
    /** Minimum children a split leaves in each half. */
    final int a;
    /** Maximum children of a node before it splits. */
    final int b;
    /** Which child an insert descends into. */
    final l c;
    /** How an overfull node is divided. */
    final n d;

    c(int minChildren, int maxChildren, l selector, n splitter) {
        this.a = minChildren;
        this.b = maxChildren;
        this.c = selector;
        this.d = splitter;
    }
}
