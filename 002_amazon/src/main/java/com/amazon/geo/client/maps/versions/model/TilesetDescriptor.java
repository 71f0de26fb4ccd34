/*
 * Reads one tileset's settings from a JSON object on a streaming Jackson parser into plain fields.
 * parse steps through the object's fields, and parseField looks each name up in a shared,
 * read-only table of per-field parsers that write into the instance being filled. Fields missing
 * from the JSON keep their Java defaults: null for strings, false for liveTrafficEnabled and 0 for
 * ppi.
 */
package com.amazon.geo.client.maps.versions.model;

import com.amazon.geo.client.maps.util.FieldParser;
import com.amazon.geo.client.maps.util.JsonParseable;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TilesetDescriptor implements JsonParseable {
  protected String assetVersion;
  protected String cloudFrontURL;
  protected String defaultVersion;
  protected String dynamicTileGenUrl;
  // Kept as the raw JSON text rather than a number.
  protected String legacyPPIScaleFactor;
  protected boolean liveTrafficEnabled;
  protected String liveTrafficURL;
  protected int ppi;

  public String getDefaultVersion() {
    return this.defaultVersion;
  }

  public String getCloudFrontURL() {
    return this.cloudFrontURL;
  }

  public String getLiveTrafficURL() {
    return this.liveTrafficURL;
  }

  public boolean isLiveTrafficEnabled() {
    return this.liveTrafficEnabled;
  }

  public String getAssetVersion() {
    return this.assetVersion;
  }

  public String getDynamicTileGenUrl() {
    return this.dynamicTileGenUrl;
  }

  public String getLegacyPPIScaleFactor() {
    return this.legacyPPIScaleFactor;
  }

  public int getPpi() {
    return this.ppi;
  }

  /**
   * Built once per class load and shared by every instance. Each entry holds no state of its own
   * and only writes into the result passed to it, so one table serves all parses.
   */
  private static final Map<String, FieldParser<TilesetDescriptor>> _fieldParsers;
  static {
    HashMap<String, FieldParser<TilesetDescriptor>> tmpParsers = new HashMap<String, FieldParser<TilesetDescriptor>>(6);
    tmpParsers.put("defaultVersion", new FieldParser<TilesetDescriptor>() {
      @Override
      public void parse(final JsonParser parser, TilesetDescriptor result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.defaultVersion = parser.getText();
        }
      }
    });
    tmpParsers.put("cloudFrontURL", new FieldParser<TilesetDescriptor>() {
      @Override
      public void parse(final JsonParser parser, TilesetDescriptor result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.cloudFrontURL = parser.getText();
        }
      }
    });
    tmpParsers.put("liveTrafficEnabled", new FieldParser<TilesetDescriptor>() {
      @Override
      public void parse(final JsonParser parser, TilesetDescriptor result) throws IOException {
        // Unlike the other entries, an explicit null here resets the value. For a repeated field
        // such as true then null, the result is false rather than keeping true.
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
          result.liveTrafficEnabled = false;
        } else {
          // Jackson throws a JsonParseException, which is an IOException, if the token is not true
          // or false, for example the string "true".
          result.liveTrafficEnabled = parser.getBooleanValue();
        }
      }
    });
    tmpParsers.put("liveTrafficURL", new FieldParser<TilesetDescriptor>() {
      @Override
      public void parse(final JsonParser parser, TilesetDescriptor result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.liveTrafficURL = parser.getText();
        }
      }
    });
    tmpParsers.put("assetVersion", new FieldParser<TilesetDescriptor>() {
      @Override
      public void parse(final JsonParser parser, TilesetDescriptor result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.assetVersion = parser.getText();
        }
      }
    });
    tmpParsers.put("dynamicTileGenUrl", new FieldParser<TilesetDescriptor>() {
      @Override
      public void parse(final JsonParser parser, TilesetDescriptor result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.dynamicTileGenUrl = parser.getText();
        }
      }
    });
    tmpParsers.put("legacyPPIScaleFactor", new FieldParser<TilesetDescriptor>() {
      @Override
      public void parse(final JsonParser parser, TilesetDescriptor result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          // getText returns the token's text, so a JSON number such as 1.5 is stored as the string
          // "1.5".
          result.legacyPPIScaleFactor = parser.getText();
        }
      }
    });
    tmpParsers.put("ppi", new FieldParser<TilesetDescriptor>() {
      @Override
      public void parse(final JsonParser parser, TilesetDescriptor result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          // A null or missing ppi leaves 0, which cannot be told apart from an explicit 0.
          result.ppi = parser.getIntValue();
        }
      }
    });
    // Wrapping the table stops later code from adding or replacing parsers after the static block
    // finishes.
    _fieldParsers = Collections.unmodifiableMap(tmpParsers);
  }

  @Override
  public void parseField(String fieldName, final JsonParser parser, boolean ignoreUnknowns) throws IOException {
    // Lookup is exact and case-sensitive, so "PPI" is treated as an unknown field. A repeated
    // known field simply overwrites the earlier value.
    FieldParser<TilesetDescriptor> fp = _fieldParsers.get(fieldName);
    if (fp != null) {
      fp.parse(parser, this);
    } else {
      if (!ignoreUnknowns) {
        throw new IOException("Unrecognized field '" + fieldName + "'");
      } else {
        if (parser.getCurrentToken() == JsonToken.START_ARRAY || parser.getCurrentToken() == JsonToken.START_OBJECT) {
          parser.skipChildren();
        }
      }
    }
  }

  @Override
  public void parse(final JsonParser parser) throws IOException {
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      throw new IOException("Expected TilesetDescriptor data to start with an object");
    }
    // Each pass moves from a FIELD_NAME to its value before dispatching. A parser entry must leave
    // the value's last token current so the next nextToken reaches the following name or the
    // closing END_OBJECT.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      final String fieldname = parser.getCurrentName();
      parser.nextToken();
      parseField(fieldname, parser, true);
    }
  }
}
