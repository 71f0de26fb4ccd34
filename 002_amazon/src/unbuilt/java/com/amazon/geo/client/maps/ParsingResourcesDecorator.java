package com.amazon.geo.client.maps;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * A {@link Resources} decorator, which allows a numeric array such as "0.1, 0.3, 0.4" to be parsed into a
 * float array, given the single resource id of that array, and accommodates dip values. Also will allow
 * the same string-array combination resources to be converted to an array of providerOnly dimensions by
 * using the makeDimensionArray method.
 */

public class ParsingResourcesDecorator extends ResourcesWrapper {
  /**
   * Guards the shared mTmpValue, because getValue writes into the TypedValue it is given.
   */
  private final Object mAccessLock = new Object();
  private TypedValue mTmpValue;

  public ParsingResourcesDecorator(Resources res) {
    super(res);
    mTmpValue = new TypedValue();
  }

  @Override
  public float getFloat(int id) {
    synchronized (mAccessLock) {
      TypedValue value = mTmpValue;
      // The scratch value is recreated lazily in case it is null.
      if (value == null) {
        value = new TypedValue();
        mTmpValue = value;
      }
      getValue(id, value, true);
      if (value.type == TypedValue.TYPE_FLOAT) {
        return value.getFloat();
      }
      // Only TYPE_FLOAT resources are accepted; for example an integer resource throws
      // NotFoundException.
      throw new NotFoundException("Resource ID #0x" + Integer.toHexString(id) + " type #0x"
          + Integer.toHexString(value.type) + " is not valid");
    }
  }

  
  public float[] makeFloatArray(int... resIds) {
    float[] returnVal = new float[resIds.length];
    
    for (int i = 0; i < resIds.length; i++) {
      // Each id is resolved separately, so a single bad id aborts the whole array.
      returnVal[i] = ((ParsingResourcesDecorator) this)
          .getFloat(resIds[i]);
    }
    return returnVal;
  }


  public float[] makeDimensionArray(int... resIds) {
    float[] returnVal = new float[resIds.length];
    
    for (int i = 0; i < resIds.length; i++) {
      returnVal[i] = ((ParsingResourcesDecorator) this)
          .getDimension(resIds[i]);
    }
    return returnVal;
  }

  public float[] parseFloatArray(int resId) {
    float[] amount;
    String val = getBase().getString(resId);
    if(val != null){
      // The string "0.1, 0.3" gives {0.1f, 0.3f}. An empty string fails in parseFloat, and a value
      // that is not a number throws NumberFormatException.
      String[] values = val.split(",");
      
      amount = new float[values.length];
      for (int i = 0; i < values.length; i++) {
        amount[i] = Float.parseFloat(values[i].trim());
      }
    }else{
      // A null string from the base resources gives a null array, not an empty one.
      amount = null;
    }
    return amount;
  }

  public float[] parseDipFloatArray(int resId) {
    float density = getBase().getDisplayMetrics().density;
    final float[] values = parseFloatArray(resId);
    if(values != null){
      for (int i = 0; i < values.length; i++) {
        // Scales dip values to pixels; with a density of 2.0, a value of 0.5 becomes 1.0.
        values[i] = values[i]*density;
      }
    }
    return values;
  }

}
