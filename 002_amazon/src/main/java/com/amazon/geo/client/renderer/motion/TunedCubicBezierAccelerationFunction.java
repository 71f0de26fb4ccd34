/*
 * Eases a fraction through a cubic Bézier curve from (0,0) to (1,1) with control points (x1,y1)
 * and (x2,y2), precomputed as 3000 x,y samples. Lookup searches the x samples and returns the
 * matching y sample.
 */
package com.amazon.geo.client.renderer.motion;

import java.util.Arrays;

public class TunedCubicBezierAccelerationFunction implements AccelerationFunction {
    private static final int LOOKUP_STEPS = 3000;

    private float[] xLookup;
    private float[] yLookup;

    public TunedCubicBezierAccelerationFunction(
            final float x1, final float y1, final float x2, final float y2
    ) {
        xLookup = new float[LOOKUP_STEPS];
        yLookup = new float[LOOKUP_STEPS];

        final float x0 = 0, y0 = 0, x3 = 1, y3 = 1;

        for (int i = 0; i < LOOKUP_STEPS; i++) {
            final float t = i / (float)(LOOKUP_STEPS - 1);
            final float t_inv = (1 - t);
            final float t2 = t * t, t_inv2 = t_inv * t_inv;
            final float p0 = t_inv2 * t_inv;
            final float p1 = 3 * t_inv2 * t;
            final float p2 = 3 * t2 * t_inv;
            final float p3 = t2 * t;
            xLookup[i] = x0 * p0 + x1 * p1 + x2 * p2 + x3 * p3;
            yLookup[i] = y0 * p0 + y1 * p1 + y2 * p2 + y3 * p3;
        }
    }

    @Override
    public float getTForFloat(final float fraction) {
        // Binary search needs xLookup to be ascending, which holds when x grows with the curve
        // parameter.
        int lastSmallerValueIndex = Arrays.binarySearch(xLookup, fraction);

        // binarySearch returns -(insertion point) - 1 when there is no exact match;
        // recover the insertion point from it.
        if (lastSmallerValueIndex < 0) {
            final int insertionIndex = lastSmallerValueIndex;
            // The insertion point is the first sample whose x is above the fraction. Its y is
            // returned as is, with no interpolation.
            lastSmallerValueIndex = 0 - (insertionIndex + 1);
        }

        // A fraction above the last x gives index 3000, which is clamped to 2999 and returns y 1.
        lastSmallerValueIndex = Math.max(Math.min(
                lastSmallerValueIndex, LOOKUP_STEPS - 1
        ), 0);

        return yLookup[lastSmallerValueIndex];
    }
}
