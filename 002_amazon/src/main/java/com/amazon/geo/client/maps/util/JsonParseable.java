package com.amazon.geo.client.maps.util;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

/**
 * Interface to implement parsing json into Java objects.
 */
public interface JsonParseable {
    
    /**
	 * Parses json into Java object.
	 * @param p JSON Parser
	 * @throws IOException Can be thrown when parsing
	 */
	void parse(final JsonParser p) throws IOException;

    /**
	 * Parses a field from Json into a Java object.
	 * @param fieldName the field name to parse.
	 * @param p Jackson parser.
	 * @param skipChildren Boolean of whether to skip a child field when parsing.
	 * @throws IOException Can be thrown when parsing
	 */
	void parseField(final String fieldName, final JsonParser p, final boolean skipChildren) throws IOException;
}
