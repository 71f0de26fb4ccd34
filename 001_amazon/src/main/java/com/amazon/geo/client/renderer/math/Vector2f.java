package com.amazon.geo.client.renderer.math;

/**
 * Mutable 2D float vector, used for screen points and offsets.
 */
public class Vector2f {

    public float x;

    public float y;

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
