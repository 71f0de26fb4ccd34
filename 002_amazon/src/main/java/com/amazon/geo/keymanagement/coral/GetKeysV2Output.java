package com.amazon.geo.keymanagement.coral;

import java.util.Map;

/**
 * Response wrapper whose equality and hash depend only on the results map.
 */
public class GetKeysV2Output implements Comparable<GetKeysV2Output> {

    /**
     * Keys are the aliases from the request. Each value holds either key material or an error for
     * that alias.
     */
    private Map<String, KeySetResult> results;

    /**
    Gets the results property.

     Description: Fetch results for the requested KeySet's.
     */
    public Map<String, KeySetResult> getResults() {
        return results;
    }

    /**
    Sets the results property.

    @param results
            Fetch results for the requested KeySet's.
    */
    public void setResults(Map<String, KeySetResult> results) {
        this.results = results;
    }
    /**
     * Generates a hash code for this object. The hash code will be equal for
     * 2 objects to be compared equal via the compareTo method.
     */
    public int hashCode() {
        int hashCode = 1;
        // A null map adds 0, so an output with null results hashes to 1.
        hashCode += getResults() == null ? 0 : getResults().hashCode();
        return hashCode;
    }

    public boolean equals(Object o) {
        return o == this || (o instanceof GetKeysV2Output && compareTo((GetKeysV2Output) o) == 0);
    }

    /**
     * A null argument sorts after this object, and a null results map sorts before a non-null one.
     */
    public int compareTo(GetKeysV2Output o) {
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        GetKeysV2Output t = (GetKeysV2Output) o;
        {
            Object o1 = getResults();
            Object o2 = t.getResults();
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
