/*
 * Maps a point's coordinates to short integers for one sector at one precision level. X and Y each
 * use a window starting at the sector's lower-left corner, widened by an overlap margin on both
 * sides. Z uses a fixed lower bound of -50 and an upper bound that depends on the precision. The
 * Quantizer helpers supply these lengths and corners, and Quantizer.quantize maps each value into
 * its window.
 */
package com.amazon.geo.server.maps.export;

public class PrecisionAndSector {
  private int precision;
  private int sector;
  private double mapLength;

  // a PrecisionAndSector for precision 0, sector 0 and a unit map length
  public static PrecisionAndSector getPrecisionAndSectorZero() {
    return new PrecisionAndSector(0, 0, 1.0);
  }

  public PrecisionAndSector(int precision, int sector, double mapLength) {
    this.precision = precision;
    this.sector = sector;
    this.mapLength = mapLength;
  }

  public short quantizeX(double n) {
    double xyLength = Quantizer.sectorXYLength(precision);
    double overlap = Quantizer.sectorOverlapLength(precision);
    double min = Quantizer.lowerLeftOfSector(precision, sector, mapLength)[0] - overlap;
    // The window is xyLength plus twice the overlap; for example, corner 100, length 10 and
    // overlap 1 give [99, 111].
    double max = min + xyLength + 2.0 * overlap;
    return Quantizer.quantize(n, min, max);
  }

  public short quantizeY(double n) {
    double xyLength = Quantizer.sectorXYLength(precision);
    double overlap = Quantizer.sectorOverlapLength(precision);
    double min = Quantizer.lowerLeftOfSector(precision, sector, mapLength)[1] - overlap;
    double max = min + xyLength + 2.0 * overlap;
    return Quantizer.quantize(n, min, max);
  }

  public short quantizeZ(double n) {
    // min Z is fixed; max Z depends on precision
    double zMin = -50.0;
    double zMax = Quantizer.sectorZMax(precision);
    // Only Z is range-checked here; X and Y values go to Quantizer.quantize unchecked.
    if (n > zMax || n < zMin) {
      throw new IllegalArgumentException(
          "Cannot normalize Z value ["
              + n
              + "] -- outside Z range ["
              + zMin
              + "-"
              + zMax
              + "]");
    }

    return Quantizer.quantize(n, zMin, zMax);
  }

  /**
   * Reads only entries 0 to 2; extra entries are ignored, and fewer than three throws
   * ArrayIndexOutOfBoundsException.
   */
  public short[] quantize(double[] point) {
    short x = quantizeX(point[0]);
    short y = quantizeY(point[1]);
    short z = quantizeZ(point[2]);
    return new short[] {x, y, z};
  }

  public int getPrecision() {
    return precision;
  }

  public int getSector() {
    return sector;
  }

  public double getMapLength() {
    return mapLength;
  }
}
