package com.amazon.geo.client.renderer.math;

/**
 * Mutable 4x4 double matrix stored column-major (translation at 12 to 14), as
 * {@link Vector3d#preMultiply} reads it.
 */
public class Matrix4d {

    private final double[] mtx;

    /**
     * Wraps the given column-major array without copying it.
     */
    public Matrix4d(double[] mtx) {
        this.mtx = mtx;
    }

    public static Matrix4d identity() {
        Matrix4d result = new Matrix4d(new double[16]);
        result.toIdentity();
        return result;
    }

    /**
     * @return the live backing array
     */
    public double[] getMtx() {
        return mtx;
    }

    public void toIdentity() {
        for (int i = 0; i < 16; i++) {
            // Indices 0, 5, 10 and 15 are the diagonal of a column-major 4x4, so i % 5 == 0 picks
            // them.
            mtx[i] = (i % 5 == 0) ? 1.0 : 0.0;
        }
    }

    /**
     * Applies a rotation about the axis through (ox, oy, oz) with direction (dx, dy, dz) after the
     * transform this matrix holds. Positive angles turn counter-clockwise when looking against the
     * direction (right-handed).
     */
    public void rotate(double ox, double oy, double oz, double dx, double dy, double dz, double radians) {
        final double[] rotation = new double[16];
        setRotation(rotation, ox, oy, oz, dx, dy, dz, radians);
        // The old values are copied first, because the product is written into mtx while they are
        // still being read.
        final double[] original = mtx.clone();
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                double sum = 0.0;
                for (int k = 0; k < 4; k++) {
                    // rotation * original, so the rotation acts after the transform already held.
                    sum += rotation[k * 4 + row] * original[col * 4 + k];
                }
                mtx[col * 4 + row] = sum;
            }
        }
    }

    /**
     * Overwrites this matrix with the rotation that {@link #rotate} applies.
     */
    public void setRotation(double ox, double oy, double oz, double dx, double dy, double dz, double radians) {
        setRotation(mtx, ox, oy, oz, dx, dy, dz, radians);
    }

    private static void setRotation(double[] m, double ox, double oy, double oz, double dx, double dy, double dz,
            double radians) {
        // The axis is normalized here; a zero direction gives length 0 and NaN entries.
        final double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        final double x = dx / length;
        final double y = dy / length;
        final double z = dz / length;
        final double c = Math.cos(radians);
        final double s = Math.sin(radians);
        final double t = 1.0 - c;

        // Axis-angle rotation, column-major, so m[4] is row 0, column 1.
        m[0] = t * x * x + c;
        m[1] = t * x * y + s * z;
        m[2] = t * x * z - s * y;
        m[3] = 0.0;
        m[4] = t * x * y - s * z;
        m[5] = t * y * y + c;
        m[6] = t * y * z + s * x;
        m[7] = 0.0;
        m[8] = t * x * z + s * y;
        m[9] = t * y * z - s * x;
        m[10] = t * z * z + c;
        m[11] = 0.0;
        // The origin must stay fixed: translation = o - R * o.
        m[12] = ox - (m[0] * ox + m[4] * oy + m[8] * oz);
        m[13] = oy - (m[1] * ox + m[5] * oy + m[9] * oz);
        m[14] = oz - (m[2] * ox + m[6] * oy + m[10] * oz);
        m[15] = 1.0;
    }
}
