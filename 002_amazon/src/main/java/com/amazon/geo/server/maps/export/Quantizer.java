/*
 * Packs map coordinates into 16-bit shorts, and texture values into shorts or bytes, by mapping a
 * closed range linearly onto the full signed range, and maps them back. The map is cut into a
 * square grid of sectors whose side is 500 m times 2^precision. Each sector's XY window is widened
 * on both sides by an overlap, so points a little outside a sector still encode. sectorOfPoint and
 * lowerLeftOfSector convert between positions and row-major sector indices, and quantizeX/Y and
 * unquantizeX/Y use precision, sector and map length to locate that window, so the encoding and
 * decoding calls must pass identical values. Z uses one window from Z_MIN upward.
 */
package com.amazon.geo.server.maps.export;

public class Quantizer {
  /**
   * Sector side at precision 0; each precision step doubles it, so precision 2 gives 2000 m.
   */
  public static final double BASE_XY_LENGTH = 500.0;   // Meters
  /**
   * Margin added on each side of a sector's XY window, also doubled per step; at precision 0 the
   * window spans 500 + 2 * 200 = 900 m.
   */
  public static final double BASE_OVERLAP_LENGTH = 200.0; // Meters

  public static final double Z_MIN = -50.0;
  /**
   * Z runs from Z_MIN to Z_MIN + 200 * 2^precision: -50..150 m at precision 0 and -50..350 m at
   * precision 1.
   */
  public static final double BASE_Z_HEIGHT = 200.0;   // Meters

  public static double sectorXYLength(int precision) {
    return BASE_XY_LENGTH * Math.pow(2, precision);
  }

  public static double sectorZMax(int precision) {
    return Z_MIN + BASE_Z_HEIGHT * Math.pow(2, precision);
  }

  public static double sectorOverlapLength(int precision) {
    return BASE_OVERLAP_LENGTH * Math.pow(2, precision);
  }
  
  /**
   * Sectors per side is ceil(mapLength / side), and the grid is square, so the count is that
   * number squared: mapLength 1200 at precision 0 gives ceil(2.4) = 3 per side and 9 sectors.
   */
  public static int numSectors(int precision, double mapLength) {
    double length = sectorXYLength(precision);
    return (int)Math.pow(Math.ceil(mapLength / length),2);
  }
  
  /**
   * Row-major index, row yi times sectors per row plus column xi. For x = 1100, y = 600, precision
   * 0, mapLength 1200: xi = 2, yi = 1, 3 per row, so sector 5. Negative coordinates floor to
   * negative indices.
   */
  public static int sectorOfPoint(double x, double y, int precision, double mapLength) {    
    double xyLength = sectorXYLength(precision);
    int xi = (int)Math.floor(x/xyLength);
    int yi = (int)Math.floor(y/xyLength);
    int numXYsectors = (int)Math.ceil(mapLength/xyLength);
    return yi * numXYsectors + xi;
  }
  
  /**
   * Inverse of sectorOfPoint: sector 5 with 3 per row gives yi = 1, xi = 2, so (1000, 500) at
   * precision 0. A mapLength of zero leaves zero sectors per row, and the integer division throws
   * ArithmeticException, which is rethrown with the inputs in its message.
   */
  public static double[] lowerLeftOfSector(int precision, int sector, double mapLength) {
    try {
      double xyLength = sectorXYLength(precision);
      int numXYsectors = (int)Math.ceil(mapLength/xyLength);
      // Both operands are ints, so the division has already truncated before floor is applied.
      int yi = (int)Math.floor(sector/numXYsectors);
      int xi = sector - numXYsectors * yi;

      double[] point = new double[] {xi * xyLength, yi * xyLength};
      return point;
    } catch(Exception e) {
      throw new RuntimeException(
          "Failed to compute lower left of sector " + sector +
          " at precision " + precision + " with map-length " + mapLength, e);          
    }
  }
  
  /**
   * Adds half a side on both axes; sector 5 above gives (1250, 750).
   */
  public static double[] centerOfSector(int precision, int sector, double mapLength) {
    double[] lowerLeft = lowerLeftOfSector(precision, sector, mapLength);
    double extent = sectorXYLength(precision);
    double[] center = new double[] {lowerLeft[0] + extent / 2, lowerLeft[1] +  extent / 2};
    return center;
  }
  
  /**
   * Maps min to -32768 and max to 32767 with slope 65535 / (max - min), truncating toward zero.
   * For n = 0 in [-200, 700], 200 * 65535 / 900 ≈ 14563.3, shifted to -18204.7, stored as -18204.
   * No range check is made here; quantizeZ checks before calling.
   */
  public static short quantize(double n, double min, double max) {
    int outSpan = 0xFFFF;
    
    double inSpan = max - min;
    double conversion = outSpan / inSpan;
    
    // Scale into the output span
    double result = (n - min) * conversion;
    
    // Shift into the signed range and cast
    return (short)(result + Short.MIN_VALUE);
  }
  
  /**
   * Same map onto 255 steps, min to -128 and max to 127: n = 0 in [-25, 25] gives 127.5 - 128 =
   * -0.5, which truncates to 0.
   */
  private static byte quantizeByte(double n, double min, double max) {
    int outSpan = 0xFF;
    
    double inSpan = max - min;
    double conversion = outSpan / inSpan;
    
    // Scale into the output span
    double result = (n - min) * conversion;
    
    // Shift into the signed range and cast
    return (byte)(result + Byte.MIN_VALUE);
  }
  
  /**
   * Inverse of quantize; the decoded value is within one step, (max - min) / 65535, of the encoded
   * one.
   */
  private static double unquantize(short f, double min, double max) {
    int outSpan = 0xFFFF;
    
    double inSpan = max - min;
    double conversion = outSpan / inSpan;
  
    double result = ((double) f - Short.MIN_VALUE) / conversion + min;
    return result;
  }
  
  /**
   * Inverse of quantizeByte: byte 0 in [-25, 25] decodes to 128 / 5.1 - 25 ≈ 0.098, one step being
   * about 0.2.
   */
  private static double unquantizeByte(byte f, double min, double max) {
	  int outSpan = 0xFF;

	  double inSpan = max - min;
	  double conversion = outSpan / inSpan;
  
	  double result = ((double) f - Byte.MIN_VALUE) / conversion + min;
	  return result;
  }
  
  /**
   * Scales a length, not a position, so there is no min shift: the 900 m window at precision 0
   * maps to 65535, and a length of 450 gives 32767.
   */
  public static short quantizeLengthXY(double n, int precision) {
    double length = sectorXYLength(precision);
    double overlap = sectorOverlapLength(precision);
    
    double sectorRange = length + 2 * overlap;
    
    double normRange = 0xFFFF;
    return (short)(n * normRange / (sectorRange));
  }

  public static short quantizeLengthZ(double n, int precision) {
    double worldRange = Z_MIN + sectorZMax(precision);
    
    double normRange = 0xFFFF;
    return (short)(n * normRange / (worldRange));
  }
  
  /**
   * Chooses the window from the column n itself falls in, not from a given sector: n = 1100 at
   * precision 0 gives column 2 and window [800, 1700].
   */
  public static short quantizeXY(double n, int precision) {
    double xyLength = sectorXYLength(precision);
    double overlap = sectorOverlapLength(precision);
    
    int xyi = (int)Math.floor(n/xyLength);
    double min = xyi * xyLength - overlap;    
    double max = (xyi + 1) * xyLength + overlap;  

    short norm = quantize(n, min, max);
    return norm;
  }
  
  /**
   * Window runs from the sector's left edge minus the overlap to its right edge plus the overlap,
   * so values up to 200 m (at precision 0) outside the sector still fit.
   */
  public static short quantizeX(double n, int precision, int sector, double mapLength) {
    double xyLength = sectorXYLength(precision);
    double overlap = sectorOverlapLength(precision);
    
    double min = lowerLeftOfSector(precision, sector, mapLength)[0] - overlap;    
    double max = min + xyLength + (2 * overlap);  

    short norm = quantize(n, min, max);
    return norm;
  }

  public static short quantizeY(double n, int precision, int sector, double mapLength) {
    double xyLength = sectorXYLength(precision);
    double overlap = sectorOverlapLength(precision);

    double min = lowerLeftOfSector(precision, sector, mapLength)[1] - overlap;    
    double max = min + xyLength + (2 * overlap);  

    short norm = quantize(n, min, max);
    return norm;
  }

  /**
   * Values outside [Z_MIN, sectorZMax(precision)] throw instead of being scaled.
   */
  public static short quantizeZ(double n, int precision) {
    double min = Z_MIN;    
    double max = sectorZMax(precision);

    if(n > max || n < min) {
      throw new IllegalArgumentException("Cannot normalize Z value [" + n + "] -- outside Z range [" + min + "-" + max + "]");
    }

    short norm = quantize(n, min, max);
    return norm;
  }
  
  /**
   * Recomputes the column the same way lowerLeftOfSector does, then inverts quantizeX. At
   * precision 0 one step is 900 / 65535 ≈ 0.0137 m.
   */
  public static double unquantizeX(short coord, int precision, int sector, double mapLength) {
    double xyLength = sectorXYLength(precision);
    double overlap = sectorOverlapLength(precision);
    
    int numXsectors = (int)Math.ceil(mapLength/xyLength);
    int yi = (int)Math.floor(sector/numXsectors);
    int xi = sector - numXsectors * yi;
    
    double outSpan = 0xFFFF;
    double inSpan = xyLength + (overlap * 2);
    double conversion = outSpan / inSpan;
    
    double xMin = xi * xyLength - overlap;
    return ((double) coord - Short.MIN_VALUE) / conversion + xMin;
  }

  /**
   * Only the row matters for Y, so no column is derived; otherwise the same inverse as
   * unquantizeX.
   */
  public static double unquantizeY(short coord, int precision, int sector, double mapLength) {
    double xyLength = sectorXYLength(precision);
    double overlap = sectorOverlapLength(precision);
    
    int numXsectors = (int)Math.ceil(mapLength/xyLength);
    int yi = (int)Math.floor(sector/numXsectors);
    
    double outSpan = 0xFFFF;
    double inSpan = xyLength + (overlap * 2);
    double conversion = outSpan / inSpan;
    
    double yMin = yi * xyLength - overlap;
    return ((double) coord - Short.MIN_VALUE)/ conversion + yMin;
  }

  /**
   * Inverse of quantizeZ; at precision 0 the 200 m span gives steps of about 0.003 m.
   */
  public static double unquantizeZ(short coord, int precision) {
    double zMax = sectorZMax(precision);
    double zMin = Z_MIN;
    double zLength = zMax - zMin;
    
    double outSpan = 0xFFFF;
    double inSpan = zLength;
    double conversion = outSpan / inSpan;
    
    return ((double) coord - Short.MIN_VALUE)/ conversion + zMin;
  }
  
  /**
   * Moves an XY value by quantizing and unquantizing
   */
  public static double snapXY(double value, int precision) {
    // quantize
    short quantized = quantizeXY(value, precision);
    
    // unquantize
    double q = quantized;
    
    double xyLength = sectorXYLength(precision);
    double overlap = sectorOverlapLength(precision);
    
    // The window is rebuilt from the original value, matching the one quantizeXY chose, so the
    // result is the decoded grid point within one step of the input.
    int xyi = (int)Math.floor(value/xyLength);
    double min = xyi * xyLength - overlap;
    double max = (xyi + 1) * xyLength + overlap;
    
    double outSpan = 0xFFFF;
    double inSpan = max - min;
    double conversion = outSpan / inSpan;
    
    return ((double) q - Short.MIN_VALUE)/ conversion + min;
  }
  
  /**
   * Short-precision entries use the 16-bit map; every other entry takes the byte path, whose
   * -128..127 result is sign-extended into the returned short.
   */
  public static short normTex(double coord, TexPrecision precision) {
    if (precision.isShortPrecision()) {
      return (short) quantize(coord, precision.getMin(), precision.getMax());
    } else {
      return (short) quantizeByte(coord, precision.getMin(), precision.getMax());
    }
  }
  
  public static double denormTex(short coord, TexPrecision precision) {
    if (precision.isShortPrecision()) {
      return (double) unquantize(coord, precision.getMin(), precision.getMax());
    } else {
      // Narrowing back to byte undoes the sign extension from normTex before decoding.
      return (double) unquantizeByte((byte) coord, precision.getMin(), precision.getMax());
    }
  }
}
