package com.amazon.geo.client.renderer.math;

/**
 * Mutable rotation quaternion (w + xi + yj + zk); the default value is the identity rotation.
 */
public class Quaternion {

    private double w = 1.0;
    private double x;
    private double y;
    private double z;

    /**
     * Sets this to the rotation by the given angle about the axis (right-handed).
     */
    public void fromAngleAxis(Vector3d axis, double radians) {
        final double length = axis.magnitude();
        // Dividing by the length normalizes the axis, so any nonzero length works; a zero axis
        // gives NaN.
        final double s = Math.sin(radians / 2.0) / length;
        w = Math.cos(radians / 2.0);
        x = axis.x * s;
        y = axis.y * s;
        z = axis.z * s;
    }

    /**
     * out = a * b, the rotation that applies b first and then a. out may not be a or b.
     */
    public static void multiply(Quaternion a, Quaternion b, Quaternion out) {
        // Fields of out are written while a and b are still read, so out aliasing either one
        // corrupts the result.
        out.w = a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z;
        out.x = a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y;
        out.y = a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x;
        out.z = a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w;
    }

    /**
     * Writes this rotation as a column-major 4x4 matrix with no translation.
     */
    public void toMatrix4(double[] out) {
        // Assumes unit length, as fromAngleAxis produces; any other length gives no pure rotation.
        out[0] = 1.0 - 2.0 * (y * y + z * z);
        out[1] = 2.0 * (x * y + w * z);
        out[2] = 2.0 * (x * z - w * y);
        out[3] = 0.0;
        out[4] = 2.0 * (x * y - w * z);
        out[5] = 1.0 - 2.0 * (x * x + z * z);
        out[6] = 2.0 * (y * z + w * x);
        out[7] = 0.0;
        out[8] = 2.0 * (x * z + w * y);
        out[9] = 2.0 * (y * z - w * x);
        out[10] = 1.0 - 2.0 * (x * x + y * y);
        out[11] = 0.0;
        out[12] = 0.0;
        out[13] = 0.0;
        out[14] = 0.0;
        out[15] = 1.0;
    }
}
