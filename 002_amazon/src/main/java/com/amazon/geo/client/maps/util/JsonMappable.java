package com.amazon.geo.client.maps.util;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;

/**
 * The client framework uses a combination of Jackson and Jenson to map Json to Java objects.  
 * This object exists to reduce the code duplication required for implementing a Jensonable object.
 * 
 * A Jensonable is a combination of both a Mappable and a Parseable.  
 * 
 */
public interface JsonMappable extends JsonParseable {
	
	/**
     * Maps object to Json
     * @param gen Json generator
     * @throws IOException Can be thrown when mapping
     */
	void generate(final JsonGenerator gen) throws IOException;
}
