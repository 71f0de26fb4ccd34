/*
 * Reads a manifest JSON object from a streaming Jackson parser into three optional parts: a map of
 * named tileset descriptors, a map of named tileset selectors and a list of update rules. parse
 * walks the top-level fields and passes each one to parseField, which builds the matching
 * collection and hands each entry to a nested parser. A field that is absent or null leaves its
 * getter returning null.
 */
package com.amazon.geo.client.maps.versions.model;

import com.amazon.geo.client.maps.util.JensonUtils;
import com.amazon.geo.client.maps.util.JsonParseable;
import com.amazon.geo.client.maps.versions.TilesetMapParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Manifest implements JsonParseable {
  protected Map<String, Map<String, List<String>>> tilesetSelectors;
  protected Map<String, TilesetDescriptor> tilesets;

  public Map<String, TilesetDescriptor> getTilesets() {
    return this.tilesets;
  }

  public Map<String, Map<String, List<String>>> getTilesetSelectors() {
    return this.tilesetSelectors;
  }

  public List<UpdateRule> getAppUpdateRules() {
    return this.appUpdateRules;
  }

  protected List<UpdateRule> appUpdateRules;

  @Override
  public void parseField(String fieldName, final JsonParser parser, boolean ignoreUnknowns) throws IOException {
    if (fieldName.equals("tilesets")) {
      if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
          throw new IOException("Expected Manifest.tilesets field to start with an object");
        }
        // A new map is made each time the field is read, so a repeated "tilesets" field replaces
        // the earlier one. Within one object a repeated key keeps its last descriptor, and {}
        // yields an empty map rather than null.
        this.tilesets = new HashMap<String, TilesetDescriptor>();
        // Each pass starts on a FIELD_NAME token, whose text is the key, then steps onto its
        // value. The loop relies on each nested parse stopping on that value's last token, so the
        // next nextToken reaches the following key or END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
          String keyName = parser.getText();
          parser.nextToken();
          this.tilesets.put(keyName, JensonUtils.<TilesetDescriptor> parse(parser, new TilesetDescriptor()));
        }
      }
    } else if (fieldName.equals("tilesetSelectors")) {
      if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
          throw new IOException("Expected Manifest.tilesetSelectors field to start with an object");
        }
        this.tilesetSelectors = new HashMap<String, Map<String, List<String>>>();
        while (parser.nextToken() != JsonToken.END_OBJECT) {
          String keyName = parser.getText();
          parser.nextToken();
          this.tilesetSelectors.put(keyName, TilesetMapParser.parse(parser));
        }
      }
    } else if (fieldName.equals("appUpdateRules")) {
      if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
        if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
          throw new IOException("Expected Manifest.appUpdateRules field to start with an array");
        }
        this.appUpdateRules = new ArrayList<UpdateRule>();
        // nextToken lands on the first token of each element; an empty array gives an empty list.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
          this.appUpdateRules.add(JensonUtils.<UpdateRule> parse(parser, new UpdateRule()));
        }
      }
    } else {
      if (!ignoreUnknowns) {
        throw new IOException("Unrecognized field '" + fieldName + "'");
      } else {
        // An unknown scalar needs no skipping because the parser already sits on it. Containers
        // are skipped to their matching end token so the field loop resumes at the next name.
        if (parser.getCurrentToken() == JsonToken.START_ARRAY || parser.getCurrentToken() == JsonToken.START_OBJECT) {
          parser.skipChildren();
        }
      }
    }
  }

  @Override
  public void parse(final JsonParser parser) throws IOException {
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      throw new IOException("Expected Manifest data to start with an object");
    }
    // Passing true makes unrecognised top-level fields get skipped instead of rejected.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      final String fieldname = parser.getCurrentName();
      parser.nextToken();
      parseField(fieldname, parser, true);
    }
  }
}
