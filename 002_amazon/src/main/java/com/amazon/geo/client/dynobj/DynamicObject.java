package com.amazon.geo.client.dynobj;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DynamicObject represents a Dynamic Object of the Dynamic Object Framework.
 */
public final class DynamicObject {
    /**
     * Identity is the object id alone; class, scheme and context do not take part in equality.
     */
    private final DynamicObjectContext mObjectContext;
    private final long mObjectId;
    private final String mObjectClass;
    private final String mProtocolScheme;

    private long mObjectVersion;
    private AtomicBoolean mIsDirty;
    private final boolean[] mDirtyFields;
    private Map<String, Object> mProperties;

    /**
     * @param context
     *            The instance managing this instance of DynamicObject.
     * @param objectClass
     *            The name of the class implementing this Dynamic Object.
     * @param objectId
     *            The unique identifier for this DynamicObject.
     * @param protocolScheme
     *            The protocol scheme of this DynamicObject.
     * @param fieldCount
     *            The number of fields this object supports.
     */
    DynamicObject(final DynamicObjectContext context, final String objectClass, final long objectId, final String protocolScheme,
            final int fieldCount) {
        mObjectContext = context;
        mObjectId = objectId;
        mObjectClass = objectClass;
        mProtocolScheme = protocolScheme;
        mObjectVersion = 0L;
        mIsDirty = new AtomicBoolean(false);

        if (fieldCount > 0) {
            mDirtyFields = new boolean[fieldCount];
        } else {
            mDirtyFields = null;
        }

        mProperties = null;
    }

    /**
     * Output a DynamicObject instance as a string representation of shape <scheme>://<class>:<context-id>/<object-id>.
     *
     * @return DynamicObject string representation.
     */
    @Override
    public String toString() {
        return URI.create(
                mProtocolScheme + "://" + mObjectClass + ":" + Long.toString(mObjectContext.getMapControl().getNativeMapContext()) + "/" + Long.toString(mObjectId))
                .toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int the way Long.hashCode does, and stays consistent with
        // equals.
        result = prime * result + (int) (mObjectId ^ (mObjectId >>> 32));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match; the class is final, so there are no subclasses to consider.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DynamicObject other = (DynamicObject) obj;
        if (mObjectId != other.mObjectId) {
            return false;
        }
        return true;
    }

    /**
     * Gets the unique ID of which this DynamicObject represents.
     */
    public final long getObjectId() {
        return mObjectId;
    }

    /**
     * Gets the protocol name for this instance.
     */
    public final String getProtocolName() {
        return mProtocolScheme;
    }

    /**
     * Gets the class name for this Dynamic Object type.
     */
    public final String getClassName() {
        return mObjectClass;
    }

    /**
     * Invalidate the dynamic object
     * 
     * @param invalidateFields
     *            True if you want all fields to be invalidated, false otherwise.
     */
    public final void invalidate(final boolean invalidateFields) {
        if (invalidateFields) {
            invalidateAllFields();
        }
        // The flag is set before the context is told, so a reader woken by the context sees it as
        // dirty.
        mIsDirty.set(true);
        mObjectContext.invalidate(mObjectId);
    }

    /**
     * Invalidate a particular dynamic object field.
     * 
     * @param field
     *            The index of the field to invalidate
     */
    public final void invalidateField(final int field) {
        // With no fields the count is zero, so every index throws here instead of reaching the
        // null array.
        if (field < 0 || field >= getFieldCount()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        mDirtyFields[field] = true;
        mObjectContext.invalidate(mObjectId);
    }
    

    /**
     * Deletes the dynamic object from the dynamic object service.
     */
    public final void delete() {
        mObjectContext.deleteObject(mObjectId);
    }

    /**
     * Number of dynamic object fields this object represents.
     * 
     * @return The number of fields for this dynamic object.
     */
    public final int getFieldCount() {
        return mDirtyFields == null ? 0 : mDirtyFields.length;
    }

    /**
     * Determine if the dynamic object has been invalidated.
     * 
     * @return boolean True if object is invalid, false otherwise.
     */
    public final boolean isDirty() {
        return mIsDirty.get();
    }

    /**
     * Determine if a particular field has been invalidated.
     * 
     * @param field
     *            The index of the field to get the state of.
     * @return boolean True if field is invalid, false otherwise.
     */
    public final boolean isFieldDirty(final int field) {
        // Negative indexes are not rejected here and throw from the array access; indexes past the
        // end return false.
        if (field < getFieldCount()) {
            return mDirtyFields[field];
        } else {
            return false;
        }
    }
    
    /**
     * Sets an arbitrary property to specific value in this dynamic object.
     * 
     * @param propertyName The name of the property to set.
     * @param property the value of the property. It may be null.
     */
    public void setProperty(String propertyName, Object property) {
        if (mProperties == null) {
            mProperties = new HashMap<String, Object>();
        }
        mProperties.put(propertyName, property);
    }
    
    /**
     * Gets an arbitrary property of this dynamic object.
     * 
     * @param propertyName The name of the property to get
     * @param valueType The type T to cast the value to. If the property cannot be cast the given type, null is returned.
     * @return an value of type valueType or null under assorted circumstances
     */
    public <T> T getProperty(String propertyName, Class<? extends T> valueType) {
        if (propertyName == null) {
            throw new IllegalArgumentException("propertyName argument was null.");
        }
        Object value = null;
        if (mProperties != null) {
            Object testValue = mProperties.get(propertyName);
            // A value of the wrong type gives null, just as a missing one does, so the two cases
            // look the same.
            if (valueType != null) {
                if (testValue != null && valueType.isAssignableFrom(testValue.getClass())) {
                    value = testValue;
                }
            } else {
                value = testValue;
            }
        }
        // This should be a safe case. Property values are known to be castable.
        @SuppressWarnings("unchecked")
        T convertedValue = (T) value;

        return convertedValue;
    }
    
    public boolean removeProperty(String propertyName) {
        boolean didRemove = false;
        // A property stored with a null value cannot be told apart from a missing one, so removing
        // it returns false.
        if (mProperties != null && mProperties.remove(propertyName) != null) {
            didRemove = true;
        }
        return didRemove;
    }
    
    public void clearAllProperties() {
        if (mProperties != null) {
            mProperties.clear();
        }
    }
    
    long getObjectVersion() {
        return mObjectVersion;
    }

    boolean getAndResetIsDirty() {
        // Reads and clears in one atomic step, so an invalidate arriving in between is not lost.
        return mIsDirty.getAndSet(false);
    }

    /**
     * Returns the lowest dirty index and clears only that one, or -1 when none is dirty; call it
     * repeatedly to drain all fields.
     */
    int getAndResetNextDirtyField() {
        int dirtyIndex = -1;
        if (mDirtyFields != null) {
            for (int i = 0; i < mDirtyFields.length; i++) {
                if (mDirtyFields[i]) {
                    mDirtyFields[i] = false;
                    dirtyIndex = i;
                    break;
                }
            }
        }
        return dirtyIndex;
    }

    /**
     * The version is a plain long with no synchronisation, unlike the dirty flag.
     */
    long incrementAndGetObjectVersion() {
        return ++mObjectVersion;
    }

    void setObjectVersion(long newVersion) {
        mObjectVersion = newVersion;
    }

    private void invalidateAllFields() {
        // Stops at once when the count is zero, so the null field array is never touched.
        for (int i = 0; i < getFieldCount(); i++) {
            mDirtyFields[i] = true;
        }
    }
}
