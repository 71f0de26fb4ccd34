package com.amazon.geo.keymanagement.coral;

/**
 * Why a key set could not be fetched: a type (one of {@link KeySetErrorType}) and a message.
 */
public class KeySetError implements Comparable<KeySetError> {

    private String type;

    private String message;

    /**
    Gets the type property.

     Description: The kind of error, one of KeySetErrorType
     */
    public String getType() {
        return type;
    }

    /**
    Sets the type property.

    @param type
            The kind of error, one of KeySetErrorType
    */
    public void setType(String type) {
        this.type = type;
    }

    /**
    Gets the message property.

     Description: What went wrong
     */
    public String getMessage() {
        return message;
    }

    /**
    Sets the message property.

    @param message
            What went wrong
    */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Generates a hash code for this object. The hash code will be equal for
     * 2 objects to be compared equal via the compareTo method.
     */
    public int hashCode() {
        int hashCode = 1;
        // Null fields add 0; equal type and message give equal hash codes, matching equals.
        hashCode += getType() == null ? 0 : getType().hashCode();
        hashCode += getMessage() == null ? 0 : getMessage().hashCode();
        return hashCode;
    }

    public boolean equals(Object o) {
        // Equality follows compareTo field by field, not identity.
        return o == this || (o instanceof KeySetError && compareTo((KeySetError) o) == 0);
    }

    /**
     * type is compared first, then message. A null field sorts before a set one.
     */
    public int compareTo(KeySetError o) {
        // A null argument counts as greater, so this error sorts before it.
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        // Reuses Key.compare, so two null fields are equal and a single null sorts first.
        int i = Key.compare(getType(), o.getType());
        return i != 0 ? i : Key.compare(getMessage(), o.getMessage());
    }
}
