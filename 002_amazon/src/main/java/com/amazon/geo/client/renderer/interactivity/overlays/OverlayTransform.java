package com.amazon.geo.client.renderer.interactivity.overlays;

/**
 * Represents transform properties that can be applied to an overlay.
 */
public class OverlayTransform {

    /** The rotation angles */
    private float mRotateZ;
    private float mRotateX;

    /** The translation values */
    private final double[] mTranslation = new double[3];

    /** The scale values */
    private final float[] mScale = new float[] {
            1, 1, 1
    };

    /** The animation duration */
    private float mDuration;

    /**
     * Constructor
     *
     * @param translation The translation values
     * @param scale The scale values
     * @param rotateZ The rotation angle around Z
     * @param duration The animation duration
     * @param rotateX The rotation angle around X
     */
    public OverlayTransform(double[] translation, float[] scale, float rotateZ, float duration,
            float rotateX) {
        // Translation may have two or three values; more than three overflows the fixed array.
        mRotateZ = rotateZ;
        mRotateX = rotateX;
        mDuration = duration;
        System.arraycopy(translation, 0, mTranslation, 0,
                translation.length);
        // With two values the Z translation is set to zero explicitly, e.g. {x, y} becomes {x, y,
        // 0}.
        if (translation.length == 2) {
            mTranslation[2] = 0;
        }
        // Exactly three scale values are copied, so the scale array must hold at least three; the
        // default 1,1,1 is always overwritten.
        System.arraycopy(scale, 0, mScale, 0, mScale.length);
    }

    /**
     * Duration zero and X rotation zero are used when not given.
     */
    public OverlayTransform(double[] translation, float[] scale, float rotateZ) {
        this(translation, scale, rotateZ, 0);
    }

    public OverlayTransform(double[] translation, float[] scale, float rotateZ, float duration) {
        this(translation, scale, rotateZ, duration, 0);
    }

    /**
     * @return The rotation angle around Z
     */
    public float getRotateZ() {
        return mRotateZ;
    }

    /**
     * @return The translation values
     */
    public double[] getTranslation() {
        // Returns the internal array, not a copy; changes by the caller alter this transform.
        return mTranslation;
    }

    /**
     * @return The scale values
     */
    public float[] getScale() {
        return mScale;
    }

    /**
     * @return The animation duration
     */
    public float getDuration() {
        return mDuration;
    }

    /**
     * @return The rotation angle around X
     */
    public float getRotateX() {
        return mRotateX;
    }
}
