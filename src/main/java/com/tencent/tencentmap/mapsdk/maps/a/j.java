/*
 * Uses a node stack plus the current leaf's entry iterator. hasNext advances until it finds a
 * passing entry and parks it in next, so repeated hasNext calls skip nothing and next only hands
 * the entry over. Pruning by box holds only if the condition passes a box whenever it passes
 * something inside it.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Search of k: walks the nodes depth first as it is iterated, skips every node whose box fails the
 * condition, and yields the leaf entries whose geometry passes it.
 */
final class j<T, S extends q> implements Iterable<d<T, S>> {
    private final g<T, S> a;
    private final ig<? super q, Boolean> b;

    j(g<T, S> root, ig<? super q, Boolean> condition) {
        this.a = root;
        this.b = condition;
    }

    @Override
    public Iterator<d<T, S>> iterator() {
        return new Iterator<d<T, S>>() {
            // Starts with just the root; nothing below it is read until hasNext runs.
            private final Deque<g<T, S>> nodes = new ArrayDeque<g<T, S>>(Collections.singleton(a));
            private Iterator<d<T, S>> entries = Collections.<d<T, S>>emptyList().iterator();
            private d<T, S> next;

            @Override
            public boolean hasNext() {
                while (this.next == null) {
                    if (this.entries.hasNext()) {
                        d<T, S> entry = this.entries.next();
                        if (b.a(entry.b()).booleanValue()) {
                            this.next = entry;
                        }
                    } else if (this.nodes.isEmpty()) {
                        return false;
                    } else {
                        g<T, S> node = this.nodes.pop();
                        // A failing box skips the whole subtree, leaf entries included.
                        if (!b.a(node.b()).booleanValue()) {
                            continue;
                        }
                        if (node instanceof f) {
                            this.entries = ((f<T, S>) node).a().iterator();
                        } else {
                            for (g<T, S> child : ((i<T, S>) node).a()) {
                                // Pushed in list order, so the last child is popped and visited
                                // first.
                                this.nodes.push(child);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public d<T, S> next() {
                if (!hasNext()) {
                    // Past the end, next throws rather than returning null.
                    throw new NoSuchElementException();
                }
                d<T, S> entry = this.next;
                this.next = null;
                return entry;
            }

            @Override
            public void remove() {
                // Entries cannot be removed, since nodes never change.
                throw new UnsupportedOperationException();
            }
        };
    }
}
