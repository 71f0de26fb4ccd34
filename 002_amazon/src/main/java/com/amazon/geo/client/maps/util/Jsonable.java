package com.amazon.geo.client.maps.util;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;

/**
 * Any object that is {@link Jsonable} must provide a {@code Creator} instance.
 * A class that wants to be created from Json should register this type.  When implementing
 * the Creator, use a {@link MapsJsonParser} not a {@link JsonParser} for parsing JSON.
 */
public interface Jsonable {

    /**
     * Used for a type known in advance. The parser must be left at the same position as on entry
     * so the caller can keep reading.
     */
    public interface Creator<T> {
        /**
         * Creates an object from JSON.  The cursor of the parser will be at the "{" start object
         * token until after this function has finished.  The position of the cursor must be
         * in the same state before and after the call executes.  The Jensonable will internally
         * move past the start object.  Calling the parser's skipChildren() will place the cursor
         * at the end object of the outer object.
         * @param p JsonParser that is used to parse JSON.
         * @throws JsonParseException Thrown when parsing encounters an error.
         * @throws IOException Thrown when IO encounters an error.
         * @return A new instance of the type T.
         */
        public T createFromJson(MapsJsonParser p) throws JsonParseException, IOException;
    }
    
    /**
     * Chosen when the class is only known from a type string read before the object.
     * writeTypedArrayField writes such a string before each element.
     */
    public interface TypeCreator<T> {
        /**
         * Creates an object from JSON and additionally requires type id, 
         * used when the class type is unknown.
         * The cursor of the parser will be at the "{" start object token until after this function has finished.
         * The position of the cursor must be in the same state before and after the call executes.
         * The Jensonable will internally move past the start object.  Calling
         * the parser's skipChildren() will place the cursor at the end object of the "id", "object" field.
         * @param type An id which specifies the type of the object, such as: "SlippyMapResult"
         * @param p JsonParser that is used to parse JSON.
         * @throws JsonParseException Thrown when parsing encounters an error.
         * @throws IOException Thrown when IO encounters an error.
         * @return A new instance of the type T.
         */
        public T createFromJson(final String type, MapsJsonParser p) throws JsonParseException, IOException;
    }
    
    /**
     * Writes fields only. MapsJsonGenerator.writeObject adds the enclosing start and end object
     * and the cancellation check.
     */
    public void toJson(MapsJsonGenerator g) throws JsonGenerationException, IOException;
    
}
