package com.amazon.geo.client.maps.util;

/**
 * A utility class that provides the serializer needed to convert enum values to
 * their text representation.
 * 
 * @param <T>
 *          the enum type
 */
public class EnumSerializer<T extends Enum<T>> {
	private static final String TAG = MapsLog.getTag(EnumSerializer.class);
	/**
	 * Kept because Enum.valueOf needs the class object, and T alone is not available at runtime.
	 */
	private final Class<T> clazz;

	/**
	 * Constructor
	 * @param clazz The class
	 */
	private EnumSerializer(final Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * Factory method
	 * @param clazz An enum class
	 * @return A {@link EnumSerializer} object
	 */
	public static <T extends Enum<T>> EnumSerializer<T> of(final Class<T> clazz) {
		return new EnumSerializer<T>(clazz);
	}

	/**
	 * Converts an enum value to it's string counterpart
	 * @param value An enum value
	 * @return The string value of its text representation or null if nothing found.
	 */
	public String serialize(final T value) {
		// Uses name(), which matches what Enum.valueOf accepts, so serialize and deserialize
		// round-trip.
		return value == null ? null : value.name();
	}

	/**
	 * Converts a string representation of an enum into its enum value. Invalid
	 * text will cause it to be ignored.
	 * @param value A string representation of an enum.
	 * @return An enum or null if nothing is found.
	 */
	public T deserialize(final String value) {
		T result = null;

		if (value != null) {
			try {
				// Matching is exact and case-sensitive. Unknown or empty text is logged and yields
				// null rather than an exception.
				result = Enum.valueOf(clazz, value);
			} catch (IllegalArgumentException e) {
				// Invalid text value
				MapsLog.warn(TAG, "Ignoring invalid " + clazz.getSimpleName() + " value: " + value);
			}
		}

		return result;
	}
}
