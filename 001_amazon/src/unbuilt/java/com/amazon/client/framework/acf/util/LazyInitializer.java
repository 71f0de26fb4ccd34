package com.amazon.client.framework.acf.util;

/**
 * Utility class for managing lazy initialized objects.
 *
 * <p>
 * The LazyInitializer class allows for people to implement lazy initialized
 * object pool objects. Classes extending from LazyInitializer can be created
 * with locks already taken there is no reason to ever use this.mInstanceLock.
 * </p>
 *
 * <p>
 * This implementation chooses to do the work up front creating the object on a
 * call to wait so that the extension of this class does not have to worry
 * about locks. This means calling the code is calling the lock in the open so
 * the some contended locks should be even rarer.
 * </p>
 *
 * <p>
 * Thread Safety: This class is threadsafe.
 * </p>
 *
 */
public abstract class LazyInitializer<ReturnType, ParamType> {
    /**
     * Synchronization object for lazy initialization code which allows for two
     * threads who try to create at the same time to share the same object.
     */
    private final Object mInstanceLock;

    /**
     * The threadsafe instance of the internally managed object.
     */
    private volatile ReturnType mInstance;

    /**
     * Instantiates a new lazy initializer object.
     */
    public LazyInitializer() {
        // A private lock object keeps subclasses and outside code from contending on this monitor.
        mInstanceLock = new Object();
    }

    /**
     * Gets the extending classes's object. If it does not exist
     * {@link #createInstance(Object)} will be called with null.
     * @return Extending classes's object.
     */
    public ReturnType get() {
        // The no-argument form passes null to createInstance, so subclasses used this way must
        // accept a null param.
        return get(null);
    }

    /**
     * Gets the extending classes's object. If it does not exist
     * {@link #createInstance(Object)} will be called to create the object.
     *
     * @param param The parameter to pass to {@link #createInstance(Object)} if
     *            it is called.
     * @return Extending classes's object.
     */
    public ReturnType get(final ParamType param) {
        // The field is read once into a local so that the fast path does only one volatile read
        // and returns the same reference it tested.
        ReturnType instance = mInstance;
        if (instance == null) {
            synchronized (mInstanceLock) {
                // The field is read again under the lock because another thread may have created
                // the instance while this one waited.
                instance = mInstance;
                if (instance == null) {
                    // Only the first caller's param is used. Later calls return the cached object
                    // and ignore their own param. A null result is not cached, so creation runs
                    // again on the next call.
                    instance = createInstance(param);
                    // The field is published only after createInstance returns, so other threads
                    // never see a partly built object. If createInstance throws, the field stays
                    // null and a later call tries again.
                    mInstance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Creates the instance using the passed in parameter and the extending
     * classes's implementation.
     *
     * @param param The object to use to create the instance of the managed
     *            object.
     * @return Extending classes's object.
     */
    protected abstract ReturnType createInstance(ParamType param);
}
