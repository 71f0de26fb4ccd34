package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * The ZoomArc class contains functions to compute a zoom arc from an intersection point on
 * the ground plane of the 3D scene. The arc computed by this class starts at the current map
 * camera eye position and extends towards the specified intersection point on the ground.
 * <p>
 * A zoom gesture will zoom the map camera along the arc defined by the start point and the
 * defined ending point on the ground plane.
 */
public final class ZoomArc extends SteppedCameraArc {
    private static final String TAG = MapsLog.getTag(ZoomArc.class);

    // after this step, the per-step magnitude starts to decay.
    private static final double SMOOTHING = 50;
    static final double kZoomArcDampeningFactor = 105.0;

    /**
     * Mutable variables.
     */
    private double mag;
    private int lastStep;
    private boolean zoomingIn;

    private final Vector3d zoomForward;
    private final Vector3d motionGuidedForward;
    private final MotionGuides motionGuides;

    private final double[] tValues;
    private final Vector3d lastPosition;
    private final Vector3d start;

    // We reuse this as a scratch to avoid allocations.
    private final Vector3d scratch;

    public ZoomArc(Vector3d start, Vector3d direction, boolean zoomingIn, int steps) {
        // We add 1 for the map camera starting position.
        this.numSteps = steps;
        // numSteps is the caller's step count; points and tValues hold one more entry so index 0
        // can be the camera start and index steps the last point.
        assert numSteps <= MAX_STEPS;
        this.points = new double[steps + 1][3];
        this.zoomForward = new Vector3d();
        this.motionGuidedForward = new Vector3d();
        this.motionGuides = new MotionGuides();

        // Calculate some time values to generate non-linear ease in/ease out.
        this.tValues = new double[steps + 1];
        // Ease-out table: steps up to SMOOTHING keep t = 1, later steps fall off logarithmically
        // to 0 at the last step. With steps = 100, step 60 gives 1 - ln(10)/ln(50), about 0.41. It
        // needs steps > SMOOTHING + 1, or the log divisor is zero or undefined.
        for (int i = 0; i <= steps; i++) {
            double t = 1.0d;
            if (i > SMOOTHING) {
                t = 1.0d - Math.log(i - SMOOTHING) / Math.log(steps - SMOOTHING);
            }
            tValues[i] = t;
        }

        this.lastPosition = new Vector3d();
        this.start = new Vector3d();
        this.scratch = new Vector3d();

        // We set the magnitude to 0 to start so that the camera doesn't immediately move when it
        // receives its first pan update.
        reset(start, direction, 0, zoomingIn);
    }

    /**
     * Per-step distance: the base magnitude times the ease-out factor, the MotionGuides multiplier
     * and an accelerant. The accelerant only rises (2.75 from step 35, 3 from step 45) when
     * zooming in; zooming out always uses 2.5.
     */
    private double magnitudeWithStep(int step, double motionGuidedMultiplier) {
        double t = tValues[step];

        double accelerant = 2.5;
        if (zoomingIn) {
            if (step < 15) {
                accelerant = 2.5;
            } else if (step < 25) {
                accelerant = 2.5;
            } else if (step < 35) {
                accelerant = 2.75;
            } else if (step < 45) {
                accelerant = 3;
            } else {
                accelerant = 3;
            }
        }
        return mag * t * motionGuidedMultiplier * accelerant;
    }

    @Override
    public double t() {
        // Fraction of the arc completed, in 0..1 once a step has run and while lastStep stays
        // within numSteps.
        return lastStep / (double) numSteps;
    }

    /**
     * Updates the newPosition vector from lastPosition, keeping the z value between floor and ceiling.
     * @param camera The camera providing the floor and ceiling.
     * @param lastPosition The old position.
     * @param newPosition Receives the new position.
     * @param forward The forward direction.
     * @param mag Magnitude to update the position.
     */
    private void updatePositionRespectingFloorAndCeiling(MapCameraInterface camera,
                                                         Vector3d lastPosition,
                                                         Vector3d newPosition,
                                                         Vector3d forward,
                                                         double mag) {
        // Do the substraction of the fixed mag, having this value will allow us to know by how
        // much we moved along a given axis.
        newPosition.z = lastPosition.z + forward.z * mag;
        // Distance along z before clamping; compared with the clamped distance to get the share of
        // the move that was allowed.
        final double addedZ = Math.abs(newPosition.z - lastPosition.z);
        newPosition.z = Math.max(camera.getFloor(), Math.min(camera.getCeiling(), newPosition.z));
        final double correctedAddedZ = Math.abs(newPosition.z - lastPosition.z);

        // We did not budge up and down.
        double perMovedOfDesired = addedZ != 0 ? correctedAddedZ / addedZ : 0;

        // This compares against the field this.lastPosition, not the parameter; the two are the
        // same object when called from updateForStep.
        if (newPosition.z != this.lastPosition.z) {
            newPosition.x = lastPosition.x + forward.x * mag * perMovedOfDesired;
            newPosition.y = lastPosition.y + forward.y * mag * perMovedOfDesired;
        } else {
            newPosition.x = lastPosition.x;
            newPosition.y = lastPosition.y;
        }
    }

    @Override
    public double[] updateForStep(int step, MapCameraInterface camera) {
        double motionGuidedAdjust = motionGuides.getZoomFactor(camera, lastPosition.z);
        // Replays every step after lastStep through step, so skipped frames still add up their
        // movement and each step moves the camera once. A step beyond numSteps runs the remaining
        // steps, records them in lastStep and returns null.
        for (int i = lastStep + 1; i <= step; i++) {
            if (i > this.numSteps) {
                lastStep = i - 1;
                return null;
            }

            double toGo = magnitudeWithStep(i, motionGuidedAdjust);

            // Adjust motion based on MotionGuides
            motionGuidedForward.copy(zoomForward);
            Vector3d forward = motionGuidedForward;
            if (!zoomingIn) {
                forward.scale(-1, forward);
            }
            // Adjust the z value by the amount towards forward, limiting it by the floor
            // and ceiling. If that limits the motion in the z axis, limit the motion in
            // the x and y axis by the same proportion.
            updatePositionRespectingFloorAndCeiling(camera, lastPosition, scratch, forward, toGo);
            // The scratch vector is copied into lastPosition so the next step builds on the
            // clamped position.
            lastPosition.copy(scratch);

            double[] point = points[i];
            point[0] = lastPosition.x;
            point[1] = lastPosition.y;
            point[2] = Math.max(camera.getFloor(), Math.min(camera.getCeiling(), lastPosition.z));

            // The guide factor is recomputed after each move because it depends on the new camera
            // height.
            motionGuidedAdjust = motionGuides.getZoomFactor(camera, lastPosition.z);
        }

        lastStep = step;
        return points[lastStep];
    }

    /**
     * Prepare this zoom arc to be reused on a different movement direction.
     */
    public void reset(Vector3d start, Vector3d direction, double mag, boolean zoomingIn) {
        currentStep = 0;
        this.zoomingIn = zoomingIn;
        lastPosition.copy(start);
        this.start.copy(start);
        lastStep = -1;
        this.mag = Math.abs(mag);
        zoomForward.copy(direction);
        zoomForward.normalize();
    }

    @Override
    public void translate(double x, double y) {
        // lastPosition is final and set in the constructor, so this check never returns.
        if (lastPosition == null) return;

        // Shifts only the working position; points already written and start keep their old
        // values.
        lastPosition.x += x;
        lastPosition.y += y;
    }
}
