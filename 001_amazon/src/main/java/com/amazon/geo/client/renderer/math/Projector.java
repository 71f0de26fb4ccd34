package com.amazon.geo.client.renderer.math;

import java.util.Arrays;

/**
 * Conversions between world and screen coordinates through column-major camera matrices. Screen y
 * grows downward from the top of the viewport {x, y, width, height}; depth 0 is the near plane
 * and 1 the far plane.
 */
public final class Projector {

    private Projector() {
    }

    /**
     * Writes a perspective projection (as gluPerspective) into out.
     *
     * @param fovY vertical field of view in degrees
     */
    public static void perspectiveFOV(double fovY, double aspect, double near, double far, float[] out) {
        // f is the cotangent of half the field of view: 90 degrees gives f = 1.
        final double f = 1.0 / Math.tan(Math.toRadians(fovY) / 2.0);
        Arrays.fill(out, 0f);
        out[0] = (float) (f / aspect);
        out[5] = (float) f;
        // Maps the near plane to -1 and the far plane to +1; out[11] = -1 makes w = -z.
        out[10] = (float) ((far + near) / (near - far));
        out[11] = -1f;
        out[14] = (float) (2.0 * far * near / (near - far));
    }

    /**
     * Maps a screen point and depth back to world coordinates.
     *
     * @param mvpInverse inverse of the model-view-projection matrix
     */
    public static void unproject(double winX, double winY, double winZ, double[] mvpInverse, int[] viewport,
            Vector3d out) {
        final double x = (winX - viewport[0]) / viewport[2] * 2.0 - 1.0;
        // Flipped, because screen y grows downward while normalized y grows upward.
        final double y = 1.0 - (winY - viewport[1]) / viewport[3] * 2.0;
        // Depth 0..1 becomes -1..1 in normalized coordinates.
        final double z = winZ * 2.0 - 1.0;
        final double[] m = mvpInverse;
        // Dividing by w undoes the perspective; a w of 0 gives infinite coordinates.
        final double w = m[3] * x + m[7] * y + m[11] * z + m[15];
        out.x = (m[0] * x + m[4] * y + m[8] * z + m[12]) / w;
        out.y = (m[1] * x + m[5] * y + m[9] * z + m[13]) / w;
        out.z = (m[2] * x + m[6] * y + m[10] * z + m[14]) / w;
    }

    /**
     * Projects a world point; out receives screen x, screen y and depth.
     *
     * @param mvp the model-view-projection matrix
     */
    public static void convertWorldToScreen(double x, double y, double z, double[] mvp, int[] viewport,
            float[] out) {
        final double[] m = mvp;
        final double w = m[3] * x + m[7] * y + m[11] * z + m[15];
        final double ndcX = (m[0] * x + m[4] * y + m[8] * z + m[12]) / w;
        final double ndcY = (m[1] * x + m[5] * y + m[9] * z + m[13]) / w;
        final double ndcZ = (m[2] * x + m[6] * y + m[10] * z + m[14]) / w;
        out[0] = (float) (viewport[0] + (ndcX + 1.0) / 2.0 * viewport[2]);
        // Flipped back so that y grows downward from the viewport's top.
        out[1] = (float) (viewport[1] + (1.0 - ndcY) / 2.0 * viewport[3]);
        out[2] = (float) ((ndcZ + 1.0) / 2.0);
    }

    /**
     * Intersects the view ray through a screen point with the plane z = worldZ.
     *
     * @param mvpInverse inverse of the model-view-projection matrix
     */
    public static void convertScreenToWorld(float screenX, float screenY, double worldZ, double[] mvpInverse,
            int[] viewport, Vector3d out) {
        final Vector3d near = new Vector3d();
        final Vector3d far = new Vector3d();
        // The points under the screen position on the near and far planes define the view ray.
        unproject(screenX, screenY, 0.0, mvpInverse, viewport, near);
        unproject(screenX, screenY, 1.0, mvpInverse, viewport, far);
        // The fraction of the way from near to far at which z reaches worldZ; a ray parallel to
        // the plane divides by zero.
        final double t = (worldZ - near.z) / (far.z - near.z);
        out.x = near.x + t * (far.x - near.x);
        out.y = near.y + t * (far.y - near.y);
        out.z = worldZ;
    }
}
