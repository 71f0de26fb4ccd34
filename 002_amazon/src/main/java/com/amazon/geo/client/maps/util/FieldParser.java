package com.amazon.geo.client.maps.util;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

/**
 * An interface for an object that parses json into a destination object.
 * 
 * @param <T>
 *          the type that is parsed
 */
public interface FieldParser<T> {
	/**
	 * Writes parsed values into input rather than returning a new object.
	 */
	void parse(final JsonParser p, final T input) throws IOException;
}
