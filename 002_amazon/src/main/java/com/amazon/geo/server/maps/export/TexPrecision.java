/*
 * Names value ranges for texture coordinates, each tied to 16-bit or 8-bit quantization, and
 * passes encoding and decoding to Quantizer.normTex and denormTex.
 */
package com.amazon.geo.server.maps.export;

public enum TexPrecision {
  /**
   * Narrower ranges give finer steps: SHORT_HIGH spreads 50 units over 65535 steps, SHORT_VERY_LOW
   * spreads 700.
   */
  SHORT_VERY_HIGH(0, 1, QuantizationPrecision.SHORT_QUANTIZATION),
  SHORT_HIGH(-25, 25, QuantizationPrecision.SHORT_QUANTIZATION),
  SHORT_MEDIUM(-50, 100, QuantizationPrecision.SHORT_QUANTIZATION),
  SHORT_LOW(-100, 250, QuantizationPrecision.SHORT_QUANTIZATION),
  SHORT_VERY_LOW(-200, 500, QuantizationPrecision.SHORT_QUANTIZATION),
  
  // parameterization values, encoded over a fixed range from 0 to 150
  SHORT_PARAMETERIZATION(0, 150, QuantizationPrecision.SHORT_QUANTIZATION),
  
  BYTE_HIGH(0, 1, QuantizationPrecision.BYTE_QUANTIZATION),
  BYTE_MEDIUM(-25, 25, QuantizationPrecision.BYTE_QUANTIZATION),
  BYTE_LOW(-50, 100, QuantizationPrecision.BYTE_QUANTIZATION),
  
  /**
   * With no quantization precision, isShortPrecision and isBytePrecision both return false.
   */
  FLOAT(-9999, 9999, null),
  ;
  
  /**
   * Stored as float; the int arguments of the constants convert exactly.
   */
  private float min;
  private float max;
  private QuantizationPrecision precision; 
  
  TexPrecision(float min, float max, QuantizationPrecision precision) {
    this.min = min;
    this.max = max;
    this.precision = precision;
  }
  
  public short quantize(float coord) {
    return Quantizer.normTex(coord, this);
  }
  
  public double unquantize(short coord) {
    return Quantizer.denormTex(coord, this);
  }
  
  public boolean isBytePrecision() {
    return this.precision == QuantizationPrecision.BYTE_QUANTIZATION;
  }
  
  public boolean isShortPrecision() {
    return this.precision == QuantizationPrecision.SHORT_QUANTIZATION;
  }
  
  public float getMin() {
    return min;
  }
  
  public float getMax() {
    return max;
  }
}
