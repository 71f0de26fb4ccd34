/*
 * Reads a JSON object whose values are arrays of strings into a HashMap from each key to its list,
 * for example {"a":["t1","t2"]} becomes {a=[t1, t2]}. The parser must already be positioned on the
 * object's START_OBJECT, and it is left on the matching END_OBJECT. If a key repeats, its last
 * array replaces the earlier one.
 */
package com.amazon.geo.client.maps.versions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Parses the tileset map ascribed to each device in a device manifest
 */
public final class TilesetMapParser {
    public static Map<String, List<String>> parse(final JsonParser parser) throws IOException {
        // Checks the current token rather than advancing, so the caller must already have moved
        // the parser onto the object's opening brace.
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new IOException("Expected device tileset map to start with an object");
        }

        final Map<String, List<String>> output = new HashMap<String, List<String>>();

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String mapControlVersion = parser.getText();
            // Moves from the field name to its value, which has to be an array or an IOException
            // is thrown.
            parser.nextToken();

            if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                throw new IOException("Expected tileset list to start with an array");
            }

            final List<String> tilesetIds = new ArrayList<String>();
            while (parser.nextToken() != JsonToken.END_ARRAY) {
                // Takes each element's text whatever its token type, so a number element is stored
                // as its digits.
                tilesetIds.add(parser.getText());
            }
            // HashMap.put overwrites, so a repeated key keeps only its last list; an empty array
            // stores an empty list.
            output.put(mapControlVersion, tilesetIds);
        }

        return output;
    }
}
