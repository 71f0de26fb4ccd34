/*
 * Holds a precomputed table of camera positions, one per step plus the end point, and serves them
 * by step index or by a 0..1 fraction. Subclasses fill pointsCached and point points at it. Until
 * then, lookups return null and translate does nothing.
 */
package com.amazon.geo.client.renderer.motion;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.MapCameraInterface;

public class SteppedCameraArc implements CameraArc {
    protected static final int MAX_STEPS = 1000;
    protected final double[][] pointsCached;
    protected double[][] points;

    public int numSteps;
    public int currentStep;

    public SteppedCameraArc() {
        this.pointsCached = new double[MAX_STEPS][3];
        this.currentStep = 0;
        for (int i = 0; i < this.pointsCached.length; i++) {
            this.pointsCached[i] = new double[3];
        }
    }

    @Override
    public void translate(final double amountX, final double amountY) {
        // Shifts only x and y, over rows 0 through numSteps.
        if (this.points != null) {
            for (int i = 0; i < this.numSteps + 1; i++) {
                this.points[i][0] += amountX;
                this.points[i][1] += amountY;
            }
        }
    }

    public double t() {
        return this.currentStep / (double)this.numSteps;
    }

    @Override
    public double[] updateForT(final double t, final MapCameraInterface mapCameraInterface) {
        // Floors numSteps·t to a step index: with 300 steps, t 0.5 gives step 150 and t 1 gives
        // the final point, 300.
        return updateForStep((int) Math.floor(this.numSteps * t), mapCameraInterface);
    }

    @ThreadRestricted("Renderer")
    public double[] updateForStep(final int step, final MapCameraInterface mapCameraInterface) {
        double[] returnValue = null;
        // A step outside 0..numSteps returns null and leaves currentStep unchanged.
        if (this.points != null && step <= this.numSteps && step >= 0) {
            this.currentStep = step;
            returnValue = points[step];
        }
        return returnValue;
    }

}
