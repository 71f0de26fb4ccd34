/*
 * Uses hand-computed expectations to check the renderer's vector, quaternion and matrix helpers
 * and Projector's perspective and screen conversions. Matrices are 16-element arrays in
 * column-major order, with the translation in indices 12 to 14. The private camera helper composes
 * a perspective projection, a quaternion orientation and an eye translation into one
 * model-view-projection array. Both the round-trip check and the overhead check use it.
 */
package com.amazon.geo.client.renderer.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The camera math against known values: rotation, inversion, perspective, the project/unproject
 * round trip (screen y downward) and interpolation ends.
 */
public class CameraMathTest {

    /**
     * Tolerance for checks done in doubles; paths that go through floats or matrix inversion use
     * looser ones.
     */
    private static final double EPS = 1e-9;

    @Test
    public void rotationsAreRightHandedAboutAnAxisThroughItsOrigin() {
        // A quarter turn about +Z through (1, 1, 0) takes (2, 1, 0) to (1, 2, 0).
        Vector3d turned = new Vector3d(2, 1, 0).rotate(new Vector3d(1, 1, 0), Vector3d.Z_AXIS, Math.PI / 2);
        // Compared with a tolerance because the sine and cosine of π/2 are not exact in doubles.
        assertTrue(turned.toString(), turned.equals(new Vector3d(1, 2, 0), EPS));

        // The same turn as a quaternion takes +X to +Y; a product applies its right factor first.
        Quaternion quarterZ = new Quaternion();
        quarterZ.fromAngleAxis(Vector3d.Z_AXIS, Math.PI / 2);
        Quaternion quarterX = new Quaternion();
        quarterX.fromAngleAxis(Vector3d.X_AXIS, Math.PI / 2);
        Quaternion xAfterZ = new Quaternion();
        // multiply(a, b, out) writes a·b; with quarterX on the left, the Z turn acts first, as the
        // trace below shows.
        Quaternion.multiply(quarterX, quarterZ, xAfterZ);
        double[] m = new double[16];
        xAfterZ.toMatrix4(m);
        // +X -> (Z turn) +Y -> (X turn) +Z
        Vector3d x = new Vector3d(1, 0, 0);
        x.preMultiplyThis(new Matrix4d(m));
        assertTrue(x.toString(), x.equals(Vector3d.Z_AXIS, EPS));
        // A pure rotation leaves the homogeneous corner at exactly 1.
        assertEquals(1.0, m[15], 0.0);
    }

    @Test
    public void inverseUndoesTheMatrixAndSingularMatricesAreRefused() {
        Matrix4d rotation = Matrix4d.identity();
        rotation.setRotation(3, -2, 5, 1, 2, 3, 0.7);
        double[] m = rotation.getMtx();
        m[0] *= 2; // not orthogonal any more
        // invertMatrix returns whether it succeeded and writes the inverse into the second array.
        double[] inverse = new double[16];
        assertTrue(Maths.invertMatrix(m, inverse));

        // multMatrices_dfd takes its second operand as floats, so m is narrowed first; that
        // rounding is why the identity check allows 1e-6.
        float[] mAsFloat = new float[16];
        for (int i = 0; i < 16; i++) {
            mAsFloat[i] = (float) m[i];
        }
        double[] product = new double[16];
        Maths.multMatrices_dfd(inverse, mAsFloat, product);
        assertArrayEquals(Matrix4d.identity().getMtx(), product, 1e-6);

        // Zeroing one diagonal entry of the identity gives determinant 0, which invertMatrix must
        // refuse by returning false.
        double[] singular = Matrix4d.identity().getMtx();
        singular[5] = 0;
        assertFalse(Maths.invertMatrix(singular, new double[16]));
    }

    @Test
    public void perspectiveMatchesGluPerspective() {
        float[] p = new float[16];
        // With fov 90, f = 1/tan(45°) = 1, so x scales by f/aspect = 0.5 and y by 1; near 1 and
        // far 100 give (far+near)/(near−far) = −101/99 and 2·far·near/(near−far) = −200/99.
        Projector.perspectiveFOV(90, 2, 1, 100, p);
        float[] expected = { 0.5f, 0, 0, 0, 0, 1, 0, 0, 0, 0, -101f / 99f, -1, 0, 0, -200f / 99f, 0 };
        assertArrayEquals(expected, p, 1e-6f);
    }

    @Test
    public void projectAndUnprojectRoundTripWithScreenYDownward() {
        // A camera 1000 above (500, 500), pitched 30 degrees towards +y and rolled 20 degrees,
        // built as the prefetcher builds its view.
        Vector3d eye = new Vector3d(500, 500, 1000);
        int[] viewport = { 0, 0, 800, 600 };
        double[] mvp = camera(eye, Math.toRadians(30), Math.toRadians(20), viewport);
        double[] mvpInverse = new double[16];
        assertTrue(Maths.invertMatrix(mvp, mvpInverse));

        float[] screen = new float[3];
        // Projects the world point (650, 900, 0) to screen x, y and depth.
        Projector.convertWorldToScreen(650, 900, 0, mvp, viewport, screen);
        Vector3d back = new Vector3d();
        // Maps screen x and y back to the world with a third argument of 0, which must recover the
        // point to 1e-3.
        Projector.convertScreenToWorld(screen[0], screen[1], 0, mvpInverse, viewport, back);
        assertTrue(back.toString(), back.equals(new Vector3d(650, 900, 0), 1e-3));

        Vector3d unprojected = new Vector3d();
        Projector.unproject(screen[0], screen[1], screen[2], mvpInverse, viewport, unprojected);
        // The depth is a float, so this way back is less exact.
        assertTrue(unprojected.toString(), unprojected.equals(new Vector3d(650, 900, 0), 1e-2));

        // Looking straight down with north up: the point below is the centre, north is higher
        // on screen (smaller y) and east is to the right.
        double[] flat = camera(eye, 0, 0, viewport);
        // The viewport centre is (800/2, 600/2) = (400, 300).
        Projector.convertWorldToScreen(500, 500, 0, flat, viewport, screen);
        assertEquals(400, screen[0], 1e-3);
        assertEquals(300, screen[1], 1e-3);
        // (600, 600) lies towards +x and +y from the eye's ground point, so screen x grows and
        // screen y shrinks.
        Projector.convertWorldToScreen(600, 600, 0, flat, viewport, screen);
        assertTrue(screen[0] > 400 && screen[1] < 300);
    }

    @Test
    public void interpolationHoldsItsEndsAndAnglesFoldIntoHalfOpenRange() {
        // interpolate(t, t0, t1, v0, v1) is linear in between, so t = 3 lies halfway and gives 15;
        // a t outside [t0, t1] clamps to the nearer end.
        assertEquals(10, Maths.interpolate(2, 2, 4, 10, 20), EPS);
        assertEquals(15, Maths.interpolate(3, 2, 4, 10, 20), EPS);
        assertEquals(20, Maths.interpolate(4, 2, 4, 10, 20), EPS);
        assertEquals(10, Maths.interpolate(-5, 2, 4, 10, 20), EPS);
        // The clamp also holds when the values decrease, as here from 1 to 0.
        assertEquals(0, Maths.interpolate(9, 2, 4, 1, 0), EPS);

        // Both π and −π give π, so the range is (−π, π]; 7π/2 − 4π = −π/2.
        assertEquals(Math.PI, Maths.normalizeAnglePI(Math.PI), EPS);
        assertEquals(Math.PI, Maths.normalizeAnglePI(-Math.PI), EPS);
        assertEquals(-Math.PI / 2, Maths.normalizeAnglePI(7 * Math.PI / 2), EPS);

        // 37 rounds up to 64, and a power of two comes back unchanged.
        assertEquals(64, Maths.nextPowerOf2(37));
        assertEquals(64, Maths.nextPowerOf2(64));
    }

    /**
     * Builds a view the way a camera at eye sees it, with angles negated so that the view matrix
     * undoes the camera's turn.
     */
    private static double[] camera(Vector3d eye, double pitch, double roll, int[] viewport) {
        float[] projection = new float[16];
        // A 40 degree field, aspect 800/600, near 10 and far 10000, which covers an eye 1000 above
        // the ground.
        Projector.perspectiveFOV(40, (double) viewport[2] / viewport[3], 10, 10000, projection);
        Quaternion rollQuat = new Quaternion();
        rollQuat.fromAngleAxis(Vector3d.Z_AXIS, -roll);
        Quaternion pitchQuat = new Quaternion();
        pitchQuat.fromAngleAxis(Vector3d.X_AXIS, -pitch);
        Quaternion orientation = new Quaternion();
        // The right factor applies first, so the roll acts before the pitch.
        Quaternion.multiply(pitchQuat, rollQuat, orientation);
        double[] modelview = new double[16];
        orientation.toMatrix4(modelview);
        for (int row = 0; row < 3; row++) {
            // modelview[row], [4+row] and [8+row] form row number row of the rotation, so this
            // writes −R·eye into the translation column.
            modelview[12 + row] = -(modelview[row] * eye.x + modelview[4 + row] * eye.y + modelview[8 + row] * eye.z);
        }
        double[] mvp = new double[16];
        // The projection stays in floats to match the mixed signature of multMatrices_dfd.
        Maths.multMatrices_dfd(modelview, projection, mvp);
        return mvp;
    }
}
