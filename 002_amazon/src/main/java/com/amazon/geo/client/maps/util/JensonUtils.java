package com.amazon.geo.client.maps.util;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;

/**
 * Class of static helper functions for working with Jackson and this package.
 * 
 */
public class JensonUtils {
	
	/** The tag. */
	private static final String TAG = MapsLog.getTag(JensonUtils.class);

	/**
     * Parses a json parser into an object and closes it.
     * @param p parser
     * @param input object to fill
     * @param <T> input object type
     * @return the filled object, or null if the parser or object is null
     * @throws IOException can be thrown
     */
    public static <T extends JsonParseable> T parseAndClose(final JsonParser p, final T input) throws IOException {
        T output = null;
        // When either argument is null this returns null and the parser is neither advanced nor
        // closed.
        if (p != null && input != null) {
        	try {
        		// Moves the parser onto its first token before parse runs, so implementations
        		// start on that token.
        		p.nextToken();
        		output = input;
        		output.parse(p);
        	} finally {
        		 // The parser is closed even if parse throws. A close failure is only logged, so
        		 // it never replaces the parse exception.
        		 if (p != null) {
                     try {
     					p.close();
     				} catch (IOException e) {
     					MapsLog.warn(TAG, "Failed to close parser for " + input.getClass().toString());
     				}
                 }
        	}
        }
        
        return output;
    }
    
    /**
     * Writes an object as a json object to a generator and closes it.
     * @param gen generator
     * @param input object to write
     * @param <T> input object type
     * @throws IOException can be thrown
     */
    public static <T extends JsonMappable> void generateAndClose(final JsonGenerator gen, final T input) throws IOException {
        if (gen != null && input != null) {
            try {
            	// The object braces are written here, so generate implementations must write
            	// fields only.
            	gen.writeStartObject();
            	input.generate(gen);
            	gen.writeEndObject();
            } finally {
                if (gen != null) {
                	try {
    					gen.close();
    				} catch (IOException e) {
    					MapsLog.warn(TAG, "Failed to close generator for " + input.getClass().toString());
    				}
                }
            }
        }
    }

    /**
     * Parses a json parser into an object.
     * @param p parser
     * @param input object to fill
     * @param <T> input object type
     * @return the filled object, or null if the parser or object is null
     * @throws IOException can be thrown
     */
    public static <T extends JsonParseable> T parse(final JsonParser p, final T input) throws IOException {
        // Unlike parseAndClose, this neither advances nor closes the parser. The caller keeps its
        // position and must close it.
        T output = input;
        if (output != null && p != null) {
            output.parse(p);
        } else {
            output = null;
        }
        
        return output;
    }
    
    /**
     * Writes an object's fields to a json generator.
     * @param gen generator
     * @param input object to write
     * @param <T> input object type
     * @throws IOException can be thrown
     */
    public static <T extends JsonMappable> void generate(final JsonGenerator gen, final T input) throws IOException {
        if (gen != null && input != null) {
        	// No start or end object is written, so the caller must already be inside an object.
        	input.generate(gen);
        }
    }
}
