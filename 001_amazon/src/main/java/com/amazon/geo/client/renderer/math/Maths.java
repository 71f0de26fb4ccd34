package com.amazon.geo.client.renderer.math;

/**
 * Scalar helpers and the 4x4 matrix operations of the camera. Matrices are column-major arrays of
 * 16 values.
 */
public final class Maths {

    private Maths() {
    }

    /**
     * Maps x from [x0, x1] linearly onto [y0, y1]; x outside the range gives the nearer end.
     */
    public static double interpolate(double x, double x0, double x1, double y0, double y1) {
        // A zero-width range would divide by zero; x below it gives y0, and any other x gives y1.
        if (x1 == x0) {
            return x < x0 ? y0 : y1;
        }
        // Clamping t keeps the result between y0 and y1: interpolate(15, 0, 10, 100, 200) gives
        // 200.
        final double t = Math.max(0.0, Math.min(1.0, (x - x0) / (x1 - x0)));
        return y0 + t * (y1 - y0);
    }

    /**
     * @return the same angle in (-PI, PI]
     */
    public static double normalizeAnglePI(double radians) {
        // Java's % keeps the sign of the dividend, so result lies in (-2PI, 2PI) and needs at most
        // one shift: 3PI/2 becomes -PI/2.
        double result = radians % (2.0 * Math.PI);
        if (result > Math.PI) {
            result -= 2.0 * Math.PI;
        } else if (result <= -Math.PI) {
            result += 2.0 * Math.PI;
        }
        return result;
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    public static double abs(double value) {
        return Math.abs(value);
    }

    /**
     * @return the smallest power of two that is at least value (1 for values below 2)
     */
    public static int nextPowerOf2(int value) {
        // Doubles the highest bit of value - 1: 5 gives 4 << 1 = 8, and 8 also gives 8. Above 2^30
        // the shift overflows to Integer.MIN_VALUE.
        return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
    }

    /**
     * out = b * a: with a the modelview and b the projection, out is the model-view-projection
     * matrix. out must not be a.
     */
    public static void multMatrices_dfd(double[] a, float[] b, double[] out) {
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                double sum = 0.0;
                for (int k = 0; k < 4; k++) {
                    // Row of b times column of a; out must differ from a, because later sums still
                    // read a.
                    sum += b[k * 4 + row] * a[col * 4 + k];
                }
                out[col * 4 + row] = sum;
            }
        }
    }

    /**
     * Writes the inverse of m into out (Gauss-Jordan elimination with partial pivoting).
     *
     * @return false, leaving out undefined, when m is singular
     */
    public static boolean invertMatrix(double[] m, double[] out) {
        // Rows of [m | I]; m[col * 4 + row] is row "row", column "col".
        final double[][] rows = new double[4][8];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                rows[row][col] = m[col * 4 + row];
            }
            rows[row][4 + row] = 1.0;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) {
                // Choosing the entry of largest magnitude as the pivot limits rounding error.
                if (Math.abs(rows[row][col]) > Math.abs(rows[pivot][col])) {
                    pivot = row;
                }
            }
            // The largest remaining entry is zero, so this column has no pivot and m is singular.
            if (rows[pivot][col] == 0.0) {
                return false;
            }
            final double[] swap = rows[pivot];
            rows[pivot] = rows[col];
            rows[col] = swap;

            final double scale = 1.0 / rows[col][col];
            // Scaling the pivot row makes the pivot 1 before it clears this column from the other
            // rows.
            for (int k = 0; k < 8; k++) {
                rows[col][k] *= scale;
            }
            for (int row = 0; row < 4; row++) {
                final double factor = rows[row][col];
                if (row != col && factor != 0.0) {
                    for (int k = 0; k < 8; k++) {
                        rows[row][k] -= factor * rows[col][k];
                    }
                }
            }
        }
        // The right half now holds the inverse; it is written back column-major.
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                out[col * 4 + row] = rows[row][4 + col];
            }
        }
        return true;
    }
}
