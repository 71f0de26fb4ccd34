/*
 * Keeps listeners in a copy-on-write list, so adds and removes from any thread never disturb an
 * iteration already under way. iterator() walks the list as it stood when called, and rback()
 * copies the list and reverses the copy.
 */
package com.amazon.client.framework.acf;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link Registrar} that may be used from any thread.
 *
 * @param <T> the listener type
 */
@ThreadSafe
public class ThreadSafeRegistrar<T> implements Registrar<T> {
    private final List<T> mListeners = new CopyOnWriteArrayList<T>();

    @Override
    public void add(final T listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean remove(final T listener) {
        return mListeners.remove(listener);
    }

    @Override
    public int size() {
        return mListeners.size();
    }

    @Override
    public void clear() {
        mListeners.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return mListeners.iterator();
    }

    @Override
    public Iterator<T> rback() {
        // Copying first lets the reversal leave the shared list in add order.
        final List<T> snapshot = new ArrayList<T>(mListeners);
        Collections.reverse(snapshot);
        return snapshot.iterator();
    }
}
