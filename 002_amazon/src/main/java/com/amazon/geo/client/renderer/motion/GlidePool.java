/*
 * Hands out reusable camera glides for the map renderer, with one preallocated DefaultGlide per
 * kind of motion, each paired with a preallocated path or arc. Every getter clears and
 * reconfigures the same instance and returns it, so a glide obtained earlier is overwritten by the
 * next request of the same kind. getRotaryDecelerationGlide and getRotationGlide share one
 * instance. Flat and arc glides read the world width set through setMapSize, so their paths can
 * take the shorter way around the horizontal wrap. Durations come from fixed constants, a tuner or
 * the caller, and easing comes from acceleration functions built once from
 * NativeSystemBridgeConfig.
 */
package com.amazon.geo.client.renderer.motion;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.NativeSystemBridgeConfig;
import com.amazon.geo.client.renderer.math.Vector3d;

public class GlidePool {
    private static final String TAG = MapsLog.getTag(GlidePool.class);

    // show which glide is being used
    private static final boolean DEBUG_SHOW_WHICH_GLIDE = false;
    /**
     * The pool owns these five glides and hands them out by reference, so a caller must be done
     * with one before asking again for the same kind.
     */
    private final DefaultGlide velocityGlide;
    private final DefaultGlide rotaryGlide;
    private final DefaultGlide zoomGlide;
    private final DefaultGlide arcGlide;
    private final DefaultGlide flatGlide;
    /**
     * These are pool-owned copies of the caller's start positions for velocity and zoom glides,
     * overwritten with set() on each request.
     */
    private final Vector3d velocityGlideOrigin;
    private final Vector3d zoomGlideOrigin;
    private final ZoomArc zoomArc;
    /**
     * These are three-element buffers that ArcGlideTuner fills for each arc glide: z offsets for
     * the three inner control points, and their fractions along the start-to-end line, as
     * QuadricBezierPath reads them.
     */
    private final double[] arcHeights;
    private final double[] controlPoints;
    private final QuadricBezierPath quadricBezierPath;
    private final LinearPath linearPath;
    private final PowerDecelerationFunction powerDecelerationFunction;
    private final EaseOutAccelerationFunction easeOutAccelerationFunction;
    private final DecelerationArc decelerationArc;
    private final EaseInEaseOutAccelerationFunction tunedEasingFunction;

    /**
     * This is the world width in x used for wrap-around. It stays 0 until setMapSize is called; at
     * 0 the shifted destinations equal the real end, so paths go straight to it.
     */
    private double mWorldSize;
    /**
     * Scales the swipe velocity before it becomes a deceleration arc. It is read once from config.
     */
    private final float touchSwipeGlideStrengthMultiplier;
    private final TunedCubicBezierAccelerationFunction tunedCubicEasingFunction;

    /**
     * This is the # of subarcs each glide will be divided into. Larger values increase accuracy and smoothness
     * of the animation, but also add CPU load and memory usage. It should not exceed MAX_STEPS.
     */
    public final static int numSteps = 300;

    // Apply 1 second animation
    public final static int GlideAbsoluteDurationMs = 1000;

    // Apply .75 second animation
    public final static int GlideRelativeDurationMs = 750;

    /**
     * Builds every glide, path and easing function up front, so the getters only reset existing
     * objects.
     */
    public GlidePool(final NativeSystemBridgeConfig nativeSystemBridgeConfig) {
        velocityGlide = new DefaultGlide();
        rotaryGlide = new DefaultGlide();
        zoomGlide = new DefaultGlide();
        arcGlide = new DefaultGlide();
        flatGlide = new DefaultGlide();
        quadricBezierPath = new QuadricBezierPath();
        linearPath = new LinearPath();
        velocityGlideOrigin = new Vector3d();
        zoomGlideOrigin = new Vector3d();
        arcHeights = new double[3];
        controlPoints = new double[3];
        // Both arcs are created with numSteps subdivisions and placeholder vectors. They are reset
        // on each call to getVelocityGlide or getZoomGlide.
        decelerationArc = new DecelerationArc(new Vector3d(), new Vector3d(), numSteps);
        zoomArc = new ZoomArc(new Vector3d(), new Vector3d(0, 0, -1), true, numSteps);
        tunedEasingFunction = new EaseInEaseOutAccelerationFunction(
                nativeSystemBridgeConfig.easing_accel,
                nativeSystemBridgeConfig.easing_decel,
                nativeSystemBridgeConfig.easing_smooth
        );
        powerDecelerationFunction = new PowerDecelerationFunction();
        easeOutAccelerationFunction = new EaseOutAccelerationFunction();
        mWorldSize = 0;

        touchSwipeGlideStrengthMultiplier = nativeSystemBridgeConfig.touch_swipe_glide_strength_multiplier;

        tunedCubicEasingFunction = new TunedCubicBezierAccelerationFunction(
                nativeSystemBridgeConfig.bezier_easing_x1,
                nativeSystemBridgeConfig.bezier_easing_y1,
                nativeSystemBridgeConfig.bezier_easing_x2,
                nativeSystemBridgeConfig.bezier_easing_y2
        );
    }

    /**
     * Affects only flat and arc paths filled after this call, not points already computed.
     */
    public void setMapSize(final double worldSize) {
        mWorldSize = worldSize;
    }

    // A flat glide using the default ease-out acceleration.
    public DefaultGlide getFlatGlide(
            final Vector3d startPos,
            final Vector3d endPos,
            final double uninterruptibleDurationSeconds,
            final double durationMillis,
            final boolean hasDeceleratingFinish,
            final boolean usePrefetching
    ) {
        // Delegates to the full overload, with easeOutAccelerationFunction as the easing.
        return getFlatGlide(startPos, endPos, uninterruptibleDurationSeconds,
                durationMillis, hasDeceleratingFinish, easeOutAccelerationFunction, usePrefetching);
    }

    /**
     * @param uninterruptibleDurationSeconds if > 0.0, make this glide uninterruptible and make it
     *                                       interruptible at the time this many seconds from now.
     */
    public DefaultGlide getFlatGlide(
            final Vector3d startPos,
            final Vector3d endPos,
            final double uninterruptibleDurationSeconds,
            final double durationMillis,
            final boolean hasDeceleratingFinish,
            final AccelerationFunction accelFunc,
            final boolean usePrefetching
    ) {
        // The shared LinearPath is refilled here, so a flat glide still running from an earlier
        // call now follows the new points.
        final LinearPath path = this.linearPath;
        path.setParams(startPos, endPos, numSteps, accelFunc, mWorldSize);
        final DefaultGlide glide = flatGlide;
        commonSetup(glide, usePrefetching);
        glide.setPath(path);
        glide.setDestination(endPos);
        // The cast truncates fractional milliseconds; for example, 749.9 becomes 749.
        glide.setDuration((int) durationMillis);
        glide.setHasDeceleratingFinish(hasDeceleratingFinish);
        // Only a positive value marks the glide uninterruptible; 0 or less sets no expiration.
        if (uninterruptibleDurationSeconds > 0.0) {
            glide.setUninterruptibleWithExpiration(uninterruptibleDurationSeconds);
        }
        return glide;
    }

    /**
     * clear() runs first so that settings from the previous use of the reused glide do not carry
     * over. The start time is taken at this call.
     */
    private void commonSetup(final DefaultGlide glide, final boolean usePrefetching) {
        glide.clear();
        glide.usePrefetching(usePrefetching);
        glide.setStartTimeToNow();
    }

    /**
     * Creates a glide that uses a particular AccelerationFunction (via the Tuner) to determine
     * duration and t-value for positions along a QuadricBezierPath.
     */
    public DefaultGlide getArcGlide(
            final Vector3d glideStart,
            final Vector3d glideEnd,
            final double uninterruptibleDurationSeconds,
            final boolean hasDeceleratingFinish,
            final ArcGlideTuner arcTuner,
            final boolean usePrefetching
    ) {
        // Distance uses x and y only, so altitude is ignored: start (0,0,5) and end (3,4,50) give
        // 5. The tuner sees the direct x offset, not a wrapped one.
        final double dX = glideEnd.x - glideStart.x, dY = glideEnd.y - glideStart.y;
        final double distance = Math.sqrt(dX * dX + dY * dY);
        // The tuner writes into the pool's shared arrays, which setParams reads right away to
        // place the control points.
        arcTuner.arcHeightsForDistance(distance, glideStart, glideEnd, arcHeights);
        arcTuner.controlPointsForDistance(distance, glideStart, glideEnd, controlPoints);
        final int duration = arcTuner.durationForDistance(distance, glideStart, glideEnd);
        final AccelerationFunction accelFunc = arcTuner.accelerationFunction();
        final QuadricBezierPath path = quadricBezierPath;
        path.setParams(glideStart, glideEnd, accelFunc, arcHeights, controlPoints, mWorldSize);
        final DefaultGlide glide = arcGlide;
        commonSetup(glide, usePrefetching);
        glide.setDestination(glideEnd);
        glide.setPath(path);
        glide.setDuration(duration);
        glide.setHasDeceleratingFinish(hasDeceleratingFinish);
        if (uninterruptibleDurationSeconds > 0.0) {
            glide.setUninterruptibleWithExpiration(uninterruptibleDurationSeconds);
        }
        MapsLog.debug(TAG, "Arc Glide: origin", glideStart, "dest", glideEnd, "duration", duration);
        return glide;
    }

    /**
     * Builds a roll-only glide over GlideAbsoluteDurationMs. Translation is off, and roll is eased
     * from startRoll to roll by PowerDecelerationFunction. It uses the rotaryGlide instance that
     * getRotationGlide also returns.
     */
    public DefaultGlide getRotaryDecelerationGlide(final double velocity, final double startRoll, final double roll) {
        final DefaultGlide glide = rotaryGlide;
        commonSetup(glide, false);
        glide.setDuration(GlideAbsoluteDurationMs);
        glide.setHasTranslation(false);
        glide.setRoll(startRoll, roll);
        glide.setRollEasing(powerDecelerationFunction);
        return glide;
    }

    public DefaultGlide getZoomGlide(final Vector3d glideStart, final Vector3d xyClampedCameraForward,
                                     final double magnitude, final boolean zoomIn) {
        // Copies the start into the pool-owned origin, then resets the shared ZoomArc along the
        // camera forward vector by magnitude. The glide runs a fixed 1000 ms with prefetching off.
        zoomGlideOrigin.set(glideStart.x, glideStart.y, glideStart.z);
        final ZoomArc arc = this.zoomArc;
        arc.reset(zoomGlideOrigin, xyClampedCameraForward, magnitude, zoomIn);
        final DefaultGlide glide = zoomGlide;
        commonSetup(glide, false);
        glide.setPath(arc);
        glide.setDuration(GlideAbsoluteDurationMs);
        return glide;
    }

    @ThreadSafe
    public DefaultGlide getVelocityGlide(final Vector3d cameraPos, final long lastPanTime,
                                         final Vector3d velocity,
                                         final boolean useMomentumPanDuration) {
        // Copies the camera position into the pool-owned origin before resetting the shared
        // deceleration arc from it.
        velocityGlideOrigin.set(cameraPos.x, cameraPos.y, cameraPos.z);
        // The config multiplier scales swipe strength; for example, 2.0 doubles the velocity fed
        // to the arc.
        final Vector3d scaledVelocity = velocity.multiply(this.touchSwipeGlideStrengthMultiplier);
        final DecelerationArc arc = this.decelerationArc;
        arc.reset(velocityGlideOrigin, scaledVelocity);
        // Momentum pans end in 750 ms; all others take 1000 ms.
        final int glideDuration = useMomentumPanDuration ? GlideRelativeDurationMs : GlideAbsoluteDurationMs;
        final DefaultGlide glide = velocityGlide;
        // Unlike the other getters, this skips commonSetup, so prefetching is not set after
        // clear().
        glide.clear();
        glide.setPath(arc);
        // The clock starts at lastPanTime, not at the time of this call as it does in commonSetup.
        glide.setStartTime(lastPanTime);
        glide.setDuration(glideDuration);
        // Both tilt and roll ease with the same power deceleration used for the rotary glide.
        glide.setTiltEasing(powerDecelerationFunction);
        glide.setRollEasing(powerDecelerationFunction);
        return glide;
    }

    /**
     * Builds a rotation-only glide with the caller's duration. It shares rotaryGlide with
     * getRotaryDecelerationGlide and sets no roll or easing here.
     */
    public DefaultGlide getRotationGlide(final int duration) {
        final DefaultGlide glide = rotaryGlide;
        commonSetup(glide, false);
        glide.setDuration(duration);
        glide.setHasTranslation(false);
        return glide;
    }

    /**
     * Both getters return the single shared instances built from config, not per-call copies.
     */
    public TunedCubicBezierAccelerationFunction getTunedCubicEasingFunction() {
        return this.tunedCubicEasingFunction;
    }

    public EaseInEaseOutAccelerationFunction getTunedEasingFunction() {
        return tunedEasingFunction;
    }
}
