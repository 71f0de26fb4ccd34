/*
 * Starts animated camera moves (glides) for a MapCamera. Each glide method asks the camera to
 * cancel its running glide and gives up if that is refused; otherwise it builds a DefaultGlide
 * from the GlidePool and hands it over with setGlide. glideFlatTo, arcGlideTo and
 * customGlideFlatTo clamp the target height between the camera's floor and ceiling. The
 * reveal-bounds methods derive a height from a bounding box and can ask the MapPrefetcher for that
 * area first. Every method that writes the shared origin and destination vectors is synchronized
 * on this object, and two reveal methods call glideFlatTo while already holding that lock.
 */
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

public class MapCameraGlide {

    private final MapCamera mCamera;

    private final GlidePool glidePool;
    private final MapCameraConfig mMCConfig;

    /**
     * Volatile because it can be replaced without taking this object's lock. When it is null,
     * glideArcToRevealBounds uses a focal-region ratio of 1.0.
     */
    private volatile FocalRegionController mFocalRegionController;

    /**
     * Scratch vectors reused by each glide request instead of being allocated. They are written
     * only inside synchronized methods, so two requests cannot interleave their origin and
     * destination.
     */
    private final Vector3d glideOrigin = new Vector3d();
    private final Vector3d glideDest = new Vector3d();

    private final MapPrefetcher mPrefetcher;

    public MapCameraGlide(final MapCamera mapCamera, MapCameraConfig config, GlidePool glidePool, MapPrefetcher prefetcher) {
        this.mCamera = mapCamera;
        this.glidePool = glidePool;
        this.mMCConfig = config;
        this.mPrefetcher = prefetcher;
    }

    public void setFocalRegionController(FocalRegionController focalRegionController) {
        mFocalRegionController = focalRegionController;
    }

    public MapPrefetcher getMapPrefetcher() {
        return mPrefetcher;
    }

    /**
     * Returns the ID from setGlide, or NO_GLIDE_ID with no glide built when the running glide
     * won't cancel.
     */
    @ThreadSafe
    public synchronized long glideFlatTo(final double x, final double y, final double z,
            final double roll, boolean tiltIsSet, final double tilt, final double duration, final boolean usePrefetching) {
        if (!mCamera.cancelGlide()) {
            return MapCameraInterface.NO_GLIDE_ID;
        }

        DefaultGlide newGlide;

        // get glide origin and destination
        glideOrigin.copy(mCamera.getPosition());
        // The clamp below applies min with the ceiling first and then max with the floor, so the
        // floor wins if it ever exceeds the ceiling. For example, floor 50, ceiling 5000 and z 20
        // becomes 50.
        glideDest.set(x, y, z);

        // order matters for using setFloor/setCeiling
        glideDest.z = Math.max(mCamera.getFloor(), Math.min(mCamera.getCeiling(), glideDest.z));

        // get the glide
        newGlide = glidePool.getFlatGlide(glideOrigin, glideDest, 0.0, duration, false, usePrefetching);


        if(tiltIsSet) {
            final Vector3d position = new Vector3d(x,y,z);
            // Caps the requested tilt at the pitch target MotionGuides gives for the requested
            // position. That position uses the unclamped z.
            double tiltToSet = Math.min(tilt, MotionGuides.getPitchTargetForPosition(mCamera, position));
            newGlide.setTilt(mCamera.getPitch(), tiltToSet);
            newGlide.setTiltEasing(glidePool.getTunedEasingFunction());
        }

        // roll the shorter way around the circle
        double startRoll = mCamera.getRoll();
        double endRoll = Maths.normalizeAnglePI(roll);
        // Wraps the target so the roll turns by at most π. For example, start 3.0 and end -3.0
        // give diff -6.0 < -π, so the end becomes about 3.28, a turn of 0.28 rad instead of 6.0.
        double diff = endRoll - startRoll;
        if(diff > Math.PI) {
            endRoll -= 2.0 * Math.PI;
        }
        else if(diff < -Math.PI) {
            endRoll += 2.0 * Math.PI;
        }

        newGlide.setRoll(startRoll, endRoll);

        newGlide.setRollEasing(glidePool.getTunedEasingFunction());

        return mCamera.setGlide(newGlide);
    }
    
    /**
     * Uses the same cancel-and-clamp path as the longer overload, but sets no roll or tilt targets
     * and lets the caller enable deceleration.
     */
    @ThreadSafe
    public synchronized long glideFlatTo(final double x, final double y, final double z, 
          final double duration, boolean enableDeceleration, final boolean usePrefetching) {
        if (!mCamera.cancelGlide()) {
            return MapCameraInterface.NO_GLIDE_ID;
        }
        
        // get glide origin and destination
        glideOrigin.copy(mCamera.getPosition());
        glideDest.set(x, y, z);

        // order matters for using setFloor/setCeiling
        glideDest.z = Math.max(mCamera.getFloor(), Math.min(mCamera.getCeiling(), glideDest.z));

        // get the glide
        DefaultGlide g = glidePool.getFlatGlide(glideOrigin, glideDest, 0.0, duration, enableDeceleration, usePrefetching);
        return mCamera.setGlide(g);
    }

    /**
     * The roll target goes to the glide as given, without the shorter-way wrap used by
     * glideFlatTo. resetTilt sends pitch to 0.
     */
    @ThreadSafe
    public synchronized long arcGlideTo(final double x, final double y, final double z, final double roll, boolean resetTilt, final ArcGlideTuner tuner) {
        if (!mCamera.cancelGlide()) {
            return MapCameraInterface.NO_GLIDE_ID;
        }
        
        // get glide origin and destination
        glideOrigin.copy(mCamera.getPosition());
        glideDest.set(x, y, z);

        // order matters for using setFloor/setCeiling
        glideDest.z = Math.max(mCamera.getFloor(), Math.min(mCamera.getCeiling(), glideDest.z));

        // get the glide
        final DefaultGlide g = glidePool.getArcGlide(glideOrigin, glideDest, 0.0, false, tuner, true);
        g.setRoll(mCamera.getRoll(), roll);

        if(resetTilt) {
            g.setTilt(mCamera.getPitch(), 0.0);
        }

        return mCamera.setGlide(g);
    }

    /**
     * Returns nothing, so a caller cannot tell whether cancelGlide refused. Unlike the flat
     * glides, this method does not clamp z to the floor or ceiling.
     */
    synchronized public void glideArcToRevealBounds(BoundingBox boundingBox, double uninterruptible,
                                                    boolean deceleratingFinish, ArcGlideTuner tuner,
                                                    double minCameraHeight, boolean usePrefetching) {
        if(!mCamera.cancelGlide()) {
            return;
        }

        mCamera.getViewport();
        double[] worldBounds = mCamera.getWorldBounds();
        double x, y, z, w;

        // obtain target position
        glideOrigin.copy(mCamera.getPosition());

        x = boundingBox.getLeft();

        // check if bounding box crosses the international date line;
        //   if it does, then hop to split bounding box
        if(x > boundingBox.getRight()){
            // A box whose left exceeds its right wraps past the world edge. Its width is the world
            // width minus left, plus right. The centre is left plus half that width, or right
            // minus half if that overshoots the world width. For example, world width 1000, left
            // 950 and right 100 give w 150 and x 1025, which becomes 100 - 75 = 25.
            w = (worldBounds[1] - worldBounds[0] - x) + boundingBox.getRight();

            x += (w / 2);

            if(x > worldBounds[1] - worldBounds[0]){
                x = boundingBox.getRight() - (w / 2);
            }
        }

        // else just use bounding box data normally
        else {
            x = boundingBox.getX();
            w = boundingBox.getWidth();
        }

        // get correct 'z' value and correct for focal region
        z = mCamera.getZToRevealBounds(w, boundingBox.getHeight());
        // The ratio scales the height after the minimum is applied. A ratio under 1 can therefore
        // leave z below minCameraHeight.
        double inFocalRegionRatio = mFocalRegionController != null ?
                mFocalRegionController.getFocalRegionRatio(FocalRegionController.Type.CAMERA) : 1.0;

        // account for the minimum camera distance
        z = inFocalRegionRatio * Math.max(z, minCameraHeight);
        y = boundingBox.getY();

        // get glide origin and destination
        glideOrigin.copy(mCamera.getPosition());
        glideDest.set(x, y, z);

        // The prefetch is requested for the box at the final target height before the glide is
        // handed to the camera.
        if(usePrefetching) {
            mPrefetcher.prefetchBoundingBox(mCamera, boundingBox, z,
                    MapPrefetcher.PrefetchPriority.High);
        }

        // now spawn glide
        DefaultGlide glide = glidePool.getArcGlide(glideOrigin, glideDest,
                uninterruptible, deceleratingFinish, tuner, false);
        // These glides always end with roll and pitch at 0.
        glide.setRoll(mCamera.getRoll(), 0.0);
        glide.setTilt(mCamera.getPitch(), 0.0);
        mCamera.setGlide(glide);
    }

    /**
     * Raises the height to minimumZ, prefetches, then reuses the eight-argument glideFlatTo with
     * roll 0 and tilt 0, and with prefetching off because it was already requested here. The
     * nested call cancels again and also clamps to floor and ceiling. Java monitors are reentrant,
     * so the nested synchronized call does not block. The int duration widens to double.
     */
    @ThreadSafe
    public synchronized long glideFlatToRevealBounds(final BoundingBox bbox, double minimumZ,
                                                     final int duration, final boolean usePrefetching)
    {
        if (!mCamera.cancelGlide()) {
            return MapCameraInterface.NO_GLIDE_ID;
        }

        double z = mCamera.getZToRevealBounds(bbox.getWidth(), bbox.getHeight());

        // if zoom to reveal ends up zooming in, just go ahead and zoom out.
        z = Math.max(z, minimumZ);

        final double x = bbox.getX();
        final double y = bbox.getY();

        if(usePrefetching) {
            mPrefetcher.prefetchBoundingBox(mCamera, bbox, z, MapPrefetcher.PrefetchPriority.High);
        }

        return glideFlatTo(x, y, z, 0.0, true, 0.0, duration, false);
    }

    @ThreadSafe
    public synchronized void glideFlatToRevealBoundsInRegion(final BoundingBox bbox, Rect revealRect, double minimumZ,
                                                             final int duration, boolean usePrefetching)
    {
        if (!mCamera.cancelGlide()) {
            return;
        }

        // Converts the box to world units per pixel of the reveal rectangle on each axis and keeps
        // the larger resulting height. For example, a 2000x1000 box in a 500x400 rect needs 4 and
        // 2.5 units per pixel.
        double z = mCamera.getZFromWorldPerScreen((bbox.getWidth()/revealRect.width()));
        // use whichever of width or height needs the higher camera
        z = Math.max(z, mCamera.getZFromWorldPerScreen((bbox.getHeight()/revealRect.height())));

        // if zoom to reveal ends up zooming in, just go ahead and zoom out.
        z = Math.max(z, minimumZ);
        // The ceiling cap comes before the prefetch, so the prefetch uses the capped height. The
        // glide ID returned by glideFlatTo is discarded.
        z = Math.min(z, mCamera.getCeiling());
        final double x = bbox.getX();
        final double y = bbox.getY();

        if(usePrefetching) {
            mPrefetcher.prefetchBoundingBox(mCamera, bbox, z, MapPrefetcher.PrefetchPriority.High);
        }

        glideFlatTo(x, y, z, 0.0, true, 0.0, duration, false);
    }

    /*
    * This glide implementation uses a custom transition duration.
    * The transition duration is dictated by the distance between the current position and the final position.
     */
    @ThreadSafe
    public synchronized void customGlideFlatTo(final Vector3d position, boolean usePrefetching) {
        if (!mCamera.cancelGlide()) {
            return;
        }

        // get glide origin and destination
        glideOrigin.copy(mCamera.getPosition());
        glideDest.copy(position);

        // order matters for using setFloor/setCeiling
        glideDest.z = Math.max(mCamera.getFloor(), Math.min(mCamera.getCeiling(), glideDest.z));

        // get the glide
        AccelerationFunction accelerationFunction = glidePool.getTunedCubicEasingFunction();
        // Maths.interpolate maps the origin-to-destination distance from the config's min/max
        // glide distances onto its min/max glide times.
        double glideDuration = Maths.interpolate(glideOrigin.distance(glideDest), mMCConfig.minGlide_distance, mMCConfig.maxGlide_distance, mMCConfig.minGlide_time, mMCConfig.maxGlide_time);
        DefaultGlide g = glidePool.getFlatGlide(glideOrigin, glideDest, 0.0, glideDuration, false, accelerationFunction, usePrefetching);


        // Tilt and roll both go to 0 with the tuned easing, while the position uses the cubic
        // easing passed above.
        g.setTilt(mCamera.getPitch(), 0.0);
        g.setRoll(mCamera.getRoll(), 0.0);

        g.setRollEasing(glidePool.getTunedEasingFunction());
        g.setTiltEasing(glidePool.getTunedEasingFunction());

        mCamera.setGlide(g);
    }

    /**
     * Multiplies the velocity by a fixed factor and adds it to the current roll without wrapping.
     * The manipulation becomes Rolling only after the cancel succeeds.
     */
    @ThreadSafe
    public synchronized boolean glideWithRotationVelocity(double rads_sec) {
        if (!mCamera.cancelGlide()) {
            return false;
        }

        // Calculate the final roll based on the current velocity.
        double deltaRoll = rads_sec * 65.75764;

        mCamera.setManipulation(MapCameraInterface.MapManipulation.Rolling);

        double currentRoll = mCamera.getRoll();
        double finalRoll = currentRoll + deltaRoll;
        mCamera.setGlide(glidePool.getRotaryDecelerationGlide(rads_sec, currentRoll, finalRoll));

        return true;
    }

    @ThreadSafe
    public synchronized boolean glideWithZoom(Vector3d velocity, double velocityMag, boolean zoomIn) {
        if (!mCamera.cancelGlide()) {
            return false;
        }

        // Reached only after a successful cancel, so a refused cancel leaves the manipulation
        // unchanged. The zoom glide starts from the current position.
        mCamera.setManipulation(MapCameraInterface.MapManipulation.Zooming);

        mCamera.setGlide(glidePool.getZoomGlide(
                mCamera.getPosition(), velocity, velocityMag, zoomIn));

        return true;
    }

    @ThreadSafe
    public synchronized boolean glideWithVelocity(Vector3d velocity, boolean panning) {
        // Set before the cancel check, so it changes even when this returns false. It becomes
        // Zooming if the velocity has a z component or the camera is already Zooming, and Panning
        // otherwise.
        mCamera.setManipulation((velocity.z != 0 || mCamera.getManipulation() == MapCameraInterface.MapManipulation.Zooming) ?
                MapCameraInterface.MapManipulation.Zooming :
                MapCameraInterface.MapManipulation.Panning);

        if (!mCamera.cancelGlide()) {
            return false;
        }

        // The velocity glide starts from the last recorded position and its update time, not the
        // current position.
        final Vector3d lastPosition = mCamera.getLastPosition();
        final long lastPositionTime = mCamera.getLastPositionUpdateTime();
        mCamera.setGlide(glidePool.getVelocityGlide(
                lastPosition, lastPositionTime, velocity, panning));
        return true;
    }

    /**
     * Builds a timed roll to desiredRoll with no shorter-way wrap, and returns false if the cancel
     * is refused.
     */
    @ThreadSafe
    public synchronized boolean glideToRoll(float desiredRoll, int duration) {
        if (!mCamera.cancelGlide()) {
            return false;
        }

        DefaultGlide newGlide = glidePool.getRotationGlide(duration);

        newGlide.setRoll(mCamera.getRoll(), desiredRoll);
        mCamera.setGlide(newGlide);

        return true;
    }

}
