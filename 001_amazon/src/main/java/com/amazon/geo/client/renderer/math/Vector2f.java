package com.amazon.geo.client.renderer.math;

/**
 * Mutable 2D float vector, used for screen points and offsets.
 */
public class Vector2f {

    public float x;

    public float y;

    /**
     * Takes doubles (such as touch coordinates) and keeps them as floats.
     */
    public Vector2f(double x, double y) {
        // Narrowing to float keeps only about seven significant digits.
        this.x = (float) x;
        this.y = (float) y;
    }
}
