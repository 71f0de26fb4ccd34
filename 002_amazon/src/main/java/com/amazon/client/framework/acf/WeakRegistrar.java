/*
 * Holds each listener through a weak reference in a copy-on-write list. size, iteration and
 * reverse iteration all go through live(), which builds a fresh list of the listeners not yet
 * collected, so cleared references are skipped rather than counted. Only remove() prunes cleared
 * references from the stored list.
 */
package com.amazon.client.framework.acf;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link Registrar} that holds its listeners weakly: a listener nothing else holds drops out.
 *
 * @param <T> the listener type
 */
@ThreadSafe
public class WeakRegistrar<T> implements Registrar<T> {
    private final List<WeakReference<T>> mListeners = new CopyOnWriteArrayList<WeakReference<T>>();

    @Override
    public void add(final T listener) {
        mListeners.add(new WeakReference<T>(listener));
    }

    @Override
    public boolean remove(final T listener) {
        // The copy-on-write list's snapshot iterator is what lets entries be removed inside this
        // loop. Cleared entries met before the match are dropped on the way, and the search stops
        // at the first held listener equal to the argument by equals, not identity.
        for (WeakReference<T> reference : mListeners) {
            final T held = reference.get();
            if (held == null) {
                mListeners.remove(reference);
            } else if (held.equals(listener)) {
                return mListeners.remove(reference);
            }
        }
        return false;
    }

    @Override
    public int size() {
        return live().size();
    }

    @Override
    public void clear() {
        mListeners.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return live().iterator();
    }

    @Override
    public Iterator<T> rback() {
        final List<T> snapshot = live();
        Collections.reverse(snapshot);
        return snapshot.iterator();
    }

    /**
     * @return the listeners still held, in add order
     */
    private List<T> live() {
        final List<T> live = new ArrayList<T>();
        for (WeakReference<T> reference : mListeners) {
            final T held = reference.get();
            if (held != null) {
                live.add(held);
            }
        }
        return live;
    }
}
