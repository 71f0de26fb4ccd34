package com.amazon.geo.client.maps.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.GlobalJsonFactoryHolderJackson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.util.JsonParserDelegate;

/**
 * Extension of {@link JsonParserDelegate} with helpers for reading Jsonable
 * objects, arrays, maps and typed values, optionally advancing the parser
 * past the value that was read.
 */
public class MapsJsonParser extends JsonParserDelegate {

    private static final String TAG = MapsLog.getTag(MapsJsonParser.class);

    private final Map<String, Jsonable.Creator> mCreators = new HashMap<String, Jsonable.Creator>();

    public MapsJsonParser(JsonParser parser) {
        super(parser);
    }

    /**
     * Stores the advanced token in _currToken so getCurrentToken() and the VALUE_NULL checks below
     * see the value just read rather than a stale one.
     */
    @Override
    public JsonToken nextValue() throws IOException, JsonParseException {
        _currToken = super.nextValue();
        return _currToken;
    }

    /**
     * Clears the current token held by the parser. Note that
     * {@link #getLastClearedToken()} will be the cleared token.
     */
    @Override
    public void clearCurrentToken() {
        // Only a non-null token is recorded, so clearing twice keeps the earlier token as the last
        // cleared one instead of overwriting it with null.
        if (_currToken != null) {
            _lastClearedToken = _currToken;
            _currToken = null;
        }
    }

    /**
     * Parses the specified InputStream into a single Jsonable of type
     * {@code asType}, closing the InputStream when completed.
     * 
     * @param <T> The Jsonable object subtype
     * @param context A {@link Context} from which to retrieve a
     *        {@link JsonFactory}
     * @param in The InputStream to read from.
     * @param asType The class of which the returned value must be a child type.
     * @return An instance of type {@code asType} possibly populated with data
     *         read from the input stream.
     * @throws IOException
     * @throws JsonParseException
     */
    @SuppressWarnings("unchecked")
    public static <T extends Jsonable> T parse(Context context, InputStream in, Class<? extends T> asType)
            throws IOException
    {
        // The outer finally closes the stream even when obtaining the factory or creating the
        // parser throws, so the caller never has to close it.
        try {
            JsonFactory factory = Components.required(context, GlobalJsonFactoryHolderJackson.class).getJsonFactory();
            MapsJsonParser json = new MapsJsonParser(factory.createJsonParser(in));
            try {
                // Moves onto the first token, since readJsonable requires the parser to already
                // sit on START_OBJECT or VALUE_NULL.
                json.nextValue();
                return (T)json.readJsonable(asType, false);
            } finally {
                json.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Reads a Jsonable while in a Jsonable container, or as a value while in an
     * array. Expects the current position of the parser to be on the
     * START_OBJECT token if the current object is what we want to read. Expects
     * this, regardless of the |readNextValue| parameter. The value of the
     * |readNextValue| parameter determines what the current position of the
     * parser will be on return. Under no circumstances is the current position
     * before START_OBJECT allowed. Only useful when the current object of what
     * we want to read does not have a field name, meaning that it's either a
     * value while in an array or it's an object while not in a container. (e.g.
     * {foo:[ {bar: value3}, {bar: value4}, value5, value6] } The value3, value4,
     * value5, value6, and {foo:[...]} objects all evaluate correctly here. e.g.
     * { foo: {bar:value} } The {bar:value} object evaluates correctly here. e.g.
     * { foo: [value1, value2] } Neither object evaluates properly here.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public <T extends Jsonable> T readJsonable(Class clazz, boolean readNextValue) throws JsonParseException,
            IOException
    {
        // A VALUE_NULL token yields null, and the parser is advanced only when readNextValue is
        // set; any other token except START_OBJECT throws.
        T result = null;
        JsonToken token = getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            if (readNextValue) {
                nextValue();
            }
        } else {
            if (token != JsonToken.START_OBJECT) {
                throw new BadJsonableException(JsonToken.START_OBJECT, token);
            }
            final String className = clazz.getName();
            Jsonable.Creator<T> creator = null;
            // Creators are cached per class name, so reflection runs once per parser instance and
            // type; the cache is a plain HashMap, so one parser must not be shared across threads.
            creator = mCreators.get(className);
            if (null == creator) {
                final ClassLoader loader = clazz.getClassLoader();
                try {
                    // Resolves through the class's own loader and initializes the class, so its
                    // static JSON_CREATOR field is assigned before it is read.
                    final Class<T> jsonableClass = (Class<T>)Class.forName(className, true, loader);
                    creator = (Jsonable.Creator<T>)jsonableClass.getField("JSON_CREATOR").get(null);
                    mCreators.put(className, creator);
                } catch (IllegalAccessException e) {
                    MapsLog.error(TAG, "Class not found when unmarshalling: " + className + ", e: " + e);
                    throw new BadJsonableException("IllegalAccessException when unmarshalling: " + className);
                } catch (ClassNotFoundException e) {
                    MapsLog.error(TAG, "Class not found when unmarshalling: " + className + ", e: " + e);
                    throw new BadJsonableException("ClassNotFoundException when unmarshalling: " + className);
                } catch (ClassCastException e) {
                    throw new BadJsonableException(
                            "Jsonable protocol requires a Jsonable.Creator object called "
                                    + " JSON_CREATOR on class " + className);
                } catch (NoSuchFieldException e) {
                    throw new BadJsonableException(
                            "Jsonable protocol requires a Jsonable.Creator object called "
                                    + " JSON_CREATOR on class " + className);
                }
            }
            // Reached when JSON_CREATOR exists but holds null; such a creator is never cached.
            if (null == creator) {
                throw new BadJsonableException("Parcelable protocol requires a Parcelable.Creator object called "
                        + " JSON_CREATOR on class " + className);
            }

            // Steps past START_OBJECT, so the creator starts on the first field of the object.
            nextValue();
            // The creator is expected to leave the parser on the object's END_OBJECT;
            // readNextValue then moves past it.
            result = creator.createFromJson(this);
            if (readNextValue) {
                nextValue();
            }
        }
        return result;
    }

    /**
     * Reads a list of objects while in a Jsonable container (not inside an
     * array). Expects the current position of the parser to be on the
     * START_ARRAY token if the current object is what we want to read. Expects
     * this, regardless of the |readNextValue| parameter. The value of the
     * |readNextValue| parameter determines what the current position of the
     * parser will be on return. Under no circumstances is the current position
     * before START_ARRAY allowed.
     */
    public <T> List<T> readJsonableArray(Jsonable.Creator<T> creator, boolean readNextValue)
            throws JsonParseException, IOException {
        // A VALUE_NULL array returns null, not an empty list, so callers can tell an absent field
        // from "[]".
        List<T> results = new ArrayList<T>();
        JsonToken token = getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            if (readNextValue) {
                nextValue();
            }
            results = null;
        } else {
            if (token != JsonToken.START_ARRAY) {
                throw new BadJsonableException(JsonToken.START_ARRAY, getCurrentToken());
            }
            // Each nextValue lands on the next element's START_OBJECT, or on END_ARRAY once the
            // creator has consumed the previous object up to its END_OBJECT.
            while (nextValue() != JsonToken.END_ARRAY) {
                if (getCurrentToken() != JsonToken.START_OBJECT) {
                    throw new BadJsonableException(JsonToken.START_OBJECT, getCurrentToken());
                }
                // Steps inside the object so the creator starts on its first field, the same
                // convention readJsonable uses.
                nextValue();
                T result = creator.createFromJson(this);
                results.add(result);
            }
            if (readNextValue) {
                nextValue();
            }
        }
        return results;
    }

    /**
     * Reads a list of typed Jsonables while in a Jsonable container (not
     * inside an array). Each element is a type name followed by the object.
     * Expects the current position of the parser to be on the START_ARRAY
     * token if the current object is what we want to read. Expects this,
     * regardless of the |readNextValue| parameter. The value of the
     * |readNextValue| parameter determines what the current position of the
     * parser will be on return. Under no circumstances is the current position
     * before START_ARRAY allowed.
     */
    public <T> Collection<T> readJsonableTypedArray(Jsonable.TypeCreator<T> creator, boolean readNextValue)
            throws JsonParseException, IOException {
        List<T> results = new ArrayList<T>();
        JsonToken token = getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            if (readNextValue) {
                nextValue();
            }
            results = null;
        } else {
            if (token != JsonToken.START_ARRAY) {
                throw new BadJsonableException(JsonToken.START_ARRAY, getCurrentToken());
            }
            // Each element is read as a type-name string followed by the object; getText(true)
            // advances onto the object's START_OBJECT.
            while (nextValue() != JsonToken.END_ARRAY) {
                final String type = getText(true);
                if (getCurrentToken() != JsonToken.START_OBJECT) {
                    throw new BadJsonableException(JsonToken.START_OBJECT, getCurrentToken());
                }
                nextValue();
                // The type string chooses the concrete subtype; the TypeCreator receives it
                // together with the parser, which is positioned inside the object.
                T result = creator.createFromJson(type, this);
                results.add(result);
            }
            if (readNextValue) {
                nextValue();
            }
        }
        return results;
    }

    /**
     * Populates the Map argument from an array of objects, each holding a key
     * string followed by a value string. Returns true if at least one entry
     * was added.
     */
    public boolean loadMap(Map<String, String> map, boolean readNextValue)
            throws JsonParseException, IOException {
        // Returns false both for a VALUE_NULL input and for an empty array, so callers cannot tell
        // the two apart.
        JsonToken token = getCurrentToken();
        boolean succeeded = false;
        if (token == JsonToken.VALUE_NULL) {
            if (readNextValue) {
                nextValue();
            }
        } else {
            if (token != JsonToken.START_ARRAY) {
                throw new BadJsonableException(JsonToken.START_ARRAY, token);
            }
            while (nextValue() != JsonToken.END_ARRAY) {
                if (getCurrentToken() != JsonToken.START_OBJECT) {
                    throw new BadJsonableException(JsonToken.START_OBJECT,
                            getCurrentToken());
                }
                nextValue();

                // Key and value are read by position, not by field name; each getText(true)
                // advances one value. A later duplicate key overwrites an earlier one.
                final String key = getText(true);
                final String value = getText(true);

                // A null key or value (JSON null) is passed straight to map.put; whether that is
                // accepted depends on the Map implementation passed in.
                map.put(key, value);
                succeeded = true;
            }
            if (readNextValue) {
                nextValue();
            }
        }
        return succeeded;
    }

    /**
     * This method reads a list of string values while in a Jsonable container.
     * Expects the current position of the parser to be on the START_ARRAY token
     * if the current object is what we want to read. Expects this, regardless of
     * the |readNextValue| parameter. The value of the |readNextValue| parameter
     * determines what the current position of the parser will be on return.
     * Under no circumstances is the current position before START_ARRAY
     * allowed.
     */
    public void loadStringList(List<String> list, boolean readNextValue)
            throws JsonParseException, IOException {
        // Unlike the other readers, VALUE_NULL is not accepted here and throws.
        if (getCurrentToken() != JsonToken.START_ARRAY) {
            throw new BadJsonableException(JsonToken.START_ARRAY, getCurrentToken());
        }
        while (nextValue() != JsonToken.END_ARRAY) {
            if (getCurrentToken() != JsonToken.VALUE_STRING) {
                throw new BadJsonableException(JsonToken.VALUE_STRING,
                        getCurrentToken());
            }
            String result = getText();
            list.add(result);
        }
        if (readNextValue) {
            nextValue();
        }
    }

    /**
     * Reads a one-dimensional array of double values while in a Jsonable
     * container. The object holds the length followed by the values array.
     */
    public double[] getDoubleArray(boolean readNextValue)
            throws JsonParseException, IOException {
        double[] array = null;
        JsonToken token = getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            if (readNextValue) {
                nextValue();
            }
        } else {
            if (token != JsonToken.START_OBJECT) {
                throw new BadJsonableException(JsonToken.START_OBJECT, token);
            }
            nextValue();
            // The declared length comes first in the object; getIntValue(true) then advances onto
            // the values array.
            final int length = getIntValue(true);
            if (length < 0) {
                throw new BadJsonableException("Array length cannot be negative: " + length);
            }
            if (getCurrentToken() != JsonToken.START_ARRAY) {
                throw new BadJsonableException(JsonToken.START_ARRAY, getCurrentToken());
            }
            nextValue();
            // The initial capacity is capped at 16 and then doubled, so a huge declared length
            // cannot force a large allocation before any values are actually present. For example,
            // length 40 grows 16 -> 32 -> 40.
            double[] values = new double[Math.min(length, 16)];
            int count = 0;
            while (count < length && getCurrentToken() != JsonToken.END_ARRAY) {
                if (count == values.length) {
                    // The doubling is computed in long and clamped to length, so the array never
                    // grows beyond the declared size and count * 2 cannot overflow int.
                    values = Arrays.copyOf(values, (int)Math.min((long)length, count * 2L));
                }
                values[count++] = getDoubleValue(true);
            }
            // Fewer elements than declared is an error. If there are more, the loop stops at
            // length and the parser is not on END_ARRAY, so the nextValue below does not leave the
            // array.
            if (count != length) {
                throw new BadJsonableException("Expected " + length + " values but found " + count);
            }
            array = values;
            // Moves from END_ARRAY to the enclosing object's END_OBJECT; readNextValue then moves
            // past that.
            nextValue();
            if (readNextValue) {
                nextValue();
            }
        }
        return array;
    }

    /**
     * Reads a matrix of [length][2] double values while in a Jsonable
     * container. The object holds the length followed by the flattened
     * coordinate pairs.
     */
    public double[][] readCoordinateArray(boolean readNextValue)
            throws JsonParseException, IOException {
        double[][] array = null;
        JsonToken token = getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            if (readNextValue) {
                nextValue();
            }
        } else {
            if (token != JsonToken.START_OBJECT) {
                throw new BadJsonableException(JsonToken.START_OBJECT, token);
            }
            nextValue();
            final int length = getIntValue(true);
            if (length < 0) {
                throw new BadJsonableException("Array length cannot be negative: " + length);
            }
            if (getCurrentToken() != JsonToken.START_ARRAY) {
                throw new BadJsonableException(JsonToken.START_ARRAY, getCurrentToken());
            }
            nextValue();
            // Same growth scheme as getDoubleArray, applied to rows; each row is a fresh array of
            // two elements.
            double[][] values = new double[Math.min(length, 16)][];
            int count = 0;
            while (count < length && getCurrentToken() != JsonToken.END_ARRAY) {
                if (count == values.length) {
                    values = Arrays.copyOf(values, (int)Math.min((long)length, count * 2L));
                }
                double[] pair = new double[2];
                // The pairs are flattened in the JSON: for length 2 the array holds 4 numbers,
                // read as x0, y0, x1, y1.
                pair[0] = getDoubleValue(true);
                pair[1] = getDoubleValue(true);
                values[count++] = pair;
            }
            // The count is in pairs. An odd number of values fails inside getDoubleValue when it
            // reaches END_ARRAY instead of arriving here.
            if (count != length) {
                throw new BadJsonableException("Expected " + length + " coordinates but found " + count);
            }
            array = values;
            nextValue();
            if (readNextValue) {
                nextValue();
            }
        }
        return array;
    }

    public String getText(boolean readNextValue) throws JsonParseException, IOException {
        String text = null;

        JsonToken token = getCurrentToken();
        // VALUE_NULL yields null rather than the text "null".
        if (token != JsonToken.VALUE_NULL) {
            text = getText();
        }

        if (readNextValue) {
            nextValue();
        }
        return text;
    }

    public Spanned getSpannedValue(boolean readNextValue)
            throws JsonParseException, IOException {
        String text = getText(readNextValue);
        // The text is parsed as HTML and then trimmed; a JSON null stays null.
        return text == null ? null : TextUtils.trim(Html.fromHtml(text));
    }

    public boolean getBooleanValue(boolean readNextValue)
            throws JsonParseException, IOException {
        // No null check is made: a VALUE_NULL here fails in the delegate, so use getBooleanObject
        // for nullable fields.
        boolean value = getBooleanValue();
        if (readNextValue) {
            nextValue();
        }
        return value;
    }

    public Boolean getBooleanObject(boolean readNextValue)
            throws JsonParseException, IOException {
        Boolean value;
        JsonToken token = getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            value = null;
            if (readNextValue) {
                nextValue();
            }
        } else {
            // The single-argument overload handles advancing the parser, so the parser is advanced
            // exactly once.
            value = getBooleanValue(readNextValue);
        }
        return value;
    }

    public int getIntValue(boolean readNextValue) throws JsonParseException, IOException {
        int value = getIntValue();
        if (readNextValue) {
            nextValue();
        }
        return value;
    }

    public long getLongValue(boolean readNextValue) throws JsonParseException, IOException {
        long value = getLongValue();
        if (readNextValue) {
            nextValue();
        }
        return value;
    }

    public double getDoubleValue(boolean readNextValue) throws JsonParseException,
            IOException {
        double value = getDoubleValue();
        if (readNextValue) {
            nextValue();
        }
        return value;
    }

    public Date getDateValue(boolean readNextValue) throws JsonParseException, IOException {
        Date result = null;
        JsonToken token = getCurrentToken();
        if (token != JsonToken.VALUE_NULL) {
            // The number is treated as epoch milliseconds; a JSON null produces null instead of
            // the epoch.
            long val = getLongValue();
            result = new Date(val);
        }
        if (readNextValue) {
            nextValue();
        }
        return result;
    }

    public <T extends Enum<T>> T getEnumValue(Class<T> clazz, boolean readNextValue)
            throws JsonParseException, IOException {
        // The text is read before the null check, so on VALUE_NULL this depends on what the
        // delegate's getText returns for a null token.
        final String name = getText();
        if (name.length() == 0) {
            throw new BadJsonableException("Enum value cannot be empty");
        }
        T rc = null;
        // The null check is made again after the empty-name check; only a non-null token is
        // deserialized.
        if (getCurrentToken() != JsonToken.VALUE_NULL) {
            rc = EnumSerializer.of(clazz).deserialize(name);
        }
        if (readNextValue) {
            nextValue();
        }
        return rc;
    }

    public <T> T readValueAs(Class<T> valueType, boolean readNextValue) throws JsonProcessingException, IOException {
        T result = null;
        // Reads the raw _currToken field directly, the same value getCurrentToken would return.
        if (_currToken == JsonToken.VALUE_NULL) {
            result = null;
        } else if (valueType == Double.class) {
            // Float.class is served by its own branch below, since cast() of a Double to Float
            // would throw ClassCastException.
            result = valueType.cast(getDoubleValue(false));
        } else if (valueType == Float.class) {
            result = valueType.cast(getFloatValue());
        } else if (valueType == Integer.class) {
            result = valueType.cast(getIntValue(false));
        } else if (valueType == Long.class) {
            result = valueType.cast(getLongValue(false));
        } else if (valueType == Boolean.class) {
            result = valueType.cast(getBooleanValue(false));
        } else if (valueType == Date.class) {
            long time = getLongValue(false);
            result = valueType.cast(new Date(time));
        } else {
            // Any other type falls back to the delegate's data binding, which needs an ObjectCodec
            // set on the underlying parser.
            result = readValueAs(valueType);
        }
        if (readNextValue) {
            nextValue();
        }
        return result;
    }
}
