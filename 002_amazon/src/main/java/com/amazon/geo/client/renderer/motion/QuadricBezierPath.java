/*
 * Builds a raised camera path as a five-point Bernstein curve of degree four, sampled at
 * NUM_STEPS+1 eased parameters into the inherited point table. Control point 0 is the start and
 * point 4 is the chosen end. Points 1 to 3 sit at the given fractions along the start-to-end line
 * and are lifted in z by arcHeights. As in LinearPath, the end is replaced by its copy shifted
 * ±worldSize in x when that copy is closer to the start.
 */
package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.renderer.math.Vector3d;

public class QuadricBezierPath extends SteppedCameraArc {
    private static final int NUM_STEPS = 300;
    private final Vector3d[] controls;
    private final Vector3d[] scratch;
    private final double[] B;
    private final Vector3d destination, destinationPlusWorld, destinationMinusWorld;

    public QuadricBezierPath() {
        super();
        controls = new Vector3d[5];
        scratch = new Vector3d[3];
        B = new double[5];
        destination = new Vector3d();
        destinationPlusWorld = new Vector3d();
        destinationMinusWorld = new Vector3d();
    }

    public void setParams(
            final Vector3d start,
            final Vector3d end,
            final AccelerationFunction accelFunc,
            final double[] arcHeights,
            final double[] controlPoints,
            final double worldSize
    ) {
        // New control and scratch vectors are allocated on every call.
        for (int i = 0; i < controls.length; i++) {
            controls[i] = new Vector3d();
        }

        for (int i = 0; i < scratch.length; i++) {
            scratch[i] = new Vector3d();
        }
        // The step count is always NUM_STEPS; this path takes no step count from the caller.
        this.numSteps = NUM_STEPS;
        assert this.numSteps <= SteppedCameraArc.MAX_STEPS;
        this.points = this.pointsCached;
        // Zeroing is required because the sampling loop adds weighted control points into each row
        // with +=. Without it, the new path would be stacked onto the previous one.
        for (int i = 0; i <= this.numSteps; i++) {
            this.points[i][0] = 0;
            this.points[i][1] = 0;
            this.points[i][2] = 0;
        }

        destinationPlusWorld.set(end.x + worldSize, end.y, end.z);
        destinationMinusWorld.set(end.x - worldSize, end.y, end.z);

        final double distance = end.distance(start);
        final double newDistancePlus = destinationPlusWorld.distance(start);
        final double newDistanceMinus = destinationMinusWorld.distance(start);

        if ((distance < newDistancePlus) && (distance < newDistanceMinus)) {
            findControlPoints(start, end, arcHeights, controlPoints);
        } else {
            if (newDistancePlus < newDistanceMinus) {
                findControlPoints(start, destinationPlusWorld, arcHeights, controlPoints);
            }
            else {
                findControlPoints(start, destinationMinusWorld, arcHeights, controlPoints);
            }
        }

        // The five weights sum to 1, so newT 0 yields the start and newT 1 yields the chosen end.
        // At newT 0.5 the weights are 1/16, 4/16, 6/16, 4/16 and 1/16.
        for (int i = 0; i <= this.numSteps; i++) {
            final float t = (float)i / (float)numSteps;
            final double newT = accelFunc.getTForFloat(t);
            final double tm = 1 - newT;
            this.B[0] = tm * tm * tm * tm;
            this.B[1] = 4 * newT * tm * tm * tm;
            this.B[2] = 6 * newT * newT * tm * tm;
            this.B[3] = 4 * newT * newT * newT * tm;
            this.B[4] = newT * newT * newT * newT;
            final double[] currentVec = points[i];
            for (int p = 0; p < 5; p++) {
                currentVec[0] += this.controls[p].x * this.B[p];
                currentVec[1] += this.controls[p].y * this.B[p];
                currentVec[2] += this.controls[p].z * this.B[p];
            }
        }
        // Stores the caller's end, not the shifted copy, even when the points run to the shifted
        // destination.
        this.destination.copy(end);
    }

    private void findControlPoints(
            final Vector3d start,
            final Vector3d end,
            final double[] arcHeights,
            final double[] controlPoints
    ) {
        // For example, fraction 0.25 with start (0,0,0), end (100,0,0) and arc height 10 puts
        // control 1 at (25,0,10).
        final double startFactor = controlPoints[0];
        final Vector3d startToEndVector = scratch[0];
        end.subtract(start, startToEndVector);
        startToEndVector.scale(startFactor, startToEndVector);
        final Vector3d start1Coord = controls[1];
        startToEndVector.add(start, start1Coord);

        final double midFactor0 = controlPoints[1];
        final Vector3d midCoord0 = scratch[1];
        end.subtract(start, midCoord0);
        midCoord0.scale(midFactor0, midCoord0);
        final Vector3d mid0Coord = controls[2];
        midCoord0.add(start, mid0Coord);

        final double midFactor1 = controlPoints[2];
        final Vector3d midCoord1 = scratch[2];
        end.subtract(start, midCoord1);
        midCoord1.scale(midFactor1, midCoord1);
        final Vector3d mid1Coord = controls[3];
        midCoord1.add(start, mid1Coord);

        start1Coord.z += arcHeights[0];
        mid0Coord.z += arcHeights[1];
        mid1Coord.z += arcHeights[2];

        controls[0].copy(start);
        controls[4].copy(end);
    }

    public Vector3d getDestination() {
        return this.destination;
    }
}
