package com.amazon.client.framework.acf.util;

/**
 * Used for lazily initializing some value. A {@link LazyFactory} is constructed
 * and not invoked until the value is used in the first call to
 * {@link #get(Object...)}. This will only execute the actual logic to create the
 * type (given by the generic parameter) once.<br>
 * <br>
 * This is best used with immutable types or types that will not be accessed between threads.
 * If multiple threads need mutable access to your value,
 * consider encapsulating the resolution of the value within your class and providing a way
 * to reflect changes.<br>
 * <br>
 * A {@link LazyFactory} is provided like this:
 * 
 * <pre>
 * LazyInitializer<Boolean> lazyBoolean = new LazyInitializer<Boolean>(
 *        new LazyInitializer.LazyFactory<Boolean>()
 *        {
 *            public Boolean createInstance (Object... params)
 *            {
 *                return Boolean.FALSE;
 *            }
 *        });
 * </pre>
 * 
 * @param <T>
 *            The type that the factory creates
 */
public class LazyInitializer<T>
{
    private final LazyFactory<T> mFactory;

    private final Object mInstanceLock = new Object();

    /**
     * Volatile is required for the unsynchronized first read in get: it makes a fully constructed
     * instance visible to other threads without taking the lock.
     */
    private volatile T mInstance;

    /**
     * Creates an instance of LazyInitializer which holds a factory for creating
     * an instance for first use.
     * 
     * @param factory
     *            The factory to create the instance on first use. Required
     *            (cannot be null).
     */
    public LazyInitializer ( LazyFactory<T> factory )
    {
        if ( factory == null )
        {
            throw new IllegalArgumentException("factory cannot be null");
        }
        mFactory = factory;
    }

    /**
     * Gets an instance of the object requested, creating an instance if no
     * instance currently exists. The factory will be invoked with no params.
     * This method is thread safe.
     * 
     * @return The instance of the requested object.
     */
    public T get ()
    {
        // Passes an empty array, so the factory always receives a non-null params array from this
        // overload.
        return get(new Object[0]);
    }

    /**
     * Gets an instance of the object requested, creating an instance if no
     * instance currently exists. The factory will be invoked with the params
     * provided. This method is thread safe.
     * 
     * @param params
     *            The parameters to provide to the factory.
     * @return The instance of the requested object.
     */
    public T get ( Object... params )
    {
        // Reading the field once into a local avoids a second volatile read on the fast path.
        T instance = mInstance;

        if ( instance == null )
        {
            synchronized (mInstanceLock)
            {
                // Re-checked under the lock because another thread may have created the instance
                // while this one waited.
                instance = mInstance;
                if ( instance == null )
                {
                    // Params matter only on the call that creates the instance; later calls ignore
                    // them. If the factory returns null, nothing is cached and the factory runs
                    // again on the next call. If it throws, the field stays null and the next call
                    // retries.
                    instance = mInstance = mFactory.createInstance(params);
                }
            }
        }
        return instance;
    }

    /**
     * A factory used to lazily instantiate and provide instances.
     * 
     * @param <T>
     *            The component type
     */
    public interface LazyFactory<T>
    {
        /**
         * Creates an instance of the specified class without a registry. This
         * method is invoked within a synchronized block.
         * 
         * @param params
         *            Parameters required for instance creation.
         * @return An initialized instance.
         */
        T createInstance ( Object... params );
    }
}
