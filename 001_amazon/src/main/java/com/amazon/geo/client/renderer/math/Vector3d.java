/*
 * Holds a mutable three-component double vector that serves as both a point and a direction, with
 * arithmetic, distance, angle, ray–plane intersection and rotation helpers. Many operations come
 * in two forms: one allocates a new result, the other writes into a vector the caller supplies.
 * Some methods change this instance itself, among them normalize, addToThis and each intersect
 * method. Transform methods read the 16-element array from Matrix4d.getMtx() and add entries 12 to
 * 14 as a translation, so the vector is treated as a point with an implicit w of 1.
 */
package com.amazon.geo.client.renderer.math;

import com.amazon.geo.client.maps.annotations.NativeAccess;

import java.text.NumberFormat;

public class Vector3d {

    /**
     * Per-component tolerance used by equals(Object); two vectors whose coordinates each differ by
     * at most this amount compare equal.
     */
    public static final double EPSILON = 0.0000001;

    /**
     * These shared axis and origin instances have public non-final fields, so callers copy them,
     * as setRotatedXYAxis does, rather than modify them in place.
     */
    public final static Vector3d X_AXIS = new Vector3d(1.0, 0.0, 0.0);

    public final static Vector3d Y_AXIS = new Vector3d(0.0, 1.0, 0.0);

    public final static Vector3d Z_AXIS = new Vector3d(0.0, 0.0, 1.0);

    public final static Vector3d NEG_X_AXIS = new Vector3d(-1.0, 0.0, 0.0);

    public final static Vector3d NEG_Y_AXIS = new Vector3d(0.0, -1.0, 0.0);

    public final static Vector3d NEG_Z_AXIS = new Vector3d(0.0, 0.0, -1.0);

    public final static Vector3d ORIGIN = new Vector3d(0.0, 0.0, 0.0);

    /**
     * X coordinate. This field is annotated by @NativeAccess in order to be accessed from native code.
     */
    @NativeAccess
    public double x;

    /**
     * Y coordinate. This field is annotated by @NativeAccess in order to be accessed from native code.
     */
    @NativeAccess
    public double y;

    /**
     * Z coordinate. This field is annotated by @NativeAccess in order to be accessed from native code.
     */
    @NativeAccess
    public double z;

    public Vector3d() {

    }

    public Vector3d(Vector3d copy) {
        x = copy.x;
        y = copy.y;
        z = copy.z;
    }

    public Vector3d(double x, double y) {
        this(x, y, 0);
    }

    @NativeAccess
    public Vector3d(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The array needs at least two elements; with exactly two, z keeps its default of 0.
     */
    public Vector3d(double[] vect) {
        x = vect[0];
        y = vect[1];
        if (vect.length > 2) {
            z = vect[2];
        }
    }

    public final void clear() {
        x = 0.0;
        y = 0.0;
        z = 0.0;
    }

    public final void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void copy(Vector3d vect) {
        this.x = vect.x;
        this.y = vect.y;
        this.z = vect.z;
    }

    public final Vector3d add(final Vector3d vect2) {
        Vector3d result = new Vector3d();
        result.x = x + vect2.x;
        result.y = y + vect2.y;
        result.z = z + vect2.z;

        return result;
    }

    /**
     * Writes into the caller's vector instead of allocating, which suits repeated per-frame use;
     * result may be this or vect2, because each component reads only its own inputs.
     */
    public final void add(final Vector3d vect2, Vector3d result) {
        result.x = x + vect2.x;
        result.y = y + vect2.y;
        result.z = z + vect2.z;
    }

    public final void addToThis(final Vector3d vect2) {
        x += vect2.x;
        y += vect2.y;
        z += vect2.z;
    }

    public final void subtractFromThis(final Vector3d vect2) {
        x -= vect2.x;
        y -= vect2.y;
        z -= vect2.z;
    }

    public final void add(final double num) {
        x += num;
        y += num;
        z += num;
    }

    public final Vector3d subtract(final Vector3d vect2) {
        return subtract(vect2, null);
    }

    /**
     * A null result makes this allocate a new vector; either way the written vector is returned so
     * calls can be chained.
     */
    public final Vector3d subtract(final Vector3d vect2, Vector3d result) {
        if (result == null) {
            result = new Vector3d();
        }
        result.x = x - vect2.x;
        result.y = y - vect2.y;
        result.z = z - vect2.z;

        return result;
    }

    public final Vector3d scale(final double scalar) {
        Vector3d result = new Vector3d();
        result.x = x * scalar;
        result.y = y * scalar;
        result.z = z * scalar;

        return result;
    }

    public final Vector3d scale(final double scalar, Vector3d result) {
        result.x = x * scalar;
        result.y = y * scalar;
        result.z = z * scalar;

        return result;
    }

    public final Vector3d multiply(final double scalar) {
        Vector3d result = new Vector3d();
        result.x = x * scalar;
        result.y = y * scalar;
        result.z = z * scalar;

        return result;
    }

    /**
     * A zero vector divides by 1 instead of 0, so it stays zero rather than becoming NaN; later
     * code such as angleZ relies on that.
     */
    public final void normalize() {
        double magnitude = magnitude();
        if (magnitude == 0.0) {
            magnitude = 1.0;
        }
        x /= magnitude;
        y /= magnitude;
        z /= magnitude;
    }

    public final double magnitude() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public final double lengthSquared() {
        return (x * x + y * y + z * z);
    }

    public final Vector3d midpoint(final Vector3d vect2) {
        return midpoint(vect2, new Vector3d());
    }

    public final Vector3d midpoint(final Vector3d vect2, Vector3d result) {
        result.x = (x + vect2.x) / 2.0;
        result.y = (y + vect2.y) / 2.0;
        result.z = (z + vect2.z) / 2.0;
        return result;
    }

    public final double distance(final Vector3d vect2) {
        double x = vect2.x - this.x;
        double y = vect2.y - this.y;
        double z = vect2.z - this.z;

        return Math.sqrt(x * x + y * y + z * z);

    }

    public final double distanceSquared(final Vector3d vect2) {
        // Same value as distance() squared, without the square root, so it suits comparisons of
        // distances.
        return Math.pow(vect2.z - z, 2) + Math.pow(vect2.y - y, 2) + Math.pow(vect2.x - x, 2);
    }

    /**
     * Ignores z and measures only the separation in the XY plane.
     */
    public final double distance2D(final Vector3d vect2) {
        double x = vect2.x - this.x;
        double y = vect2.y - this.y;

        return Math.sqrt(x * x + y * y);
    }

    public final double distance2D(final double x, final double y) {
        double resultX = x - this.x;
        double resultY = y - this.y;

        return Math.sqrt(resultX * resultX + resultY * resultY);
    }

    public final double dot(final Vector3d vect2) {
        return x * vect2.x + y * vect2.y + z * vect2.z;
    }

    /**
     * Right-handed cross product this × a. Example: X_AXIS.cross(Y_AXIS) gives (0, 0, 1).
     */
    public final Vector3d cross(final Vector3d a) {
        final Vector3d result = new Vector3d();

        result.x = y * a.z - z * a.y;
        result.y = z * a.x - x * a.z;
        result.z = x * a.y - y * a.x;

        return result;
    }

    public final void cross(final Vector3d a, Vector3d result) {
        result.x = y * a.z - z * a.y;
        result.y = z * a.x - x * a.z;
        result.z = x * a.y - y * a.x;
    }

    /**
     * Tests whether this point and p2 lie on the same side of the line through a and b. It crosses
     * the line direction b−a with each point's offset from a; a non-negative dot of the two cross
     * products means the same side. A point exactly on the line counts as the same side.
     */
    public final boolean isOnSameSide(final Vector3d p2, final Vector3d a, final Vector3d b) {
        Vector3d onLine = b.subtract(a, null);
        Vector3d cpHeight = onLine.cross(subtract(a, null));
        Vector3d cpTest = onLine.cross(p2.subtract(a, null));
        return (cpHeight.dot(cpTest) >= 0.0);
    }

    /**
     * This point is inside, or on the edge of, the triangle only when, for each edge, it lies on
     * the same side as the opposite vertex.
     */
    public final boolean isInTriangle(final Vector3d a, final Vector3d b, final Vector3d c) {
        return (isOnSameSide(a, b, c) && isOnSameSide(b, a, c) && isOnSameSide(c, a, b));
    }

    /**
     * acos of the normalized dot product, in radians from 0 to π; a zero-length vector makes the
     * division give NaN.
     */
    public final double angle(final Vector3d vect2) {
        double dotProduct = dot(vect2);
        double magnitude = magnitude() * vect2.magnitude();
        double arcAngle = dotProduct / magnitude;

        return Math.acos(arcAngle);
    }

    /**
     * Returns the signed rotation in the XY plane from this vector to destVect, with z ignored.
     * Example: this (1,0,0) and dest (0,1,0) give a dot of 0 and an angle of π/2. The cross
     * product's z is +1, so the result is −π/2; a counter-clockwise turn comes out negative.
     */
    public final double angleZ(final Vector3d destVect) {
        // we will compute the rotation angle on a plane which is parallel to XY plane and pass the original vector
        Vector3d nowVectorXY = new Vector3d(this);
        nowVectorXY.z = 0;
        nowVectorXY.normalize();
        Vector3d destVectorXY = new Vector3d(destVect);
        destVectorXY.z = 0;
        destVectorXY.normalize();

        double dotProduct = destVectorXY.dot(nowVectorXY);
        double magnitude = nowVectorXY.magnitude() * destVectorXY.magnitude();
        double arcAngle = dotProduct / magnitude;

        // Rounding can push arcAngle slightly beyond ±1, where acos returns NaN; the checks below
        // replace that result.
        double rotateAngle = Math.acos(dotProduct / magnitude);

        // Edge case of vector parallel with Z axis
        if (arcAngle > 1 || magnitude == 0) {
            rotateAngle = 0f;
        }

        if (arcAngle < -1) {
            rotateAngle = Math.PI;
        }

        Vector3d crossVector = nowVectorXY.cross(destVectorXY);
        if (!(crossVector.z <= 0)) {
            rotateAngle *= -1f;
        }

        return rotateAngle;
    }

    /**
     * Skips the magnitude division, so the result is only an angle when both vectors have length
     * 1.
     */
    public final double angleNormed(final Vector3d vect2) { // both vectors must be normalized
        return Math.acos(dot(vect2));
    }

    public double angleWithNormedVector(final Vector3d vect) {
        return Math.acos(this.dot(vect));

    }

    /**
     * Treats both vectors as undirected lines, folding angles over π/2 back so the result lies in
     * [0, π/2]. Example: an acos of 2π/3 returns π/3.
     */
    public double angleWithLine(final Vector3d vect) {
        double result = Math.acos(this.dot(vect));
        if (result > 0.5 * Math.PI) {
            result = Math.PI - result;

        }
        return result;
    }

    /**
     * Treats this vector as the ray direction and normalizes it in place, so the caller's vector
     * is changed. It solves t = (n·planePt − n·rayPt) / (n·dir) and accepts any sign of t, so a
     * plane behind rayPt still yields a point. Example: ray (0,0,10) with direction (0,0,−2)
     * against plane z=0, normal (0,0,1): a=−1, c=−10, t=10, intPt (0,0,0). intPt is written only
     * when true is returned.
     */
    public final boolean intersectPlane(final Vector3d rayPt, final Vector3d planePt, final Vector3d planeNorm,
            Vector3d intPt) {
        boolean result;
        normalize();
        // first check to see if ray is parallel to the plane
        double a = dot(planeNorm);

        // the ray vector must not be perpendicular with the plane's normal, otherwise they will never intersect
        if (a == 0.0) {
            result = false;
        } else {
            // now, solve with the intersection equation
            double b = planeNorm.dot(planePt);
            double c = b - planeNorm.dot(rayPt);
            double t = c / a;

            // calculate the intersection point
            intPt.x = rayPt.x + t * x;
            intPt.y = rayPt.y + t * y;
            intPt.z = rayPt.z + t * z;
            result = true;
        }
        return result;
    }

    /**
     * Special case of intersectPlane for the plane z = 0, where the normal dot reduces to the z
     * component. Example: rayPt (2,0,5) with direction (0,0,−1) gives t=5 and intPt (2,0,0). This
     * vector is normalized in place.
     */
    public boolean intersectXYPlane(final Vector3d rayPt, Vector3d intPt) {
        boolean result;

        normalize();

        // the ray vector must not be perpendicular with the plane's normal, otherwise they will never intersect
        if (z == 0.0) {
            result = false;
        } else {
            // now, solve with the intersection equation
            double t = (0.0 - rayPt.z) / z;

            // calculate the intersection point
            intPt.x = rayPt.x + t * x;
            intPt.y = rayPt.y + t * y;
            intPt.z = rayPt.z + t * z;

            result = true;
        }
        return result;
    }

    /**
     * Same solve as intersectPlane, but a negative t, meaning an intersection behind rayPt,
     * returns false and leaves intPt untouched.
     */
    public final boolean rayItersectPlane(final Vector3d rayPt, final Vector3d planePt, final Vector3d planeNorm,
            Vector3d intPt) {
        boolean result;

        normalize();
        // first check to see if ray is parallel to the plane
        double a = dot(planeNorm);

        // the ray vector must not be perpendicular with the plane's normal, otherwise they will never intersect
        if (a == 0.0) {
            result = false;
        } else {
            // now, solve with the intersection equation
            double b = planeNorm.dot(planePt);
            double c = b - planeNorm.dot(rayPt);
            double t = c / a;

            if (t < 0) {
                result = false;
            } else {
                // calculate the intersection point
                intPt.x = rayPt.x + t * x;
                intPt.y = rayPt.y + t * y;
                intPt.z = rayPt.z + t * z;

                result = true;
            }
        }
        return result;
    }

    /**
     * Builds a fresh rotation matrix about the axis through axisOrigin along axisDir and returns a
     * newly allocated rotated copy; this vector is not changed.
     */
    public final Vector3d rotate(final Vector3d axisOrigin, final Vector3d axisDir, final double radians) {
        Matrix4d rotateMatrix = Matrix4d.identity();

        rotateMatrix.rotate(axisOrigin.x, axisOrigin.y, axisOrigin.z, axisDir.x, axisDir.y, axisDir.z, radians);

        return preMultiply(rotateMatrix, null);
    }

    /**
     * Reuses the caller's matrix through setRotation to avoid allocating one, but overwrites its
     * contents.
     */
    public final Vector3d rotate(final Vector3d axisOrigin, final Vector3d axisDir, final double radians,
            Matrix4d rotateMatrix) {

        rotateMatrix.setRotation(axisOrigin.x, axisOrigin.y, axisOrigin.z, axisDir.x, axisDir.y, axisDir.z, radians);
        return preMultiply(rotateMatrix, null);
    }

    public final void rotate(final Vector3d axisOrigin, final Vector3d axisDir, final double radians,
            Matrix4d rotateMatrix, Vector3d result) {

        rotateMatrix.setRotation(axisOrigin.x, axisOrigin.y, axisOrigin.z, axisDir.x, axisDir.y, axisDir.z, radians);
        preMultiply(rotateMatrix, result);
    }

    /**
     * Rotates counter-clockwise about the Z axis and writes only result.x and result.y, so
     * result.z keeps whatever it held. x and y are saved first so result may be this. Example:
     * (0,1) at π/2 gives (−1, 0).
     */
    public final void rotateZ(final double radians, Vector3d result) {

        final double sinAng = Math.sin(radians);
        final double cosAng = Math.cos(radians);

        final double origX = x;
        final double origY = y;

        result.x = origX * cosAng - origY * sinAng;
        result.y = origX * sinAng + origY * cosAng;
    }

    /**
     * Sets this vector to the +Y axis turned by angleRadians in the XY plane; z is 0 from the
     * copied Y_AXIS.
     */
    public final void setRotatedXYAxis(final double angleRadians) {
        copy(Y_AXIS);
        rotateZ(angleRadians, this);
    }

    /**
     * Copies the original coordinates first, because writing x before computing y and z would feed
     * the new x into later rows.
     */
    public final void preMultiplyThis(final Matrix4d rotMatrix) {

        double[] mtx = rotMatrix.getMtx();

        Vector3d origVect = new Vector3d(this);
        x = origVect.x * mtx[0] + origVect.y * mtx[4] + origVect.z * mtx[8] + mtx[12];
        y = origVect.x * mtx[1] + origVect.y * mtx[5] + origVect.z * mtx[9] + mtx[13];
        z = origVect.x * mtx[2] + origVect.y * mtx[6] + origVect.z * mtx[10] + mtx[14];
    }

    /**
     * Applies the matrix to this point: column-style entries 0–2, 4–6 and 8–10 are the linear
     * part, and 12–14 are added as translation. Passing this as result gives wrong y and z,
     * because x is replaced before those rows read it; use preMultiplyThis instead.
     */
    public final Vector3d preMultiply(final Matrix4d rotMatrix, Vector3d result) {

        if (result == null) {
            result = new Vector3d();
        }

        double[] mtx = rotMatrix.getMtx();

        result.x = x * mtx[0] + y * mtx[4] + z * mtx[8] + mtx[12];
        result.y = x * mtx[1] + y * mtx[5] + z * mtx[9] + mtx[13];
        result.z = x * mtx[2] + y * mtx[6] + z * mtx[10] + mtx[14];

        return result;
    }

    /**
     * The first three entries match preMultiply, and a fourth entry is appended from matrix
     * entries 3, 7, 11 and 15.
     */
    public final double[] fullMultiply(final Matrix4d rotMatrix) {
        double[] result = new double[4];

        double[] mtx = rotMatrix.getMtx();

        result[0] = x * mtx[0] + y * mtx[4] + z * mtx[8] + mtx[12];
        result[1] = x * mtx[1] + y * mtx[5] + z * mtx[9] + mtx[13];
        result[2] = x * mtx[2] + y * mtx[6] + z * mtx[10] + mtx[14];
        result[3] = mtx[3] + mtx[7] + mtx[11] + mtx[15];

        return result;
    }

    /**
     * Builds a 16-value array. Each of the first three groups of four holds this vector scaled by
     * one component of right, followed by that component. The last group holds this vector and 1.
     */
    public final Matrix4d multiply(final Vector3d right) {
        final double[] tip = {x * right.x, y * right.x, z * right.x, right.x, x * right.y, y * right.y, z * right.y,
                right.y, x * right.z, y * right.z, z * right.z, right.z, x, y, z, 1};

        return new Matrix4d(tip);
    }

    /**
     * Projects this point onto the infinite line through the two points, where u is the projection
     * parameter (0 at linePt1, 1 at linePt2). The points must differ; if they are equal,
     * normSquared is 0 and the coordinates come out NaN.
     */
    public final Vector3d closestPointOnLine(final Vector3d linePt1, final Vector3d linePt2) {
        double u = (x - linePt1.x) * (linePt2.x - linePt1.x) + (y - linePt1.y) * (linePt2.y - linePt1.y) + (z - linePt1.z)
                * (linePt2.z - linePt1.z);
        double normSquared = Math.pow(linePt2.subtract(linePt1, null).magnitude(), 2);
        u /= normSquared;

        Vector3d result = new Vector3d();
        result.x = linePt1.x + (linePt2.x - linePt1.x) * u;
        result.y = linePt1.y + (linePt2.y - linePt1.y) * u;
        result.z = linePt1.z + (linePt2.z - linePt1.z) * u;

        return result;
    }

    public final double[] toArray() {
        double[] result;
        result = new double[3];

        result[0] = x;
        result[1] = y;
        result[2] = z;

        return result;
    }

    /**
     * Fills and returns the caller's array, which needs at least three elements.
     */
    public final double[] toArray(double[] out) {
        out[0] = x;
        out[1] = y;
        out[2] = z;
        return out;
    }

    /**
     * Fixed tolerance of 1 per component; non-Vector3d or null arguments return false.
     */
    public final boolean approximates(Object obj) {
        boolean result = false;
        if (obj != null) {
            if (obj instanceof Vector3d) {
                double threshold = 1;
                Vector3d vec = (Vector3d) obj;
                if (Math.abs(x - vec.x) > threshold) {
                    result = false;
                } else if (Math.abs(y - vec.y) > threshold) {
                    result = false;
                } else if (Math.abs(z - vec.z) > threshold) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    public final boolean approximates(Object obj, double threshold) {
        boolean result = false;
        if (obj != null) {
            if (obj instanceof Vector3d) {
                Vector3d vec = (Vector3d) obj;
                if (Math.abs(x - vec.x) > threshold) {
                    result = false;
                } else if (Math.abs(y - vec.y) > threshold) {
                    result = false;
                } else if (Math.abs(z - vec.z) > threshold) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(x);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(z);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return equals(obj, EPSILON);
    }

    /**
     * Compares this Vector3d with another using a double-based threshold (EPSILON).
     * 
     * @see #equalsExactly
     */
    public boolean equals(Object obj, double epsilon) {
        boolean result = true;
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        Vector3d temp = (Vector3d) obj;
        if (Math.abs(x - temp.x) > epsilon) {
            result = false;
        } else if (Math.abs(y - temp.y) > epsilon) {
            result = false;
        } else if (Math.abs(z - temp.z) > epsilon) {
            result = false;
        }

        return result;
    }

    /**
     * Compares this Vector3d with another using the doubleToLongBits methods.
     * 
     * @see #equals
     */
    public boolean equalsExactly(Object obj) {
        boolean result = true;
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        Vector3d temp = (Vector3d) obj;
        if (Double.doubleToLongBits(x) != Double.doubleToLongBits(temp.x)) {
            return false;
        } else if (Double.doubleToLongBits(y) != Double.doubleToLongBits(temp.y)) {
            return false;
        } else if (Double.doubleToLongBits(z) != Double.doubleToLongBits(temp.z)) {
            return false;
        }

        return result;
    }

    public final String toString(NumberFormat format) {
        return "[" + format.format(x) + ", " + format.format(y) + ", " + format.format(z) + "]";
    }

    public final boolean isZero() {
        // Exact test with no tolerance; a tiny value such as 1e-12 is not zero here.
        return (x == 0.0 && y == 0.0 && z == 0.0);
    }

    public Vector3d negate() {
        // Returns a new negated vector and leaves this one unchanged.
        return this.multiply(-1.0);
    }

}
