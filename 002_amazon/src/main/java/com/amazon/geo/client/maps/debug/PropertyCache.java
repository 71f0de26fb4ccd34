package com.amazon.geo.client.maps.debug;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;

/**
 * An interface used to cache properties.
 * 
 * Properties are stored as a key-value pair and are identified with a string.
 * Implementing classes may apply restrictions to string keys, values, or both.
 * For example, it is recommended that string keys are prefixed with
 * "com.amazon.geo" to avoid colliding with system properties. Values must be
 * nonnull.
 * 
 * Under the covers, properties are transparently stored as strings. However
 * methods are available to retrieve the value in various types.
 */
@RegisteredComponent(PropertyCache.PROPERTY_CACHE_COMPONENT)
public interface PropertyCache extends Component {
    /**
     * Registration key for the component; changing it breaks lookups.
     */
    String PROPERTY_CACHE_COMPONENT = "amazon.geo.debug.PropertyCache";

    /**
     * @param key
     *            The key identifying the property
     * @return The string representation of the property if found, null otherwise
     */
    String get(String key);

    /**
     * @param key
     *            The key identifying the property
     * @return The string representation of the property if found, defaultValue
     *         otherwise
     */
    String get(String key, String defaultValue);

    /**
     * @param key
     *            The key identifying the property
     * @return The integer value of the property if found, defaultValue
     *         otherwise
     */
    int get(String key, int defaultValue);

    /**
     * @param key
     *            The key identifying the property
     * @return The boolean value of the property if found, defaultValue
     *         otherwise
     */
    boolean get(String key, boolean defaultValue);

    /**
     * Stores a property
     * 
     * @param key
     *            The key string identifying the property
     * @param value
     *            The string value of the property
     */
    void put(String key, String value);

    /**
     * Add a property change listener
     * 
     * @param listener
     *            the listener to add
     */
    void addListener(PropertyChangeListener listener);

    /**
     * Remove a property change listener
     * 
     * @param listener
     *            the listener to remove
     */
    void removeListener(PropertyChangeListener listener);

    /**
     * Interface that objects can implement to receive property change
     * notifications
     */
    interface PropertyChangeListener {

        /**
         * Notification of a property change
         * 
         * @param key
         *            Property key
         * @param value
         *            New value of the property
         * @param previous
         *            The previous value of the property or null if not
         *            previously set
         */
        void onPropertyChanged(String key, String value, String previous);
    }
}
