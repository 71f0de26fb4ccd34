package com.amazon.geo.keymanagement.coral;

/**
 * One named key of a key set.
 */
public class Key implements Comparable<Key> {

    private String name;

    private String value;

    /**
    Gets the name property.

     Description: The name of the key
     */
    public String getName() {
        return name;
    }

    /**
    Sets the name property.

    @param name
            The name of the key
    */
    public void setName(String name) {
        this.name = name;
    }

    /**
    Gets the value property.

     Description: The value of the key
     */
    public String getValue() {
        return value;
    }

    /**
    Sets the value property.

    @param value
            The value of the key
    */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Generates a hash code for this object. The hash code will be equal for
     * 2 objects to be compared equal via the compareTo method.
     */
    public int hashCode() {
        int hashCode = 1;
        // Sum of the field hashes plus 1; null fields add 0, so keys equal by compareTo get equal
        // hash codes.
        hashCode += getName() == null ? 0 : getName().hashCode();
        hashCode += getValue() == null ? 0 : getValue().hashCode();
        return hashCode;
    }

    public boolean equals(Object o) {
        // Equality follows compareTo, so two keys with the same name and value are equal whatever
        // their identity.
        return o == this || (o instanceof Key && compareTo((Key) o) == 0);
    }

    /**
     * name is compared first, then value. A null field sorts before a set one.
     */
    public int compareTo(Key o) {
        // A null argument counts as greater, so this key sorts before it.
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        int i = compare(getName(), o.getName());
        return i != 0 ? i : compare(getValue(), o.getValue());
    }

    static int compare(String s1, String s2) {
        // The same reference, including both null, is equal; compare(null, "a") gives -1 and
        // compare("a", null) gives 1.
        if (s1 == s2)
            return 0;
        if (s1 == null)
            return -1;
        if (s2 == null)
            return 1;
        return s1.compareTo(s2);
    }
}
