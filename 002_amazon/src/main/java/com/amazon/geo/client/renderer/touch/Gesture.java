package com.amazon.geo.client.renderer.touch;

import android.os.SystemClock;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.math.Vector3d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Gesture {

    private static final boolean DEBUG = false;

    /**
     * Milliseconds after the last multitouch release during which isMultitouchRecently() still
     * reports true.
     */
    private static final long MULTITOUCH_LAPSE_TIME = 100;

    // current map camera
    private final MapCameraInterface mCamera;

    /** Tag for debug/log purposes. */
    private static final String TAG = MapsLog.getTag(Gesture.class);

    /**
     * The various types of motions that exist on a map. None means no motion.
     */
    public enum MotionType {
        None, // no motion
        Tilt, // vertical tilt motion; e.g., two fingers drag vertically
        Roll, // clockwise/counterclockwise; e.g., two fingers revolving about a
              // midpoint
        Zoom, // zooming in/out; e.g., two finger pinching in or out
        NUM_MOTIONTYPE // Terminator
    };

    private long eventStart;

    private boolean multitouch;

    private boolean didTilt;

    private long multitouchReleaseTimestamp; // last time multitouch was

    // released, ms

    /**
     * Some scratch vectors to reduce the overhead of allocating vectors.
     */
    private final Vector3d connectingLine = new Vector3d();

    private final Vector3d movement = new Vector3d();

    // scratch vectors used for roll processing
    private final Vector3d prevTouch1 = new Vector3d();

    private final Vector3d curTouch1 = new Vector3d();

    private final Vector3d prevTouch2 = new Vector3d();

    private final Vector3d curTouch2 = new Vector3d();

    private final Vector3d prevVector = new Vector3d();

    private final Vector3d curVector = new Vector3d();

    private final Vector3d crossed = new Vector3d();

    // reference axis for the tilt detection in motionTypeOfTouches_suggested
    private final Vector3d yAxis = new Vector3d(0, 1, 0);

    // more scratch vectors to reduce the overhead of allocating vectors.
    private final Vector3d scratch1 = new Vector3d();

    private final Vector3d scratch2 = new Vector3d();

    private final Vector3d scratch3 = new Vector3d();

    private final Vector3d scratch4 = new Vector3d();

    private final Vector3d scratch5 = new Vector3d();

    private final double extents[] = new double[2];

    // motion types; tally for use in counting non-None motion types
    private int strengthMotionTypes[];

    private MotionType mostSuggestedMotionType;

    private MotionType currMotionType; // the current motion type

    // last known position of a touch
    private final Vector3d lastMovementPosition = new Vector3d();

    // last known toucch distance
    private double lastTouchDistance;

    // timestamp of the last processed touch position
    private long lastTimestamp;

    // last known angles of each touch
    private final double lastAnglesToConnectors[] = new double[2];

    /**
     * Being a TreeMap, iteration runs in ascending pointer id, so "first" and "second" touch keep
     * a stable order across frames.
     */
    private TreeMap<Integer, Touch> mTouches = new TreeMap<Integer, Touch>(); // keyed
                                                                              // by
                                                                              // pointer
                                                                              // id

    private Map<Integer, Touch> mLifetimeTouches = new TreeMap<Integer, Touch>();

    /** Motion data of a single touch. */
    static class TouchMotionData {

        /** Normalized direction of motion */
        Vector3d motionVector;

        Touch touch;
    }

    private final TouchMotionData mTouchMotionData[] = new TouchMotionData[2];

    private final Vector3d mZoomForward = new Vector3d();

    private boolean mZoomIn = false;

    private boolean mRollClockwise = false;

    private boolean mSingleFingerZooming = false;

    private boolean mDoubleTapDown = false;

    public Gesture(MapCameraInterface camera) {
        mCamera = camera;
        // One tally slot per real motion type; NUM_MOTIONTYPE itself gets none.
        strengthMotionTypes = new int[MotionType.NUM_MOTIONTYPE.ordinal()];

        for (int i = 0; i < mTouchMotionData.length; i++) {
            mTouchMotionData[i] = new TouchMotionData();
            mTouchMotionData[i].motionVector = new Vector3d();
        }

        // Side Effect: clear all members back to default settings
        clear();
    };

    /**
     * Resets the state of this gesture.
     */
    public void clear() {
        mTouches.clear();
        mLifetimeTouches.clear();
        currMotionType = MotionType.None;
        for (int i = 0; i < MotionType.NUM_MOTIONTYPE.ordinal(); i++) {
            strengthMotionTypes[i] = 0;
        }
        mostSuggestedMotionType = MotionType.None;
        lastMovementPosition.clear();
        eventStart = System.currentTimeMillis();
        didTilt = false;
        multitouch = false;
        mZoomIn = false;
        mRollClockwise = false;
        mSingleFingerZooming = false;
        mDoubleTapDown = false;
    }

    /**
     * Returns the life-span, in seconds, of the current event, measured from
     * the last call to {@link #clear()}.
     * 
     * @return Current life-span of event, in seconds.
     */
    public double getLifespanOfEvent() {
        long eventEnd = System.currentTimeMillis();
        return (eventEnd - eventStart) / 1000.0; // return in seconds
    }

    /**
     * Processes a roll gesture.
     * 
     * @return the amount of roll.
     */
    public double processRoll() {

        final double possibleNewTouchDist = distanceBetweenTouches();
        // A zero distance means fewer than two touches have positions; keep the previous distance
        // rather than store zero.
        if (possibleNewTouchDist != 0.0) {
            lastTouchDistance = possibleNewTouchDist;
        }
        int touchNum = 0;
        for (Touch currentTouch : mTouches.values()) {
            final int numRecorded = currentTouch.getNumPositionsRecorded();

            // Only the first two touches in pointer-id order take part; with one recorded
            // position, prev equals cur and the roll is zero.
            if (touchNum == 0) {
                // actual recorded position at the time of the event.
                prevTouch1.copy((numRecorded >= 2) ?
                        currentTouch.getSecondToLastPosition()
                        : currentTouch.getLastPosition());

                curTouch1.copy(currentTouch.getLastPosition());

                ++touchNum;
                continue;
            }

            if (touchNum == 1) {
                // actual recorded position at the time of the event.
                prevTouch2.copy((numRecorded >= 2) ?
                        currentTouch.getSecondToLastPosition()
                        : currentTouch.getLastPosition());

                curTouch2.copy(currentTouch.getLastPosition());

                ++touchNum;
                break;
            }
        }

        // Roll needs exactly two active touches; with fewer, the stale scratch positions from an
        // earlier call are used.
        assert touchNum == 2;

        prevVector.x = prevTouch1.x - prevTouch2.x;
        prevVector.y = prevTouch1.y - prevTouch2.y;

        prevVector.normalize();

        curVector.x = curTouch1.x - curTouch2.x;
        curVector.y = curTouch1.y - curTouch2.y;
        curVector.normalize();

        final double dot = curVector.dot(prevVector);
        // acos returns value in [0, pi]
        double angle = Math.acos(dot);

        // acos gives NaN when rounding pushes the dot product slightly past 1, or when a
        // normalized vector is degenerate; treat that as no roll.
        if (Double.isNaN(angle)) {
            angle = 0.0;
        } else {
            curVector.cross(prevVector, crossed);
            // The sign of z in cur x prev gives the turn direction; clockwise rolls are returned
            // as negative angles.
            if (crossed.z > 0) {
                // if positive, the motion is clockwise and the angle is
                // negated
                mRollClockwise = true;
                angle *= -1.0;
            } else {
                mRollClockwise = false;
            }
        }

        return angle;
    }

    /**
     * Returns a "zoom" value similar to that of a pinch zoom, but using one
     * finger. Upward swipes are considered "zoom out", downward "zoom in".
     */
    public double processSingleFingerZoom() {
        final Touch touch = getAnyTouch(); // only one
        final Vector3d position = touch.getLastPosition();

        // Dampener
        final double xDistance = (position.x - lastMovementPosition.x) / mCamera.getMapWidth();
        final double yDistance = (position.y - lastMovementPosition.y) / mCamera.getMapHeight();

        // Screen y grows downward, so a downward swipe is zoom in and yields a positive distance.
        final boolean zoomIn = position.y > lastMovementPosition.y;

        // Update state
        lastMovementPosition.x = position.x;
        lastMovementPosition.y = position.y;
        lastTimestamp = touch.getLastTimestamp();

        double distance = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
        if (!zoomIn) {
            distance *= -1.0;
        }
        return distance;
    }

    /**
     * processes a zoom gesture
     * 
     * @return the amount of zoom
     */
    public double processZoom() {
        double distance = 0.0;

        final double newTouchDistance = distanceBetweenTouches();
        if (newTouchDistance != 0.0) {
            // Positive when fingers spread, negative when they pinch; measured in map-size
            // fractions, not pixels.
            distance = newTouchDistance - lastTouchDistance;
            lastTouchDistance = newTouchDistance;
        }

        return distance;
    }

    /**
     * Process a tilt gesture.
     * 
     * @return the upward x-axis rotation of the map around its horizontal
     *         center.
     */
    public double processTilt() {
        didTilt = true;

        final Vector3d directionOfTouches = avgDirectionOfTouches();

        // Averaged y pixel motion is scaled to degrees at a quarter degree per pixel, then to
        // radians; e.g. 8 px up gives -2 degrees.
        final double tiltAngle = -(directionOfTouches.y / 4.0) * Math.PI / 180.0;

        return tiltAngle;
    }

    /**
     * Processes the translation of one touch and writes it to the given vector.
     * 
     * @param touch the touch that moved
     * @param translation receives the resulting map translation
     */
    public void processTranslation(Touch touch, final Vector3d translation) {

        final int[] viewport = mCamera.getViewport();
        final Vector3d currentTouchPosition = touch.getLastPosition();
        mCamera.getRigidWorldExtentsWithZ(mCamera.getPosition().z, extents);

        // Screen motion becomes world motion by viewport fraction times world extent; x is negated
        // so the map follows the finger.
        movement.x = -(currentTouchPosition.x - lastMovementPosition.x) / viewport[2] * extents[0];
        movement.y = (currentTouchPosition.y - lastMovementPosition.y) / viewport[3] * extents[1];
        movement.z = 0.0;

        // Rotating by the camera roll keeps panning aligned with the screen when the map is
        // rotated.
        movement.rotateZ(mCamera.getRoll(), translation);
        translation.z = 0;

        lastMovementPosition.x = currentTouchPosition.x;
        lastMovementPosition.y = currentTouchPosition.y;
        lastTimestamp = touch.getLastTimestamp();
    }

    /**
     * @return the current motion type, by concluding the most recent motion
     *         type in light of where the current most probable motion type.
     *         This helps prevent bouncing of the motion type between two
     *         motion types that are close.
     */
    public MotionType motionTypeOfTouches_concluded() {

        // concluded motion type just based of the most recent motion type
        // suggested for this frame.
        final MotionType motionType_thisFrame = motionTypeOfTouches_suggested();

        // increment or loss of motion type tally in the array
        final int index = motionType_thisFrame.ordinal();
        for (int i = 0; i < MotionType.NUM_MOTIONTYPE.ordinal(); i++) {

            if (i == index) {
                ++strengthMotionTypes[i]; // increment motion type tally
                // The None tally is cleared every frame, so None can never outvote a real motion
                // type.
                strengthMotionTypes[MotionType.None.ordinal()] = 0;// always
                                                                   // reset the
                                                                   // None motion
                                                                   // tally each
                                                                   // frame for
                                                                   // immediate
                                                                   // responsivity
            } else {
                // reduce tally, so that tally not unlimited but also will not
                // de-count quickly as would be the case if caped at 0
                strengthMotionTypes[i] -= (strengthMotionTypes[i] / 16);
            }
        }

        // conclude the final suggested motion type by regarding the most
        // provoked motion type.
        final int countMostSuggested = strengthMotionTypes[mostSuggestedMotionType.ordinal()];
        // A type takes over only when its tally strictly exceeds the current winner's, and None
        // never replaces a winner; this holds the choice steady.
        if (motionType_thisFrame != MotionType.None
                && strengthMotionTypes[index] > countMostSuggested) {
            mostSuggestedMotionType = MotionType.values()[index];
        }

        return mostSuggestedMotionType;
    }

    /**
     * @return the most-likely motion being performed by the number of fingers touching the screen.
     *         Does not use a bias system based on most suggestions so far.
     */
    private MotionType motionTypeOfTouches_suggested() {
        motionDataForMultipleTouches(mTouchMotionData);
        // Both motion vectors zero means neither touch has moved enough to give a direction.
        if (mTouchMotionData[0].motionVector.isZero()
                && mTouchMotionData[1].motionVector.isZero()) {
            return MotionType.None;
        }

        final MotionType motionType;

        final double angleToY1 = mTouchMotionData[0].motionVector.angleWithLine(yAxis);

        final double angleToY2 = mTouchMotionData[1].motionVector.angleWithLine(yAxis);

        double angleBetween = mTouchMotionData[0].motionVector
                .angleWithNormedVector(mTouchMotionData[1].motionVector);

        // it's possible angleBetween will end up being NaN, and we don't want that!
        if (Double.isNaN(angleBetween)) {
            angleBetween = 0.0;
        }

        // Tilt and zoom are told apart by simple angle heuristics.
        // ~30 degrees
        if (angleToY1 < 0.5235987901687622 && angleToY2 < 0.5235987901687622
                && angleBetween < 0.5235987901687622) {
            motionType = MotionType.Tilt;
        } else if (angleBetween < 1.0471975803375244) { // ~60 degrees
            motionType = MotionType.None;
        } else if (mTouchMotionData[0].touch == null || mTouchMotionData[1].touch == null) {
            // Cannot determine the motion based on the given information at this time
            motionType = MotionType.None;
        } else {
            final Vector3d point1 = mTouchMotionData[0].touch.getLastPosition();
            final Vector3d point2 = mTouchMotionData[1].touch.getLastPosition();

            connectingLine.x = point2.x - point1.x;
            connectingLine.y = point2.y - point1.y;
            connectingLine.normalize();

            double angleToConnector1 = mTouchMotionData[0].motionVector
                    .angleWithLine(connectingLine);

            if (Double.isNaN(angleToConnector1)) {
                angleToConnector1 = 0.0;
            }

            double angleToConnector2 = mTouchMotionData[1].motionVector
                    .angleWithLine(connectingLine);

            if (Double.isNaN(angleToConnector2)) {
                angleToConnector2 = 0.0;
            }

            final double sumAngsWithConnector = angleToConnector1 + angleToConnector2;

            // Small angles to the line joining the fingers mean they move along it, i.e. a pinch.
            if (sumAngsWithConnector < 1.2217304706573486) { // ~70 degrees
                motionType = MotionType.Zoom;

                // memorize last angles before commiting to this motion
                // of which the motion may extend even if fingers no longer
                // meet these conditions. And we don't want these angles to
                // be distorted by the end-of-gesture anomalies.
                lastAnglesToConnectors[0] = angleToConnector1;
                lastAnglesToConnectors[1] = angleToConnector2;

            } else if (angleBetween >= 1.5707963705062866) { // ~90 degrees
                motionType = MotionType.Roll;
            } else if (sumAngsWithConnector < 1.832595705986023) { // ~105 degrees
                motionType = MotionType.Zoom;

                // memorize last angles before commiting to this motion
                // of which the motion may extend even if fingers no longer
                // meet these conditions. And we don't want these angles to
                // be distorted by the end-of-gesture anomalies.
                lastAnglesToConnectors[0] = angleToConnector1;
                lastAnglesToConnectors[1] = angleToConnector2;

            } else {
                motionType = MotionType.None;
            }
        }

        return motionType;
    }

    /**
     * Registers a newly added touch under its pointer id.
     **/
    public void onTouchAdded(int pointerId, Touch touchAdded) {
        mTouches.put(pointerId, touchAdded);
        mLifetimeTouches.put(pointerId, touchAdded);
        if (mTouches.size() >= 2) {

            lastTouchDistance = distanceBetweenTouches();

            // Two touches added at the same position would give zero here and break later zoom
            // deltas.
            assert (lastTouchDistance != 0);

            multitouch = true;
        } else if (mTouches.size() == 1) {
            // With the first touch, translation starts from where that finger landed.
            lastMovementPosition.copy(touchAdded.getLastPosition());
            lastTimestamp = touchAdded.getLastTimestamp();
        }
    }

    /** Removes the active touch with the given pointer id. */
    public void onTouchRemoved(int pointerId) {

        // Only the active set loses the touch; mLifetimeTouches keeps it until clear().
        final Touch removedTouch = mTouches.remove(pointerId);

        assert (removedTouch != null);

        // Updates to multitouch gesture state
        if (mTouches.size() == 1) {
            // Dropping back to one finger ends multitouch; restarting from the remaining touch
            // avoids a jump in the next pan.
            multitouch = false;
            multitouchReleaseTimestamp = SystemClock.elapsedRealtime();

            // Continue tracking from the remaining touch
            final Touch anyTouch = getAnyTouch();
            lastMovementPosition.copy(anyTouch.getLastPosition());
            lastTimestamp = anyTouch.getLastTimestamp();
        }
    }

    public void recordMotionType(final MotionType type) {
        currMotionType = type;
    }

    public MotionType getMotionType() {
        return currMotionType;
    }

    /**
     * Does the current events indicate that the user is pinching out?
     * 
     * @return true if the user is pinching out, false otherwise.
     */
    public boolean isPinchingOut() {

        // check if the touches are getting farther apart or closer together.
        final double newTouchDistance = distanceBetweenTouches();

        // Equal distance, including zero when fewer than two touches have positions, counts as
        // pinching in.
        if (newTouchDistance > lastTouchDistance) {
            // pinching out
            return true;
        } else {
            // pinching in
            return false;
        }
    }

    /** Returns the distance between touches, normalized by the map size. */
    public double distanceBetweenTouches() {

        final Vector3d point1 = scratch1;
        final Vector3d point2 = scratch2;

        int touchNum = 0;
        for (Touch currentTouch : mTouches.values()) {
            // Touches with no recorded positions are skipped so they cannot count as one of the
            // two points.
            if (currentTouch.getNumPositionsRecorded() == 0) {
                continue;
            }
            if (touchNum == 0) {
                point1.copy(currentTouch.getLastPosition());
                ++touchNum;
                continue;
            }

            if (touchNum == 1) {
                point2.copy(currentTouch.getLastPosition());
                ++touchNum;
                break;
            }

        }
        if (touchNum < 2)
            return 0;
        return distanceBetweenPoints(point1, point2);
    }

    /**
     * Calculates the motion direction of a single touch and places the result in the given data
     * object.
     * 
     * @param touch - touch to calculate the motion of
     * @param data - touch data object to write the result to
     **/
    private void motionDataForSingleTouch(Touch touch, TouchMotionData data) {
        if (touch.getNumPositionsRecorded() < 2) {
            // no valid velocity possible, default to zeros
            data.motionVector.x = 0;
            data.motionVector.y = 0;
        } else {

            // Allocates on every call, unlike the scratch vectors elsewhere in this class.
            final Vector3d segmentOfMovement[] = new Vector3d[2];
            final long time[] = new long[1];

            // getting a segment of the recent movement
            touch.getMovement(Touch.NUM_TOUCHES_AVERAGED_FOR_GESTURE_MOTION,
                    Touch.NUM_END_TOUCHES_IGNORED_FOR_MOVEMENT, segmentOfMovement, time);

            // getting the direction from the points.
            data.motionVector.x = segmentOfMovement[1].x - segmentOfMovement[0].x;
            data.motionVector.y = segmentOfMovement[1].y - segmentOfMovement[0].y;
            data.motionVector.normalize();
        }
        // touch is set even when motion is zero, so a non-null touch does not imply movement.
        data.touch = touch;
    }

    /**
     * Calculates motion vectors for the first two touches stored in mTouches.
     * 
     * @param motionData - an array where the order of the items corresponds
     *        to those in mTouches.
     **/
    private void motionDataForMultipleTouches(TouchMotionData motionData[]) {

        int motionDataIndex = 0;
        // Slots beyond those filled keep data from earlier calls when fewer than two touches have
        // positions.
        for (Touch touch : mTouches.values()) {
            if (touch.getNumPositionsRecorded() == 0) {
                continue;
            }

            motionDataForSingleTouch(touch, motionData[motionDataIndex]);

            ++motionDataIndex;
            if (motionDataIndex == 2) {
                break;
            }
        }

    }

    private double distanceBetweenPoints(Vector3d start, Vector3d end) {
        final double xDistance = (end.x - start.x) / mCamera.getMapWidth();
        final double yDistance = (end.y - start.y) / mCamera.getMapHeight();

        return Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    private Vector3d avgDirectionOfTouches() {
        Vector3d currentLocationOfTouch1 = null;
        Vector3d currentLocationOfTouch2 = null;

        Vector3d previousLocationOfTouch1 = null;
        Vector3d previousLocationOfTouch2 = null;

        int touchNum = 0;
        for (Touch currentTouch : mTouches.values()) {
            if (currentTouch.getNumPositionsRecorded() < 2) {
                continue;
            }
            if (touchNum == 0) {
                previousLocationOfTouch1 = currentTouch.getSecondToLastPosition();
                currentLocationOfTouch1 = currentTouch.getLastPosition();
                ++touchNum;
                continue;
            }

            if (touchNum == 1) {
                previousLocationOfTouch2 = currentTouch.getSecondToLastPosition();
                currentLocationOfTouch2 = currentTouch.getLastPosition();
                ++touchNum;
                break;
            }

        }
        // With a single moving touch its direction is used twice, so the average equals that
        // touch's motion.
        assert (touchNum >= 1);
        if (touchNum == 1) {
            previousLocationOfTouch2 = previousLocationOfTouch1;
            currentLocationOfTouch2 = currentLocationOfTouch1;
        }

        final Vector3d directionOfTouch1 = scratch3;
        final Vector3d directionOfTouch2 = scratch4;
        final Vector3d commonDirection = scratch5;

        directionOfTouch1.x = currentLocationOfTouch1.x - previousLocationOfTouch1.x;
        // y is flipped (prev minus cur) so upward finger motion is positive.
        directionOfTouch1.y = previousLocationOfTouch1.y - currentLocationOfTouch1.y;
        directionOfTouch1.z = 0;

        directionOfTouch2.x = currentLocationOfTouch2.x - previousLocationOfTouch2.x;
        directionOfTouch2.y = previousLocationOfTouch2.y - currentLocationOfTouch2.y;
        directionOfTouch2.z = 0;

        commonDirection.x = (directionOfTouch1.x + directionOfTouch2.x) / 2.0;
        commonDirection.y = (directionOfTouch1.y + directionOfTouch2.y) / 2.0;
        commonDirection.z = 0;

        // Returns a shared scratch vector that the next call overwrites.
        return commonDirection;
    }

    /** @return true if in the middle of a multitouch event */
    public boolean isMultitouch() {
        return multitouch;
    }

    /**
     * @return true if a multitouch event is active or was released less than
     *         MULTITOUCH_LAPSE_TIME milliseconds ago.
     */
    public boolean isMultitouchRecently() {
        // elapsedRealtime is used here, unlike the wall-clock lifespan, so the lapse check ignores
        // clock changes.
        return multitouch || SystemClock.elapsedRealtime() - multitouchReleaseTimestamp < MULTITOUCH_LAPSE_TIME;
    }

    /**
     * @return true if rolling in the clockwise direction, false otherwise. This boolean is set
     *         by the last call to processRoll().
     */
    public boolean isClockwiseRoll() {
        return mRollClockwise;
    }

    /** @return true if the current gesture has/is tilting. */
    public boolean didTilt() {
        return didTilt;
    }

    public int getNumTouches() {
        return mTouches.size();
    }

    public boolean hasTouch() {
        return !mTouches.isEmpty();
    }

    /** Get any touch; throws if there is none. */
    public Touch getAnyTouch() {
        if (mTouches.isEmpty()) {
            throw new IllegalStateException("Cannot retrieve a touch from an empty gesture!");
        }
        return mTouches.get(mTouches.firstKey());
    }

    /** @return a generic list of active touches */
    public List<Touch> getTouches() {
        // A new list each call; changing it does not affect the tracked touches.
        return new ArrayList<Touch>(mTouches.values());
    }

    /** @return a generic list of all touches */
    public List<Touch> getLifetimeTouches() {
        return new ArrayList<Touch>(mLifetimeTouches.values());
    }

    /**
     * @return the zoom forward vector
     */
    public Vector3d getZoomForward() {
        return mZoomForward;
    }

    public boolean isZoomIn() {
        return mZoomIn;
    }

    public void setZoomIn(boolean zoomIn) {
        mZoomIn = zoomIn;
    }

    public boolean isDoubleTapDown() {
        return mDoubleTapDown;
    }

    public void setDoubleTapDown(final boolean doubleTapDown) {
        mDoubleTapDown = doubleTapDown;
    }

    public boolean isSingleFingerZooming() {
        return mSingleFingerZooming;
    }

    public void setSingleFingerZooming(final boolean singleFingerZooming) {
        mSingleFingerZooming = singleFingerZooming;
    }
}
