package com.amazon.geo.client.renderer;

import android.graphics.Rect;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.renderer.math.BoundingBox;
import com.amazon.geo.client.renderer.math.Maths;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.motion.AccelerationFunction;
import com.amazon.geo.client.renderer.motion.ArcGlideTuner;
import com.amazon.geo.client.renderer.motion.DefaultGlide;
import com.amazon.geo.client.renderer.motion.GlidePool;
import com.amazon.geo.client.renderer.motion.MotionGuides;
import com.amazon.geo.client.renderer.prefetch.MapPrefetcher;

/**
 * Builds glides and hands them to the camera. glideOrigin and glideDest are shared scratch
 * vectors, so every method that uses them is synchronized.
 */
public class MapCameraGlide {

    private final Vector3d glideOrigin = new Vector3d();
    private final Vector3d glideDest = new Vector3d();

    /**
     * Volatile because it can be set from another thread while a synchronized glide method reads
     * it.
     */
    private volatile FocalRegionController mFocalRegionController;
    private final MapCamera mCamera;
    private final GlidePool glidePool;
    private final MapCameraConfig mMCConfig;
    private final MapPrefetcher mPrefetcher;

    public MapCameraGlide(final MapCamera camera, final MapCameraConfig mapCameraConfig, final GlidePool glidePool,
            final MapPrefetcher mapPrefetcher) {
        this.mCamera = camera;
        this.glidePool = glidePool;
        this.mMCConfig = mapCameraConfig;
        this.mPrefetcher = mapPrefetcher;

    }

    /**
     * FOCAL REGION UPDATE
     */
    public void setFocalRegionController(FocalRegionController focalRegionController) {
        this.mFocalRegionController = focalRegionController;
    }

    public MapPrefetcher getMapPrefetcher() {
        return mPrefetcher;
    }

    /**
     * Glides flat to a position, optionally adjusting the tilt and rolling to
     * the given target.
     * 
     * @return The glide id, or 0 if the current glide could not be canceled
     */
    @ThreadSafe
    public synchronized long glideFlatTo(final double newX, final double newY, final double newZ,
            double rollTarget, final boolean adjustForBoundaries, final double finalTilt,
            final double duration, final boolean usePrefetching) {

        // A running glide that refuses cancellation blocks the new glide, and 0 is returned in
        // place of an id.
        if (!mCamera.cancelGlide()) {
            return 0;
        }

        glideOrigin.copy(mCamera.getPosition());
        glideDest.set(newX, newY, newZ);
        // Clamps altitude into [floor, ceiling] before the glide is built, so the glide never
        // targets an out-of-range height.
        glideDest.z = Math.max(mCamera.getFloor(), Math.min(mCamera.getCeiling(), glideDest.z));

        final DefaultGlide aGlide = glidePool.getFlatGlide(glideOrigin, glideDest, 0.0, duration, false,
                usePrefetching);

        if (adjustForBoundaries) {
            // Pitch is limited by what the destination position allows
            final Vector3d adjustedPosition = new Vector3d(newX, newY, newZ);
            // Pitch is the smaller of the requested tilt and what the destination permits. It is
            // computed from the unclamped newZ.
            final double pitch = Math.min(finalTilt, MotionGuides.getPitchTargetForPosition(mCamera, adjustedPosition));
            aGlide.setTilt(mCamera.getPitch(), pitch);
            aGlide.setTiltEasing(glidePool.getTunedEasingFunction());
        }

        // Roll along the shorter way around the circle
        double rollCurrent = mCamera.getRoll();
        // After normalizing, the target is moved by 2*PI when it lies over half a turn away. For
        // example, current 3.0 and target -3.0 become 3.0 to 3.28, not a 6-radian spin.
        rollTarget = Maths.normalizeAnglePI(rollTarget);
        final double diff = rollTarget - rollCurrent;
        if (diff > Math.PI) {
            rollTarget -= (2.0 * Math.PI);
        } else if (diff < -Math.PI) {
            rollTarget += (2.0 * Math.PI);
        }
        aGlide.setRoll(rollCurrent, rollTarget);
        aGlide.setRollEasing(glidePool.getTunedEasingFunction());

        return mCamera.setGlide(aGlide);

    }

    @ThreadSafe
    public synchronized long glideFlatTo(double newX, double newY, double newZ, double duration,
            boolean decelerate, boolean usePrefetching) {

        // Same flow as the long overload, but with no tilt or roll change and with caller-chosen
        // deceleration.
        if (mCamera.cancelGlide()) {

            glideOrigin.copy(mCamera.getPosition());
            glideDest.set(newX, newY, newZ);
            glideDest.z = Math.max(mCamera.getFloor(), Math.min(mCamera.getCeiling(), glideDest.z));

            final DefaultGlide aGlide = glidePool.getFlatGlide(glideOrigin, glideDest, 0.0, duration, decelerate,
                    usePrefetching);

            return mCamera.setGlide(aGlide);
        }

        return 0;
    }

    /**
     * Does not perform Pitch/Bounds adjustment; optionally resets tilt to zero.
     */
    @ThreadSafe
    public synchronized long arcGlideTo(final double newX, final double newY, final double newZ,
            final double rollTarget, final boolean resetTilt, final ArcGlideTuner tuningParams) {
        if (!mCamera.cancelGlide()) {
            // This overload returns NO_GLIDE_ID (-1), not 0, when cancellation fails.
            return MapCameraInterface.NO_GLIDE_ID;
        }

        glideOrigin.copy(mCamera.getPosition());
        glideDest.set(newX, newY, newZ);
        glideDest.z = Math.max(mCamera.getFloor(), Math.min(mCamera.getCeiling(), glideDest.z));

        final DefaultGlide aGlide = glidePool.getArcGlide(glideOrigin, glideDest, 0.0, false, tuningParams, true);

        // Roll is not wrapped here, so the arc may turn the long way around.
        aGlide.setRoll(mCamera.getRoll(), rollTarget);
        if (resetTilt) {
            aGlide.setTilt(mCamera.getPitch(), 0.0);
        }

        return mCamera.setGlide(aGlide);

    }

    /**
     * Glides along an arc to a position from which the given bounds are
     * revealed, resetting roll and tilt to zero.
     */
    public synchronized void glideArcToRevealBounds(final BoundingBox boundsToReveal, final double uninterruptible,
            final boolean deceleratingFinish, final ArcGlideTuner tuningParams, final double finalHeight,
            final boolean usePrefetching) {
        if (mCamera.cancelGlide()) {
            final int[] vp = mCamera.getViewport();
            final double[] worldBounds = mCamera.getWorldBounds();

            double x = 0.0, y = 0.0, z = 0.0;

            // X
            // This can get a little tricky if we're crossing the boundary of -180 to
            // 180
            glideOrigin.copy(mCamera.getPosition());
            final double aX = boundsToReveal.getLeft();
            final double bX = boundsToReveal.getRight();

            final double wide = worldBounds[1] - worldBounds[0];

            double widest = 0.0;
            // Left greater than right means the box straddles the world's horizontal seam. The
            // midpoint is then computed across the wrap.
            if (aX > bX) {
                // We've crossed the boundary so we have to shift the longitude
                // to the other side to
                // zoom properly
                final double dist = wide - aX;
                // xTmp is half the wrapped width. The center is aX plus that, reflected back from
                // bX when it passes the world width.
                final double xTmp = (dist + bX) / 2.0;
                double longTmp = aX + xTmp;
                if (longTmp > wide) {
                    longTmp = bX - xTmp;
                }
                x = longTmp;
                // We need the width to be calculated correctly too
                widest = vp[3] * xTmp / vp[2];
            } else {
                x = boundsToReveal.getX();
                widest = (boundsToReveal.getWidth() / 2.0) * vp[3] / vp[2];
            }

            // Y
            final double vFOV = (float) Math.toRadians(mCamera.getFOV() / 2.0);
            double vAx = boundsToReveal.getHeight() / 2.0;
            // The distance at which the half height exactly fills the half FOV.
            vAx = vAx / Math.tan(vFOV);
            y = boundsToReveal.getY();

            // Z: high enough to fit both the width and the height
            double vAy = widest / Math.tan(vFOV);
            final double scale;
            if (mFocalRegionController != null) {
                scale = mFocalRegionController.getFocalRegionRatio();
            } else {
                scale = 1.0;
            }

            // The focal-region ratio scales z. Unlike the flat variants, z is not clamped to floor
            // or ceiling here.
            z = Math.max(Math.max(vAy, vAx), finalHeight) * scale;

            // Here, we copy our position again, then send off the glide
            glideOrigin.copy(mCamera.getPosition());
            glideDest.set(x, y, z);

            // Push the bounding box to the prefetcher at high priority
            if (usePrefetching) {
                mPrefetcher.prefetchBoundingBox(mCamera, boundsToReveal, z, MapPrefetcher.PrefetchPriority.High);
            }

            final DefaultGlide aggregateGlide = glidePool.getArcGlide(glideOrigin, glideDest, uninterruptible,
                    deceleratingFinish, tuningParams, false);

            aggregateGlide.setRoll(mCamera.getRoll(), 0.0);
            aggregateGlide.setTilt(mCamera.getPitch(), 0.0);

            mCamera.setGlide(aggregateGlide);

        }
    }

    /**
     * Glides flat to where the bounds are revealed and centered
     * 
     * @param boundsToReveal
     * @param zMin
     *            Minimum level to zoom to
     * @return The glide id, or 0 if the current glide could not be canceled
     */
    @ThreadSafe
    public synchronized long glideFlatToRevealBounds(final BoundingBox boundsToReveal, final double zMin,
            final int duration, final boolean usePrefetching) {
        // Cancellation is not checked here. glideFlatTo does it and returns 0 on failure.
        final int[] vp = mCamera.getViewport();

        double finalX = 0.0, finalY = 0.0, finalZ = 0.0;

        final double vFOV = (float) Math.toRadians(mCamera.getFOV() / 2.0);
        final double widest = (boundsToReveal.getWidth() / 2.0) * vp[3] / vp[2];
        final double vAy = widest / Math.tan(vFOV);

        double vAx = boundsToReveal.getHeight() / 2.0;
        vAx = vAx / Math.tan(vFOV);

        // The larger of the width- and height-driven altitudes fits the whole box, and it is never
        // below zMin.
        finalZ = Math.max(Math.max(vAy, vAx), zMin);
        finalX = boundsToReveal.getX();
        finalY = boundsToReveal.getY();

        if (usePrefetching) {
            mPrefetcher.prefetchBoundingBox(mCamera, boundsToReveal, finalZ, MapPrefetcher.PrefetchPriority.High);
        }

        // Now send off the glide to the center
        return glideFlatTo(finalX, finalY, finalZ, 0, true, 0, duration, false);
    }

    /**
     * Glides flat so that the bounds are revealed within the given screen
     * region.
     * 
     * @param boundsToReveal
     * @param screenRegionToReveal
     * @param zMin
     * @param duration
     * @param usePrefetching
     */
    @ThreadSafe
    public synchronized void glideFlatToRevealBoundsInRegion(final BoundingBox boundsToReveal,
            final Rect screenRegionToReveal, final double zMin, final int duration, final boolean usePrefetching) {

        // The full view-plane height per unit z, that is 2*tan(fov/2).
        final double scale = Math.tan(Math.toRadians(mCamera.getFOV() / 2.0)) * 2;
        final float mapHeight = mCamera.getMapHeight();
        final float mapWidth = mCamera.getMapWidth();
        final float mapRatio = mapWidth / mapHeight;

        final double boxHeight = (boundsToReveal.getHeight());
        final double boxWidth = (boundsToReveal.getWidth());

        /**
         * Get the max from the x and y direction axis - i.e. what is the most zoomed out we
         * can be and still see the bounding box
         * 
         */
        final double heightPercentage = screenRegionToReveal.height() / mapHeight;
        final double widthPercentage = screenRegionToReveal.width() / mapWidth;

        final double zByHeight = boxHeight / scale / heightPercentage;
        // Dividing by mapRatio converts the box width into view-plane height terms.
        final double zByWidth = boxWidth / scale / mapRatio / widthPercentage;

        // get the larger corresponding z that we need to be
        final double maxZ = Math.max(zByHeight, zByWidth);

        // cap the z so it's between min zoom and max zoom (ceiling)
        final double finalZ = Math.min(Math.max(maxZ, zMin), mCamera.getCeiling());

        final double finalX = boundsToReveal.getX();
        final double finalY = boundsToReveal.getY();

        if (usePrefetching) {
            mPrefetcher.prefetchBoundingBox(mCamera, boundsToReveal, finalZ, MapPrefetcher.PrefetchPriority.High);
        }

        // request the camera to do a glide to move itself there
        glideFlatTo(finalX, finalY, finalZ, 0, true, 0, duration, false);
    }

    /**
     * Glides to a custom location, doing flat glides tilts/rolls all the way
     * back to 0 with pre-tuned values
     * 
     * @param dest
     * @param usePrefetching
     *            Whether the glide should prefetch
     */
    @ThreadSafe
    public synchronized void customGlideFlatTo(final Vector3d dest, final boolean usePrefetching) {
        glideOrigin.copy(mCamera.getPosition());
        glideDest.copy(dest);
        glideDest.z = Math.max(mCamera.getFloor(), Math.min(mCamera.getCeiling(), glideDest.z));

        AccelerationFunction aFunction = glidePool.getTunedCubicEasingFunction();

        final double dist = glideOrigin.distance(glideDest);

        // Duration scales with travel distance between the configured min and max glide times.
        final double duration = Maths.interpolate(dist, mMCConfig.minGlide_distance, mMCConfig.maxGlide_distance,
                mMCConfig.minGlide_time, mMCConfig.maxGlide_time);

        final DefaultGlide aggregateGlide = glidePool.getFlatGlide(glideOrigin, glideDest, 0.0, duration, false,
                aFunction, usePrefetching);

        aggregateGlide.setTilt(mCamera.getPitch(), 0.0);
        aggregateGlide.setRoll(mCamera.getRoll(), 0.0);
        aggregateGlide.setRollEasing(glidePool.getTunedEasingFunction());
        aggregateGlide.setTiltEasing(glidePool.getTunedEasingFunction());

        mCamera.setGlide(aggregateGlide);

    }

    /**
     * Glides rotationally using angular momentum.
     */
    @ThreadSafe
    public synchronized boolean glideWithRotationVelocity(double velocity) {
        if (!mCamera.cancelGlide()) {
            return false;
        }

        // The manipulation is set only after cancellation succeeds.
        mCamera.setManipulation(MapCameraInterface.MapManipulation.Rolling);

        // Scales angular velocity into the total roll to travel, with the end roll at current +
        // velocity * 65.75764.
        final double glidePreScaleMultiplier = 65.75764;

        mCamera.setGlide(glidePool.getRotaryDecelerationGlide(velocity, mCamera.getRoll(), mCamera.getRoll()
                + (velocity * glidePreScaleMultiplier)));

        return true;
    }

    /**
     * Starts a zoom glide from the current camera position.
     */
    @ThreadSafe
    public synchronized boolean glideWithZoom(final Vector3d direction, final double magnitude, boolean zoomIn) {
        if (!mCamera.cancelGlide()) {
            return false;
        }

        mCamera.setManipulation(MapCameraInterface.MapManipulation.Zooming);
        final Vector3d cameraPos = mCamera.getPosition();

        mCamera.setGlide(glidePool.getZoomGlide(cameraPos, direction, magnitude, zoomIn));

        return true;
    }

    /**
     * Performs a "glide" that just moves the camera based on a velocity.
     */
    @ThreadSafe
    public synchronized boolean glideWithVelocity(final Vector3d velocityWorld, final boolean panning) {
        // Runs before cancellation, so the manipulation changes even when false is returned. Any z
        // velocity, or an ongoing zoom, counts as zooming.
        mCamera.setManipulation(velocityWorld.z == 0
                && mCamera.getManipulation() != MapCameraInterface.MapManipulation.Zooming
                ? MapCameraInterface.MapManipulation.Panning
                : MapCameraInterface.MapManipulation.Zooming);

        if (!mCamera.cancelGlide()) {
            return false;
        }

        // Starts from the last recorded position and its timestamp so the velocity extrapolates
        // from when it was measured.
        mCamera.setGlide(glidePool.getVelocityGlide(mCamera.getLastPosition(),
                mCamera.getLastPositionUpdateTime(), velocityWorld, panning));
        return true;
    }

    @ThreadSafe
    public synchronized boolean glideToRoll(final float endRad, final int duration) {
        if (!mCamera.cancelGlide()) {
            return false;
        }

        final DefaultGlide newGlide = glidePool.getRotationGlide(duration);
        newGlide.setRoll(mCamera.getRoll(), endRad);
        mCamera.setGlide(newGlide);

        return true;
    }
}
