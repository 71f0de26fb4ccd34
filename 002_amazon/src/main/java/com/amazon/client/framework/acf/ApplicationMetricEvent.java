package com.amazon.client.framework.acf;

/**
 * A platform agnostic metrics event.
 */
public class ApplicationMetricEvent {
    /**
     * Wraps an application platform API event source object in an {@link ApplicationMetricEvent}.
     * Since the ApplicationMetricEvent is platform agnostic the API source can be of any type.
     * @param source
     *          the event source to wrap.
     * @return A new event wrapping the given source.
     */
    public static ApplicationMetricEvent wrap(Object source) {
        return new ApplicationMetricEvent(source);
    }

    /**
     * If the event source object is of type required than this method will unwrap it.
     *
     * @param required
     *          the required type of the source object
     * @param <T>
     *          the required type of the source object
     * @return The wrapped source object or null if it is not of the required type.
     */
    @SuppressWarnings("ConstantConditions")
    public <T> T unwrapAs(final Class<? extends T> required) {
        // A null source or a source not assignable to required yields null rather than a
        // ClassCastException; a null required throws NullPointerException.
        return (mPlatformType != null && required.isAssignableFrom(mPlatformType.getClass()))?
                required.cast(mPlatformType):
                null;
    }

    /**
     * The application platform specific metric data
     */
    private final Object mPlatformType;

    /**
     * Create a metric event for the given platform type
     * @param mPlatformType the platform specific data
     */
    private ApplicationMetricEvent(Object mPlatformType) {
        // The source is kept by reference and may be null.
        this.mPlatformType = mPlatformType;
    }
}
