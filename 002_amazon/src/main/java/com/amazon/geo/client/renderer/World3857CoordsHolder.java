/*
 * Holds four two-element double arrays, one per corner (far/near, left/right); each is allocated
 * once in the constructor and the getters return it by reference, so callers can write coordinates
 * into it in place.
 */
package com.amazon.geo.client.renderer;

/**
 * Holds the four corner coordinates (far/near, left/right) as two-element arrays.
 */
public class World3857CoordsHolder {

    public World3857CoordsHolder() {
        farLeft = new double[2];
        farRight = new double[2];
        nearLeft = new double[2];
        nearRight = new double[2];
    }


    /**
     * Returns the stored array itself, not a copy, so writes through it change this holder.
     */
    public double[] getFarLeft() {
        return farLeft;
    }

    public double[] getFarRight() {
        return farRight;
    }

    public double[] getNearLeft() {
        return nearLeft;
    }

    public double[] getNearRight() {
        return nearRight;
    }

    private final double[] farLeft;
    private final double[] farRight;

    private final double[] nearLeft;
    private final double[] nearRight;
}
