package com.amazon.geo.keymanagement.coral;

import java.util.List;

/**
 * Key set with its cache lifetimes. Primitive long fields take part in equality directly, with no
 * null handling.
 */
public class KeySet implements Comparable<KeySet> {

    private long errorTTLSeconds;

    private String name;

    /**
     * Compared through List.equals, so element order matters. Lists with the same elements in a
     * different order are unequal.
     */
    private List<Key> keys;

    /**
    Gets the errorTTLSeconds property.

     Description: How many seconds the cache should keep this key info if there is an 
    error.
     */
    public long getErrorTTLSeconds() {
        return errorTTLSeconds;
    }

    /**
    Sets the errorTTLSeconds property.

    @param errorTTLSeconds
            How many seconds the cache should keep this key info if there is an  error.
    */
    public void setErrorTTLSeconds(long errorTTLSeconds) {
        this.errorTTLSeconds = errorTTLSeconds;
    }

    /**
    Gets the name property.

     Description: The name of the KeySet
     */
    public String getName() {
        return name;
    }

    /**
    Sets the name property.

    @param name
            The name of the KeySet
    */
    public void setName(String name) {
        this.name = name;
    }

    /**
    Gets the keys property.

     Description: The list registered keys in this KeySet
     */
    public List<Key> getKeys() {
        return keys;
    }

    /**
    Sets the keys property.

    @param keys
            The list registered keys in this KeySet
    */
    public void setKeys(List<Key> keys) {
        this.keys = keys;
    }

    private long standardTTLSeconds;

    /**
    Gets the standardTTLSeconds property.

     Description: Standard cache TTL for this KeySet.
     */
    public long getStandardTTLSeconds() {
        return standardTTLSeconds;
    }

    /**
    Sets the standardTTLSeconds property.

    @param standardTTLSeconds
            Standard cache TTL for this KeySet.
    */
    public void setStandardTTLSeconds(long standardTTLSeconds) {
        this.standardTTLSeconds = standardTTLSeconds;
    }
    /**
     * Generates a hash code for this object. The hash code will be equal for
     * 2 objects to be compared equal via the compareTo method.
     */
    public int hashCode() {
        int hashCode = 1;
        // The cast keeps only the low 32 bits. For example, 4294967296 seconds (2^32) adds 0, the
        // same as zero seconds.
        hashCode += (int) getErrorTTLSeconds();
        hashCode += getName() == null ? 0 : getName().hashCode();
        hashCode += getKeys() == null ? 0 : getKeys().hashCode();
        hashCode += (int) getStandardTTLSeconds();
        return hashCode;
    }

    public boolean equals(Object o) {
        return o == this || (o instanceof KeySet && compareTo((KeySet) o) == 0);
    }

    public int compareTo(KeySet o) {
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        // Compares errorTTLSeconds, then name, then keys, then standardTTLSeconds. The first
        // difference decides the result.
        KeySet t = (KeySet) o;
        {
            long o1 = getErrorTTLSeconds();
            long o2 = t.getErrorTTLSeconds();
            // Longs are compared with < and > rather than by subtraction, which avoids overflow
            // for large TTL values.
            if (o1 < o2) {
                return -1;
            } else if (o1 > o2) {
                return 1;
            }
        }

        {
            Object o1 = getName();
            Object o2 = t.getName();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    int i = ((Comparable)o1).compareTo(o2);
                    if (i != 0)
                        return i;
                } else if (!o1.equals(o2)) {
                    int hc1 = o1.hashCode();
                    int hc2 = o2.hashCode();
                    if (hc1 < hc2)
                        return -1;
                    else if (hc1 > hc2)
                        return 1;
                }
            }
        }

        {
            // Lists are not Comparable. Unequal lists are ordered by hash code, so two different
            // lists with equal hashes compare as 0.
            Object o1 = getKeys();
            Object o2 = t.getKeys();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    int i = ((Comparable)o1).compareTo(o2);
                    if (i != 0)
                        return i;
                } else if (!o1.equals(o2)) {
                    int hc1 = o1.hashCode();
                    int hc2 = o2.hashCode();
                    if (hc1 < hc2)
                        return -1;
                    else if (hc1 > hc2)
                        return 1;
                }
            }
        }

        {
            // standardTTLSeconds is declared after the accessors but still takes part last in the
            // ordering.
            long o1 = getStandardTTLSeconds();
            long o2 = t.getStandardTTLSeconds();
            if (o1 < o2) {
                return -1;
            } else if (o1 > o2) {
                return 1;
            }
        }

        return 0;
    }

}
