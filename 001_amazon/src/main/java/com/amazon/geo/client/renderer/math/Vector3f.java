package com.amazon.geo.client.renderer.math;

/**
 * Mutable 3D float vector that callers fill in place.
 */
public class Vector3f {

    /**
     * The fields are public and written directly; there are no accessors.
     */
    public float x;

    public float y;

    public float z;
}
