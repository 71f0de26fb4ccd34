/*
 * Fills SteppedCameraArc's point table with a straight-line camera path from start, spaced by an
 * acceleration function. The target is whichever of end, end shifted by +worldSize in x, or end
 * shifted by −worldSize lies closest to start. The path may therefore cross the wrap seam and
 * finish outside the world's x range.
 */
package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.renderer.math.Vector3d;

public class LinearPath extends SteppedCameraArc {
    private final Vector3d ray, destinationPlusWorld, destinationMinusWorld;

    public LinearPath() {
        super();
        ray = new Vector3d();
        destinationPlusWorld = new Vector3d();
        destinationMinusWorld = new Vector3d();
    }

    public void setParams(
            final Vector3d start,
            final Vector3d end,
            final int numSteps,
            final AccelerationFunction accelFunc,
            final double worldSize
    ) {
        this.numSteps = numSteps;
        assert this.numSteps <= SteppedCameraArc.MAX_STEPS;
        this.points = this.pointsCached;
        for (int i = 0; i <= numSteps; i++) {
            this.points[i][0] = 0;
            this.points[i][1] = 0;
            this.points[i][2] = 0;
        }

        destinationPlusWorld.set(end.x + worldSize, end.y, end.z);
        destinationMinusWorld.set(end.x - worldSize, end.y, end.z);
        double distance = end.distance(start);
        final double distancePlus = destinationPlusWorld.distance(start);
        final double distanceMinus = destinationMinusWorld.distance(start);

        // For example, with worldSize 100, start x 90 and end x 10, the distances are 80, 20 (x
        // 110) and 180 (x −90), so the ray aims at x 110. Ties go to a shifted copy.
        if ((distance < distancePlus) && (distance < distanceMinus)) {
            end.subtract(start, ray);
        } else {
            if (distancePlus < distanceMinus) {
                destinationPlusWorld.subtract(start, ray);
                distance = distancePlus;
            }
            else {
                destinationMinusWorld.subtract(start, ray);
                distance = distanceMinus;
            }
        }
        ray.normalize();

        // Each step i takes t = i/numSteps, eases it, and moves that fraction of the chosen
        // distance along the unit ray; step 150 of 300 gives t = 0.5.
        for (int i = 0; i <= numSteps; i++) {
            final float t = (float)i / (float)numSteps;
            final double newT = accelFunc.getTForFloat(t);
            final double magnitude = newT * distance;
            this.points[i][0] = start.x + ray.x * magnitude;
            this.points[i][1] = start.y + ray.y * magnitude;
            this.points[i][2] = start.z + ray.z * magnitude;
        }
    }
}
