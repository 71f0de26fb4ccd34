/*
 * Reads one app update rule from a JSON object on a streaming Jackson parser into seven plain
 * fields: version parts, product, branch, rule text, an integer code and an end-of-life flag.
 * parse walks the object's fields and dispatches each name through a shared, read-only table of
 * per-field parsers that fill in this instance. Unknown fields are skipped, and absent ones keep
 * Java defaults.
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

/**
 * Compound rule for version upgrades
 */
public class UpdateRule implements JsonParseable  {
  /**
   * Stays 0 when the field is missing or null, so 0 is indistinguishable from an explicit 0.
   */
  protected int code;

  /**
   * A null value leaves this unchanged, so it stays false on a fresh instance.
   */
  protected boolean endOfLife;

  protected String major;

  protected String minor;

  protected String product;

  protected String branch;

  protected String rule;

  public String getMajor() {
    return this.major;
  }

  public String getMinor() {
    return this.minor;
  }

  public String getProduct() {
    return this.product;
  }

  public String getBranch() {
    return this.branch;
  }

  public String getRule() {
    return this.rule;
  }

  public int getCode() {
    return this.code;
  }

  public boolean getEndOfLife() {
    return this.endOfLife;
  }

  /**
   * Seven entries, one per field, shared by all instances and never changed after the static
   * block.
   */
  private static final Map<String, FieldParser<UpdateRule>> _fieldParsers;
  static {
    HashMap<String, FieldParser<UpdateRule>> tmpParsers = new HashMap<String, FieldParser<UpdateRule>>(7);
    tmpParsers.put("major", new FieldParser<UpdateRule>() {
      @Override
      public void parse(final JsonParser parser, UpdateRule result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.major = parser.getText();
        }
      }
    });
    tmpParsers.put("minor", new FieldParser<UpdateRule>() {
      @Override
      public void parse(final JsonParser parser, UpdateRule result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.minor = parser.getText();
        }
      }
    });
    tmpParsers.put("product", new FieldParser<UpdateRule>() {
      @Override
      public void parse(final JsonParser parser, UpdateRule result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.product = parser.getText();
        }
      }
    });
    tmpParsers.put("branch", new FieldParser<UpdateRule>() {
      @Override
      public void parse(final JsonParser parser, UpdateRule result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.branch = parser.getText();
        }
      }
    });
    tmpParsers.put("rule", new FieldParser<UpdateRule>() {
      @Override
      public void parse(final JsonParser parser, UpdateRule result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.rule = parser.getText();
        }
      }
    });
    tmpParsers.put("code", new FieldParser<UpdateRule>() {
      @Override
      public void parse(final JsonParser parser, UpdateRule result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          result.code = parser.getIntValue();
        }
      }
    });
    tmpParsers.put("endOfLife", new FieldParser<UpdateRule>() {
      @Override
      public void parse(final JsonParser parser, UpdateRule result) throws IOException {
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
          // A non-boolean token such as "yes" makes Jackson throw a JsonParseException, an
          // IOException that aborts the whole parse.
          result.endOfLife = parser.getBooleanValue();
        }
      }
    });
    _fieldParsers = Collections.unmodifiableMap(tmpParsers);
  }

  @Override
  public void parseField(String fieldName, final JsonParser parser, boolean ignoreUnknowns) throws IOException {
    // Names match exactly, so "Code" counts as unknown. A field that appears twice keeps its last
    // value.
    FieldParser<UpdateRule> fp = _fieldParsers.get(fieldName);
    if (fp != null) {
      fp.parse(parser, this);
    } else {
      if (!ignoreUnknowns) {
        throw new IOException("Unrecognized field '" + fieldName + "'");
      } else {
        // A skipped container leaves its end token current. That token is what the loop in parse
        // expects before it moves on.
        if (parser.getCurrentToken() == JsonToken.START_ARRAY || parser.getCurrentToken() == JsonToken.START_OBJECT) {
          parser.skipChildren();
        }
      }
    }
  }

  @Override
  public void parse(final JsonParser parser) throws IOException {
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      throw new IOException("Expected UpdateRule data to start with an object");
    }
    // Each pass reads the field name, then advances onto the value. parseField is called with true
    // so unknown names are skipped rather than rejected.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      final String fieldname = parser.getCurrentName();
      parser.nextToken();
      parseField(fieldname, parser, true);
    }
  }
}
