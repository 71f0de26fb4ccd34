package com.amazon.geo.client.renderer.math;

/**
 * Axis-aligned rectangle in world coordinates. Left may be greater than right when the box
 * crosses the world's horizontal seam.
 */
public class BoundingBox {

    private final double left;
    private final double right;
    private final double bottom;
    private final double top;

    /**
     * Edges are stored as given and no order is enforced, so a box crossing the seam is written
     * with left greater than right.
     */
    public BoundingBox(double left, double right, double bottom, double top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }

    public double getLeft() {
        return left;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    public double getTop() {
        return top;
    }

    /**
     * Negative for a box crossing the seam, because left then exceeds right.
     */
    public double getWidth() {
        return right - left;
    }

    public double getHeight() {
        // Positive only while top is above bottom.
        return top - bottom;
    }

    /**
     * @return the x of the centre
     */
    public double getX() {
        return (left + right) / 2.0;
    }

    /**
     * @return the y of the centre
     */
    public double getY() {
        return (bottom + top) / 2.0;
    }

    @Override
    public String toString() {
        return "[left=" + left + ", right=" + right + ", bottom=" + bottom + ", top=" + top + "]";
    }
}
