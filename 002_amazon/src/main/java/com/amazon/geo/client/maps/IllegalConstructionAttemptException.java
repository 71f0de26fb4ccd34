package com.amazon.geo.client.maps;

import android.util.SparseArray;

import java.util.Collection;
import java.util.Map;

public class IllegalConstructionAttemptException extends RuntimeException {
  /**
   * Used as the reference value in Double.compare. Note that compare treats -0.0 as less than 0.0
   * and NaN as greater than every other value.
   */
  private static final double DOUBLE_ZERO = 0;

  private static final long serialVersionUID = 1L;

  public IllegalConstructionAttemptException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public IllegalConstructionAttemptException(final String message) {
    super(message);
  }

  /**
   * This exception should be used if there is a problem during the construction of a
   * class/interface. If the variable is allowed to be null or empty, do not use this method.
   */
  public static final void checkNonNullNonEmpty(final String varVal, final String varName,
      final String clazzName) {
    boolean isValid = true;
    // An empty string fails this check just as null does.
    if (varVal == null || varVal.isEmpty()) {
      isValid = false;
    }
    if (!isValid) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot be null or empty"
          + " when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a
   * class/interface. If the variable is allowed to be null or empty, do not use this method.
   */
  public static final void checkNonNullNonEmpty(final Collection<?> varVal, final String varName,
      final String clazzName) {
    boolean isValid = true;
    if (varVal == null || varVal.isEmpty()) {
      isValid = false;
    }
    if (!isValid) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot be null or empty"
          + " when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a
   * class/interface. If the variable is allowed to be null or empty, do not use this method.
   */
  public static final void checkNonNullNonEmpty(final SparseArray<?> varVal, final String varName,
      final String clazzName) {
    boolean isValid = true;
    // SparseArray is neither a Collection nor a Map, so emptiness is checked through size().
    if (varVal == null || varVal.size() == 0) {
      isValid = false;
    }
    if (!isValid) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot be null or empty"
          + " when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a
   * class/interface. If the variable is allowed to be null or empty, do not use this method.
   */
  public static final void checkNonNullNonEmpty(final Map<?, ?> varVal, final String varName,
      final String clazzName) {
    boolean isValid = true;
    if (varVal == null || varVal.isEmpty()) {
      isValid = false;
    }
    if (!isValid) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot be null or empty"
          + " when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a
   * class/interface. If the variable is allowed to be null, do not use this method.
   */
  public static final void checkNonNull(final Object varVal, final String varName,
      final String clazzName) {
    if (varVal == null) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot be null"
          + " when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a
   * class/interface. If the variable is allowed to be null, do not use this method.
   */
  public static final void checkNonNull(final Object varVal, final String varName,
      final Class<?> clazzName) {
    // Reports the class by its fully qualified name, for example
    // "com.amazon.geo.client.maps.ApiModule".
    checkNonNull(varVal, varName, clazzName.getName());
  }

  /**
   * This exception should be used if there is a problem during the construction of a class/interface;
   * some values must be positive and greater than zero for the instance to be representational or
   * functional.
   * 
   * If the variable is permitted to be 0, consider using to CheckPositive instead.
   */
  public static final void checkPositiveNonZero(final double varVal, final String varName,
      final String clazzName) {
    // Rejects 0.0 and every negative value. NaN passes, because Double.compare ranks NaN above
    // 0.0; -0.0 is rejected.
    if (Double.compare(DOUBLE_ZERO, varVal) >= 0) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot negative"
          + " or 0 when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a class/interface;
   * positive values must be non-negative; 0 is permissible.
   */
  public static final void checkPositive(final double varVal, final String varName,
      final String clazzName) {
    // 0.0 passes and -0.0 is rejected, since compare(0.0, -0.0) is greater than 0. The message
    // still says "or 0", but zero does not throw here.
    if (Double.compare(DOUBLE_ZERO, varVal) > 0) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot negative"
          + " or 0 when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a class/interface;
   * some values must be positive and greater than zero for the instance to be representational or
   * functional.
   * 
   * If the variable is permitted to be 0, consider using to CheckPositive instead.
   */
  public static final void checkPositiveNonZero(final int varVal, final String varName,
      final String clazzName) {
    if (varVal <= 0) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot negative"
          + " or 0 when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a class/interface;
   * positive values must be non-negative; 0 is permissible.
   * 
   */
  public static final void checkNonNegative(final long varVal, final String varName,
      final String clazzName) {
    if (varVal < 0) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " cannot negative"
          + " when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a class/interface;
   * the provided value is to be within the minRange and maxRange inclusively.
   */
  public static final void checkWithinRange(final int varVal, final int minRange, final int maxRange,
      final String varName, final String clazzName) {
    // Both bounds are inclusive: with min 1 and max 5, the values 1 and 5 pass while 0 and 6
    // throw.
    if (varVal < minRange || varVal > maxRange) {
      throw new IllegalConstructionAttemptException("Variable " + varName + "is not within required"
          + " range when instantiating an object of " + clazzName);
    }
  }

  /**
   * This exception should be used if there is a problem during the construction of a class/interface;
   * true must be passed.
   */
  public static final void checkTrue(final boolean varVal, final String varName, final String clazzName) {
    if (!varVal) {
      throw new IllegalConstructionAttemptException("Variable " + varName + " must be true"
          + " when instantiating an object of " + clazzName);
    }
  }
}
