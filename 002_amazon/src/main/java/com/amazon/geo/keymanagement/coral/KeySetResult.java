package com.amazon.geo.keymanagement.coral;

/**
 * Holds keys on success or error on failure. The code does not stop both, or neither, from being
 * set.
 */
public class KeySetResult implements Comparable<KeySetResult> {

    private KeySet keys;

    private KeySetError error;

    /**
    Gets the keys property.

     Description: Fetch results for the requested KeySet on successful fetch
     */
    public KeySet getKeys() {
        return keys;
    }

    /**
    Sets the keys property.

    @param keys
            Fetch results for the requested KeySet on successful fetch
    */
    public void setKeys(KeySet keys) {
        this.keys = keys;
    }

    /**
    Gets the error property.

     Description: Fetch results for the requested KeySet on failed fetch
     */
    public KeySetError getError() {
        return error;
    }

    /**
    Sets the error property.

    @param error
            Fetch results for the requested KeySet on failed fetch
    */
    public void setError(KeySetError error) {
        this.error = error;
    }
    /**
     * Generates a hash code for this object. The hash code will be equal for
     * 2 objects to be compared equal via the compareTo method.
     */
    public int hashCode() {
        int hashCode = 1;
        // Each field that is null adds 0, so a result with neither keys nor error hashes to 1.
        hashCode += getKeys() == null ? 0 : getKeys().hashCode();
        hashCode += getError() == null ? 0 : getError().hashCode();
        return hashCode;
    }

    public boolean equals(Object o) {
        return o == this || (o instanceof KeySetResult && compareTo((KeySetResult) o) == 0);
    }

    /**
     * keys is compared first, then error. A null field sorts before a set one.
     */
    public int compareTo(KeySetResult o) {
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        KeySetResult t = (KeySetResult) o;
        {
            // KeySet is Comparable, so its field-by-field ordering is used here.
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
            // Ordering here depends on whether KeySetError is Comparable. If it is not, unequal
            // errors are ordered by hash code.
            Object o1 = getError();
            Object o2 = t.getError();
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

        return 0;
    }

}
