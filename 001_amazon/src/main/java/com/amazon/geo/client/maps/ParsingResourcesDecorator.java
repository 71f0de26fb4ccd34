package com.amazon.geo.client.maps;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Resources wrapper that adds float parsing and comma-separated float arrays on top of the base
 * resources.
 */
public class ParsingResourcesDecorator extends ResourcesWrapper {

    /**
     * One scratch TypedValue is reused by getFloat to avoid an allocation per call. All access to
     * it is guarded by synchronizing on it.
     */
    private final TypedValue mTmpValue = new TypedValue();

    public ParsingResourcesDecorator(Resources base) {
        super(base);
    }

    /**
     * Works exactly like {@link #getDimension(int)} but also supports the {@link TypedValue#TYPE_FLOAT}.
     */
    @Override
    public float getFloat(int id) {
        // We don't want the value to be changed after we are done with it
        synchronized (mTmpValue) {
            TypedValue value = mTmpValue;
            // resolveRefs is true, so references are followed and the type checked below is the
            // type of the final value.
            getValue(id, value, true);
            float returnVal = Float.NaN;
            if (value.type == TypedValue.TYPE_FLOAT) {
                returnVal = value.getFloat();
            } else if (value.type == TypedValue.TYPE_DIMENSION) {
                // A dimension is converted to pixels using the current display metrics, e.g. 8dp
                // at density 2.0 gives 16.0.
                returnVal = value.getDimension(getDisplayMetrics());
            } else {
                // Any other type, such as an integer or a string, is rejected rather than coerced.
                throw new Resources.NotFoundException("Resource ID #0x" + Integer.toHexString(id) + " type #0x"
                        + Integer.toHexString(value.type) + " is not valid");
            }
            return returnVal;
        }
    }

    /**
     * Given a list of resource ids each denoting a float, return the float values for each resource
     * id in the array.
     * 
     * @param ids
     *            a list of resource id's to generate float values for
     * @return an array in the same order as ids that contains the converted float values
     */
    public float[] makeFloatArray(int... ids) {
        // Empty ids give an empty array. One bad id throws, and no partial array is returned.
        float[] returnVal = new float[ids.length];
        for (int i = 0; i < ids.length; i++) {
            returnVal[i] = getFloat(ids[i]);
        }
        return returnVal;
    }

    /**
     * Given a list of resource ids each denoting a dimension, return the dimension values for each
     * resource id in the array
     * 
     * @param ids
     *            a list of resource id's to generate float values for
     * @return an array in the same order as ids that contains the converted dimension values
     */
    public float[] makeDimensionArray(int... ids) {
        float[] returnVal = new float[ids.length];
        for (int i = 0; i < ids.length; i++) {
            returnVal[i] = getDimension(ids[i]);
        }
        return returnVal;
    }

    /**
     * Returns a float array representation of a comma separated float string
     * resource. For example, a resource with a value of "3.0, 4.0, 5.0" will be parsed into an
     * array of 3 elements ( [3.0f, 4.0f, 5.0f] ).
     */
    public float[] parseFloatArray(int resId) {
        Resources r = getBase();
        final String slatsStr = r.getString(resId);
        float[] slats = null;
        if (slatsStr != null) {
            // Each piece is trimmed, so "3.0, 4.0" parses. split drops trailing empty pieces, so
            // "1,2," gives two values, but ",1" throws NumberFormatException on the empty first
            // piece.
            String[] slatsStrArray = slatsStr.split(",");
            slats = new float[slatsStrArray.length];
            for (int i = 0; i < slatsStrArray.length; i++) {
                slats[i] = Float.parseFloat(slatsStrArray[i].trim());
            }
        }
        return slats;
    }

    /**
     * This method works the same as {@link #parseFloatArray(int)} but also assumes the underlying
     * float format is in "dip".
     * 
     * @param resId
     *            the resource id to parse as a comma separated float array of "dip"
     * @return the resource as an array of floats in the "px" format.
     */
    public float[] parseDipFloatArray(int resId) {
        Resources r = getBase();

        // Each value is multiplied by density, e.g. "4, 8" at density 1.5 gives [6.0, 12.0]
        // pixels.
        float density = r.getDisplayMetrics().density;
        float[] slats = parseFloatArray(resId);
        if (slats != null) {
            for (int i = 0; i < slats.length; i++) {
                slats[i] = slats[i] * density;
            }
        }
        return slats;
    }
}
