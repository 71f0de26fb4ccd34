package com.amazon.geo.client.maps.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.GlobalJsonFactoryHolderJackson;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.util.JsonGeneratorDelegate;

/**
 * Jackson generator wrapper that adds null-aware field writers and lets a long write be aborted
 * through a TaskStatusProvider.
 */
public class MapsJsonGenerator extends JsonGeneratorDelegate {
    private static final String TAG = MapsLog.getTag(MapsJsonGenerator.class);

    public interface TaskStatusProvider {
        /**
         * Check whether the current task is canceled
         */
        public boolean isCanceled();

    }

    /**
     * Optional; while null, writeObject never checks for cancellation.
     */
    private TaskStatusProvider mTaskStatusProvider;

    public MapsJsonGenerator(JsonGenerator delegate) {
        super(delegate);
    }

    /**
     * Convenient wrapper for {@link MapsJsonGenerator}
     *
     * @param object            will be converted to JSON
     * @param outputStream      output stream to be written
     * @param taskStatusProvider provide status of an ongoing task
     * @return true if the write should be considered successful
     * @throws IOException
     */
    public static boolean write(Context context, Jsonable object, OutputStream outputStream,
                                TaskStatusProvider taskStatusProvider) throws IOException {
        try {
            // Throws if the component is not registered; the outer finally still closes the
            // caller's stream.
            JsonFactory f = Components.required(context, GlobalJsonFactoryHolderJackson.class).getJsonFactory();
            MapsJsonGenerator json = new MapsJsonGenerator(f.createJsonGenerator(outputStream));
            json.setTaskStatusProvider(taskStatusProvider);
            try {
                // Cancellation is checked on each nested Jsonable write, so an abort can leave a
                // partly written document in the stream; false tells the caller to discard it.
                json.writeObject(object);
            } catch (CancellationException e) {
                MapsLog.info(TAG, "Aborting write due to cancelation.");
                return false;
            } finally {
                // Closing the generator flushes buffered output before the stream itself is closed
                // below.
                json.close();
            }
            return true;

        } finally {
            outputStream.close();
        }
    }

    public void setTaskStatusProvider(TaskStatusProvider taskStatusProvider) {
        mTaskStatusProvider = taskStatusProvider;
    }

    /**
     * Writes a JSON array field
     *
     * @param fieldName name of the field
     * @param values    values to be written
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeArrayField(String fieldName, Jsonable[] values)
            throws JsonGenerationException, IOException {
        writeFieldName(fieldName);
        if (values == null) {
            writeNull();
        } else {
            writeStartArray();
            for (Jsonable single : values) {
                writeObject(single);
            }
            writeEndArray();
        }
    }

    /**
     * Writes a json boolean field, that might be null
     *
     * @param fieldName name of the field
     * @param value     boolean value, can be null
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeBooleanObjectField(String fieldName, Boolean value) throws JsonGenerationException,
            IOException {
        writeFieldName(fieldName);
        if (value == null) {
            writeNull();
        } else {
            writeBoolean(value);
        }
    }

    /**
     * Writes a JSON array field
     *
     * @param fieldName name of the field
     * @param values    values to be written
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeArrayField(String fieldName, Collection<? extends Jsonable> values)
            throws JsonGenerationException, IOException {
        writeFieldName(fieldName);
        if (values == null) {
            writeNull();
        } else {
            writeStartArray();
            for (Jsonable single : values) {
                writeObject(single);
            }
            writeEndArray();
        }
    }

    /**
     * Writes the class of the item before writing each item so it knows how to deserialize later.
     *
     * @param fieldName name of the field
     * @param values    values to be written
     */
    public void writeTypedArrayField(String fieldName, Collection<? extends Jsonable> values)
            throws JsonGenerationException, IOException {
        writeFieldName(fieldName);
        if (values == null) {
            writeNull();
        } else {
            writeStartArray();
            for (Jsonable single : values) {
                String clazz = null;
                if (single != null) {
                    // Class.toString gives "class com.example.Foo", not the bare name, and a
                    // reader must strip the "class " prefix. Null items get a null type string
                    // followed by null.
                    clazz = single.getClass().toString();
                }
                writeString(clazz);
                writeObject(single);
            }
            writeEndArray();
        }
    }

    public void writeArrayField(String fieldName, double[] values) throws JsonGenerationException,
            IOException {
        if (values == null) {
            writeNullField(fieldName);
        } else {
            // Written as an object such as {"length":2,"values":[1.5,2.0]}, not a bare JSON array,
            // unlike the Jsonable overloads.
            writeObjectFieldStart(fieldName);
            writeNumberField("length", values.length);
            writeArrayFieldStart("values");
            for (int i = 0; i < values.length; i++) {
                writeNumber(values[i]);
            }
            writeEndArray();
            writeEndObject();
        }
    }

    /**
     * Custom serialization method for arrays of cordinates. e.g. source locations
     *
     * @param fieldName The key for this object
     * @param values    Array of arrays. Each inner array holds the two coordinates of a point.
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeCoordinateArrayField(String fieldName, double[][] values)
            throws JsonGenerationException, IOException {
        if (values == null) {
            writeNullField(fieldName);
        } else {
            writeObjectFieldStart(fieldName);
            writeNumberField("length", values.length);
            writeArrayFieldStart("values");
            for (int i = 0; i < values.length; i++) {
                // Points are flattened into one array, so length 2 gives four numbers,
                // [x0,y0,x1,y1]. Each inner array needs at least two entries; extra entries are
                // dropped, and a null inner array throws NullPointerException.
                writeNumber(values[i][0]);
                writeNumber(values[i][1]);
            }
            writeEndArray();
            writeEndObject();
        }
    }

    /**
     * Writes an object field
     *
     * @param fieldName name of the field
     * @param value     object to be written
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeObjectField(String fieldName, Jsonable value) throws JsonGenerationException,
            IOException {
        writeFieldName(fieldName);
        if (value == null) {
            writeNull();
        } else {
            writeObject(value);
        }
    }

    /**
     * Writes a single object in JSON format
     *
     * @param value object to be written
     * @throws JsonGenerationException
     * @throws IOException
     * @throws CancellationException if the task meant to write to the json generator is canceled
     */
    public void writeObject(Jsonable value) throws JsonGenerationException, IOException,
            CancellationException {
        // This check runs before every object, including each array element and nested value, and
        // is what makes cancellation take effect partway through a write.
        if (mTaskStatusProvider != null && mTaskStatusProvider.isCanceled()) {
            throw new CancellationException();
        }

        if (value == null) {
            writeNull();
        } else {
            writeStartObject();
            // The Jsonable writes only its fields; the braces around them come from here.
            value.toJson(this);
            writeEndObject();
        }
    }

    /**
     * Writes a Map of Strings to Strings as Json Objects inside a Json Array. The fieldName
     * will be the name of the Array. Each object inside the array will be of the form
     * {"key":"someString", "value":"someString" }
     *
     * @param fieldName
     * @param values
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeMapField(String fieldName, Map<String, String> values)
            throws JsonGenerationException,
            IOException {
        if (values == null) {
            writeNullField(fieldName);
        } else {
            writeArrayFieldStart(fieldName);
            for (String id : values.keySet()) {
                writeStartObject();
                writeStringField("key", id);
                // Entries appear in the map's own iteration order; a null value is passed straight
                // to writeStringField.
                writeStringField("value", values.get(id));
                writeEndObject();
            }
            writeEndArray();
        }
    }

    public void writeEnumField(String name, Enum<?> value) throws JsonGenerationException,
            IOException {
        if (value == null) {
            writeNullField(name);
        } else {
            // toString is used rather than name, so an enum that overrides toString is written
            // with that text.
            writeStringField(name, value.toString());
        }
    }

    /**
     * Writes an "Integer" field, or a null field if the value is null.
     *
     * @param name  name of the field
     * @param value possibly null value
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeNumberField(String name, Integer value) throws JsonGenerationException,
            IOException {
        if (value == null) {
            writeNullField(name);
        } else {
            writeNumberField(name, value.intValue());
        }
    }

    /**
     * Writes a "Double" field, or a null field if the value is null.
     *
     * @param name  name of the field
     * @param value possibly null value
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeNumberField(String name, Double value) throws JsonGenerationException,
            IOException {
        if (value == null) {
            writeNullField(name);
        } else {
            writeNumberField(name, value.doubleValue());
        }
    }

    /**
     * Writes a "Spanned" field as an HTML string.
     */
    public void writeSpannedField(String name, Spanned value) throws JsonGenerationException,
            IOException {
        if (value == null) {
            writeNullField(name);
        } else {
            // Formatting survives only as the HTML that Html.toHtml produces, so a reader must
            // parse HTML back to rebuild the span.
            writeStringField(name, Html.toHtml(value));
        }
    }

    /**
     * Convenience method for writing a List of Integers into a field.
     *
     * @param name
     * @param values
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeNumberList(String name, List<Integer> values) throws JsonGenerationException,
            IOException {
        if (values == null) {
            writeNullField(name);
        } else {
            writeArrayFieldStart(name);
            for (Integer value : values) {
                if (value == null) {
                    writeNull();
                } else {
                    writeNumber(value.intValue());
                }
            }
            writeEndArray();
        }
    }

    /**
     * Convenience method for writing a Date into a json field. The date is stuffed into a {@link Long} field.
     * @param name
     * @param date
     * @throws JsonGenerationException
     * @throws IOException
     */
    public void writeDateField(String name, Date date) throws JsonGenerationException,
            IOException {
        if (date == null) {
            writeNullField(name);
        } else {
            // Stored as milliseconds since the epoch, UTC, so time-zone information is not kept.
            writeNumberField(name, date.getTime());
        }
    }
}
