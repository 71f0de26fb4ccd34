package com.amazon.client.framework.acf;

import java.util.Iterator;

/**
 * A list of listeners. Iterating walks a snapshot, so listeners may add or remove listeners,
 * themselves included, while being called.
 *
 * @param <T> the listener type
 */
public interface Registrar<T> extends Iterable<T> {
    /**
     * Adds a listener at the end.
     *
     * @param listener the listener
     */
    void add(T listener);

    /**
     * Removes the first occurrence of a listener.
     *
     * @param listener the listener
     * @return true if it was there
     */
    boolean remove(T listener);

    /**
     * @return the number of listeners
     */
    int size();

    /**
     * Removes every listener.
     */
    void clear();

    /**
     * @return an iterator over a snapshot, from the last listener added to the first
     */
    Iterator<T> rback();
}
