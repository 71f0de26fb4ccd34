package com.amazon.geo.client.renderer.util;

/**
 * An array that can grow as needed.
 * 
 *
 * @param <K>
 *            type of elements to store in the array
 */
public final class TransientArray<K> {
    /**
     * The capacity field always equals array.length; all growth goes through ensureSize so the two
     * stay in step.
     */
    public int capacity;
    public Object[] array;
    /**
     * The pos field is both the element count and the next free slot.
     */
    public int pos;
    
    /**
     * Initializes a new empty TransientArray with default capacity.
     */
    public TransientArray() {
        this(50);
    }
    
    /**
     * Initializes a new empty TransientArray with specified initial capacity.
     * @param cap Initial capacity
     */
    public TransientArray(int cap) {
        capacity = cap;
        array = new Object[cap];
        pos = 0;
    }
    
    /**
     * Copies the backing storage of another TransientArray. The size of the copy starts at 0.
     * @param toCopy TransientArray to copy from.
     */
    public TransientArray(TransientArray<K> toCopy) {
        this.capacity = toCopy.capacity;
        this.array = new Object[this.capacity];
        // The whole backing array is copied, not just the used part, yet the size restarts at 0,
        // so the old elements stay reachable but are not counted.
        System.arraycopy(toCopy.array, 0, this.array, 0, this.capacity);
        pos = 0;
    }
    
    /**
     *
     * @param index
     *            index to obtain the current
     * @return the element at that index
     */

    public K get(final int index) {
        return (K) array[index];
    }
    
    /**
     * Guarantees that this TransientArray can hold the object at the specified index.
     * @param index to check the bounds of.
     */
    public void ensureSize(final int index) {
        if (index < capacity) {
            return;
        }
        // Doubling keeps appends amortised constant, and index + 1 covers jumps past double.
        // Example: capacity 50, index 120 gives 121.
        final int newCapacity = Math.max(capacity * 2, index + 1);
        final Object[] newArray = new Object[newCapacity];
        System.arraycopy(array, 0, newArray, 0, capacity);
        array = newArray;
        capacity = newCapacity;
    }
    
    /**
     * Ensures the specified capacity.
     * @param cap Desired capacity.
     */
    public void growToCapacity(int cap) {
        if (capacity < cap) {
            // ensureSize takes an index, so cap - 1 is passed to get room for cap elements.
            ensureSize(cap - 1);
        }
    }
    
    /**
     * Add an object to this array.
     * @param object to add.
     */
    public void add(final Object object) {
        ensureSize(pos);
        array[pos] = object;
        ++pos;
    }
    
    /**
     * Appends objects to this TransientArray.
     * @param other TransientArray whose elements are appended.
     */
    public void addAll(final TransientArray<K> other) {
        final int count = other.size();
        // This reserves room up to index pos + count, one slot more than is strictly needed.
        ensureSize(pos + count);
        System.arraycopy(other.array, 0, array, pos, count);
        pos += count;
    }
    
    /**
     * Adds objects from a specified Object array.
     * @param arr Array of objects to add.
     * @param count Number of objects from the array to add.
     */
    public void addObjectsFromArray(final Object[] arr, final int count) {
        ensureSize(pos + count);
        System.arraycopy(arr, 0, array, pos, count);
        pos += count;
    }
    
    /**
     * Removes all elements from this TransientArray.
     */
    public void removeAll() {
        // Only the count is reset; old references remain in the array and are overwritten by later
        // adds.
        pos = 0;
    }
    
    /**
     * Removes all elements from this TransientArray.
     */
    public void clear() {
        pos = 0;
    }
    
    /**
     * Removes the last element of this TransientArray.
     * @return Last element of the array, or null if it is empty.
     */
    
    public K removeLast() {
        // With pos at 0 this returns null; the popped slot keeps its reference.
        if (pos == 0) {
            return null;
        }
        --pos;
        return (K) array[pos];
    }
    
    /**
     * obtain last current of stack
     *
     * @return last current
     */
    
    public K getLast() {
        // On an empty array this reads index -1 and throws.
        return (K) array[pos - 1];
    }
    
    /**
     * obtain size of TransientArray
     *
     * @return Size of this TransientArray.
     */
    public int size() {
        return pos;
    }
}
