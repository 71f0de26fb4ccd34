/*
 * Two quantization widths, byte or short, as plain enum constants.
 */
package com.amazon.geo.server.maps.export;

public enum QuantizationPrecision {
  BYTE_QUANTIZATION,
  SHORT_QUANTIZATION
}
