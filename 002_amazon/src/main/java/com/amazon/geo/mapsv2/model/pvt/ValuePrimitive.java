package com.amazon.geo.mapsv2.model.pvt;

/**
 * A primitive that holds one public value object: two primitives of one kind are equal when their
 * values are.
 */
abstract class ValuePrimitive<T> {
    final T mValue;

    ValuePrimitive(final T value) {
        mValue = value;
    }

    @Override
    public boolean equals(final Object o) {
        // Classes must match exactly, so subclasses holding equal values are unequal. mValue must
        // not be null.
        return o != null && o.getClass() == getClass() && mValue.equals(((ValuePrimitive<?>) o).mValue);
    }

    @Override
    public int hashCode() {
        return mValue.hashCode();
    }

    @Override
    public String toString() {
        return mValue.toString();
    }
}
