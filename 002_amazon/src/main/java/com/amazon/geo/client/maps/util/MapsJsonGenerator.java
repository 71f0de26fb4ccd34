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
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.util.JsonGeneratorDelegate;

/**
 * Extends {@link JsonGeneratorDelegate} to convert an object into Json.
 * The following is an example of how to use {@linkplain org.codehaus.jackson.map.JsonSerializer} with this object:
 * 
 * .
 * <code>public void serialize(Example value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
 * ..try<br>
 * ...jgen = new MapsJsonGenerator(jgen);<br>
 * ...jgen.writeStartObject();<br>
 * ...value.generate(jgen);<br>
 * ...jgen.writeEndObject();<br>
 * ..}<br>
 * ..finally {<br>
 * ...jgen.flush();<br>
 * ...jgen.close();<br>
 * ..}<br>
 * }</code>
 * </p>.
 *
 */
public class MapsJsonGenerator extends JsonGeneratorDelegate {
	/** The tag. */
	private static final String TAG = MapsLog.getTag(MapsJsonGenerator.class);
	
	/** 
	 * Provider checked for cancellation while writing objects.
	 */
	private TaskStatusProvider mTaskStatusProvider;
	
	/**
	 * Constructor.
	 * @param delegate json generator to wrap
	 */
	public MapsJsonGenerator(JsonGenerator delegate) {
	    // No cancellation checks happen until setTaskStatusProvider is called, because the
	    // provider starts out null.
	    super(delegate);
	}
	
	/**
	 * Converts a jsonObject into Json.
	 * @param context An application context that allows access to application-specific resources and classes.
	 * @param jsonable A request object to be converted to Json.
	 * @param os An output stream to which the request must be serialized to
	 * @param taskStatus A taskStatus object which allows cancellation checks
	 * @throws IOException can be thrown
	 * @return True if successful write.  False if unable to write.
	 */
	public static boolean write(final Context context, final Jsonable jsonable, final OutputStream os, final TaskStatusProvider taskStatus) throws IOException  {
	    // Stays false only when the write is cancelled. Every other failure propagates as an
	    // exception.
	    boolean written = false;
	    
	    try {
	        // Parse object into Json.
	        JsonFactory jsonFactory = Components.required(context, GlobalJsonFactoryHolderJackson.class).getJsonFactory();
	        // The separate finally blocks close os even if the factory lookup, generator creation
	        // or the write throws.
	        MapsJsonGenerator jsonGenerator = new MapsJsonGenerator(jsonFactory.createJsonGenerator(os));
	        jsonGenerator.setTaskStatusProvider(taskStatus);
	        
	        try {
	            // Cancellation can stop mid-object, so os may hold partial, unbalanced JSON when
	            // this returns false.
	            jsonGenerator.writeObject(jsonable);
	            written = true;
	        } catch (CancellationException e) {
	            MapsLog.info(TAG, "Aborting write due to cancelation.");
	        } finally {
	        	jsonGenerator.close();
	        }
	        
	    } finally {
	        os.close();
	    }
	    
	    return written;
	}
	
	/**
	 * Sets the task status object to allow us to perform cancellation checks while recursively converting
	 * the object to Json
	 * @param taskStatusProvider The task status provider object
	 */
	public void setTaskStatusProvider(final TaskStatusProvider taskStatusProvider) {
	    mTaskStatusProvider = taskStatusProvider;
	}
	
	/**
	 * Writes a json object field with a value.
	 * @param fieldName name of the field to write and be used in Json
	 * @param value field value.
	 * @throws JsonGenerationException Error with generation
	 * @throws IOException Input output exception
	 */
	public void writeBooleanObjectField(final String fieldName, final Boolean value) throws JsonGenerationException, IOException {
	    // writeBoolean takes a primitive, so null is handled first to avoid an unboxing
	    // NullPointerException.
	    writeFieldName(fieldName);
	    if (value == null) {
	        writeNull();
	    } else {
	        writeBoolean(value);
	    }
	}
	
	/**
	 * Writes an array of values in json with the associated object.
	 * @param fieldName name of the field to write
	 * @param values values.
	 * @throws JsonGenerationException Error with generation
	 * @throws IOException Input output exception
	 */
	public void writeArrayField(final String fieldName, final Jsonable[] values) throws JsonGenerationException, IOException {
	    writeFieldName(fieldName);
	    if (values == null) {
	        writeNull();
	    } else {
	        writeStartArray();
	        // Null elements become JSON null entries, so the array always has values.length
	        // entries.
	        for (Jsonable jsonable : values) {
	            writeObject(jsonable);
	        }
	        writeEndArray();
	    }
	}
	
	/**
	 * Writes object to represent an array of Coordinates. The object is formatted as follows:
	 * length : the length of the array.
	 * values : an array of #,#; coordinates.
	 * For instance to write out an array with [0,0], [1,1]
	 * length : 2.
	 * values : 0,0,1,1.
	 * @param fieldName field name.
	 * @param values values
	 * @throws JsonGenerationException can throw exception
	 * @throws IOException can throw IO exception
	 */
	public void writeCoordinateArrayField(final String fieldName, final double[][] values) throws JsonGenerationException, IOException {
	    // Only indices 0 and 1 of each inner array are read. A shorter or null inner array throws,
	    // and the values array holds twice length numbers.
	    if (values == null) {
	        writeNullField(fieldName);
	    } else {
	        writeObjectFieldStart(fieldName);
	        writeNumberField("length", values.length);
	        writeArrayFieldStart("values");
	        
	        for (int i = 0; i < values.length; i++) {
	            writeNumber(values[i][0]);
	            writeNumber(values[i][1]);
	        }
	        
	        writeEndArray();
	        writeEndObject();
	    }
	}
	
	/**
	 * Writes object to represent an array of numbers.  The object is formatted as follows:
	 * length: the length of the array.
	 * values: an array of numbers.
	 * For instance to write out an array with [1, 2, 3, 4]
	 * Length: 4
	 * Values: [1, 2, 3, 4]
	 * @param fieldName Field name
	 * @param values values
	 * @throws JsonGenerationException can throw exception
	 * @throws IOException can throw IO exception
	 */
	public void writeArrayField(final String fieldName, final double[] values) throws JsonGenerationException, IOException {
	    if (values == null) {
	    	writeNullField(fieldName);
	    } else {
	        // An empty array still writes an object with length 0 and an empty values array. Only
	        // a null array writes a null field.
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
	 * Writes array of {@link Jsonable}s with the type prefixed for each object. The object is formatted as follows:
	 * An array in which each object is preceded by its type string.
	 * @param fieldName name of the field to write
	 * @param values values to be written
	 * @throws JsonGenerationException can throw exception
	 * @throws IOException can throw IO exception
	 */
	public void writeTypedArrayField(final String fieldName, final Collection<? extends Jsonable> values) throws JsonGenerationException, IOException {
	    writeFieldName(fieldName);
	    if (values == null) {
	        writeNull();
	    } else {
	        writeStartArray();
	        for (Jsonable jsonable : values) {
	            String type = null;
	            if (jsonable != null) {
	            	// getClass().toString() gives "class " followed by the qualified name. A null
	            	// element writes a null type and a null value, so n elements take 2n slots.
	            	type = jsonable.getClass().toString();
	            }
	            writeString(type);
	            writeObject(jsonable);
	        }
	        writeEndArray();
	    }
	}
	
	/**
	 * Writes a collection of {@link Jsonable} to write to Json.
	 * @param fieldName fieldname
	 * @param values values
	 * @throws JsonGenerationException can throw exception
	 * @throws IOException can throw IO exception
	 */
	public void writeArrayField(final String fieldName, final Collection<? extends Jsonable> values) throws JsonGenerationException, IOException {
	    writeFieldName(fieldName);
	    if (values == null) {
	        writeNull();
	    } else {
	        writeStartArray();
	        for (Jsonable jsonable : values) {
	            // Null entries are written as JSON null, keeping the element count.
	            writeObject(jsonable);
	        }
	        writeEndArray();
	    }
	}
	
	/**
	 * Writes a map as an array of objects, each with a "key" and a "value" string field.
	 * @param fieldName Field name
	 * @param values values
	 * @throws JsonGenerationException can throw exception
	 * @throws IOException can throw IO exception
	 */
	public void writeMapField(final String fieldName, final Map<String, String> values) throws JsonGenerationException, IOException {
	    if (values == null) {
	        writeNullField(fieldName);
	    } else {
	        
	        writeArrayFieldStart(fieldName);
	        
	        // Each entry becomes {"key": k, "value": v}, in the map's own iteration order, so a
	        // HashMap gives no fixed order.
	        for (String key : values.keySet()) {
	        	writeStartObject();
	            writeStringField("key", key);
	            writeStringField("value", values.get(key));
	            writeEndObject();
	        }
	
	        writeEndArray();
	    }
	}
	
	/**
	 * Writes the value of an enum to Json.
	 * This will generate a json string for a primitive.
	 * @param fieldName name of the field
	 * @param value enumeration value
	 * @throws JsonGenerationException can throw exception
	 * @throws IOException can throw IO exception
	 */
	public void writeEnumField(final String fieldName, final Enum<?> value) throws JsonGenerationException, IOException {
	    if (value == null) {
	    	writeNullField(fieldName);
	    } else {
	        // Writes toString(), which equals name() only when the enum does not override it.
	        // EnumSerializer.deserialize expects name().
	        writeStringField(fieldName, value.toString());
	    }
	}
	
	/**
	 * Writes an Integer number field, or a null field if the value is null.
	 * 
	 * @param fieldName The name of the field to be written
	 * @param value The integer value to be written
	 * @throws JsonGenerationException Throws if the generation fails
	 * @throws IOException Throws if there is an IO error
	 */
	public void writeNumberField(final String fieldName, final Integer value) throws JsonGenerationException, IOException {
		if (value == null) {
			writeNullField(fieldName);
		} else {
			// intValue() selects the primitive overload. Passing value as is would resolve to this
			// method and recurse without end.
			writeNumberField(fieldName, value.intValue());
		}
	}

	/**
	 * Writes a Double number field, or a null field if the value is null.
	 * 
	 * @param fieldName The name of the field to be written
	 * @param value The double value to be written
	 * @throws JsonGenerationException Throws if the generation fails
	 * @throws IOException Throws if there is an IO error
	 */
	public void writeNumberField(final String fieldName, final Double value) throws JsonGenerationException, IOException {
		if (value == null) {
			writeNullField(fieldName);
		} else {
			// doubleValue() selects the primitive overload. Passing value as is would call this
			// method again.
			writeNumberField(fieldName, value.doubleValue());
		}
	}
	
	/**
	 * Writes a date to Json as a number field in ms.
	 * @param fieldName String value to write to the field name.
	 * @param value value to write.
	 * @throws JsonGenerationException Thrown if unable to generate JSON
	 * @throws IOException Thrown if unable to write to output stream
	 */
	public void writeDateField(final String fieldName, final Date value) throws JsonGenerationException, IOException {
	    if (value == null) {
	        writeNullField(fieldName);
	    } else {
	    	// getTime() is milliseconds since the Unix epoch, written as a long. One second after
	    	// the epoch writes 1000.
	    	writeNumberField(fieldName, value.getTime());
	    }
	}
	
	/**
	 * Writes a Spanned value as an html string field.
	 *
	 * @param fieldName The name of the field in Json.
	 * @param value The spanned value to write. May be null.
	 * @throws JsonGenerationException Thrown if unable to generate JSON
	 * @throws IOException Thrown if unable to write to output stream
	 */
	public void writeSpannedField(final String fieldName, final Spanned value) throws JsonGenerationException, IOException {
	    if (value == null) {
	    	writeNullField(fieldName);
	    } else {
	        // Html.toHtml turns spans into markup, so the field holds HTML text, not the plain
	        // characters.
	        writeStringField(fieldName, Html.toHtml(value));
	    }
	}
	
	/**
	 * Writes object in Json format. On a null it write out the Json string for a null.
	 * This will only write out an object. 
	 * 
	 * @param value An object to be converted to Json.
	 * @throws JsonGenerationException Thrown if unable to generate JSON
	 * @throws IOException Thrown if unable to write to output stream
	 * @throws CancellationException is cancelled
	 */
	public void writeObject(final Jsonable value) throws JsonGenerationException, IOException, CancellationException {
		// Checked on every call, including nulls and each array element, so a cancelled task stops
		// at the next object boundary with output left open.
		if (mTaskStatusProvider != null && mTaskStatusProvider.isCanceled()) {
		    throw new CancellationException();
		}
		// A null still produces a token, so this works in both array and field positions.
		if (value == null) {
		    writeNull();
		} else {
		    writeStartObject();
		    value.toJson(this);
		    writeEndObject();
		}
	}
	
	/**
	 * Writes an object to an object parameter.
	 * @param fieldName The name of the attribute.
	 * @param value An object to be written
	 * @throws JsonGenerationException Thrown if unable to generate JSON
	 * @throws IOException Thrown if unable to write to output stream
	 */
	public void writeObjectField(final String fieldName, final Jsonable value) throws JsonGenerationException, IOException {
	    // The name is written before the null check, so a null value gives "name": null instead of
	    // omitting the field.
	    writeFieldName(fieldName);
	    if (value == null) {
	        writeNull();
	    } else {
	        writeObject(value);
	    }
	}
	
    /**
     * Tells whether the current task has been cancelled.
     *
     */
    public interface TaskStatusProvider {

        /**
         * @return return if the task has been cancelled or not.
         */
        boolean isCanceled();
    }
}
