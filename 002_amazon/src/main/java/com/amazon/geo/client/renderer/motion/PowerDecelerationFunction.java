/*
 * Eases a 0..1 fraction as 1−(1−t)², fast at first and then slowing: t 0.5 gives 0.75, and t 1
 * gives 1.
 */
package com.amazon.geo.client.renderer.motion;

public class PowerDecelerationFunction implements AccelerationFunction {
    private final static double UX_DECELERATE_EXPONENT = 2.0;

    @Override
    public float getTForFloat(final float t) {
        assert t >= 0 && t <= 1 : "PowerDecelerationFunction: fraction should be from 0..1.";
        return (float) (1 - Math.pow(1 - t, UX_DECELERATE_EXPONENT));
    }
}
