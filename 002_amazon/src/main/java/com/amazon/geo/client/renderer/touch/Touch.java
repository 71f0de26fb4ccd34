package com.amazon.geo.client.renderer.touch;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.MapCameraConstants;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * Holds a series of positions and timestamps of a touch, with functionality used in estimating
 * velocity, as well as helper functions for retrieving the screen or world positions.
 */
public final class Touch {
    /**
     * Compile-time constant; with it false the MapsLog.debug call in getTranslateVelocity is
     * expected to log nothing.
     */
    private static final boolean DEBUG = false;

    /** Tag for logging */
    // TODO load tags from a resources string file
    private static final String TAG = MapsLog.getTag(Touch.class);

    /** Number of touches stored so we can calculate velocity of last touch gesture */
    private static final int MAX_TOUCHES_TO_RECORD = 8;

    /**
     * Number of positions/timestamps used in estimating velocity when a gesture is over. Keep a
     * a moving average of the most recent positions. Always have at least 2.
     */
    public static final int NUM_TOUCHES_AVERAGED_FOR_MOVEMENT = 3;

    /**
     * Number of positions/timestamps that are used when estimating the motion when a gesture
     * ends with a scale, tilt, or rotate. In this case, we don't average the touches together,
     * since we are only interested in the gesture direction, so we use a much larger window,
     * sampling the entire swipe.
     */
    public static final int NUM_TOUCHES_AVERAGED_FOR_GESTURE_MOTION = MAX_TOUCHES_TO_RECORD;

    /**
     * Number of touches we will ignore, starting with the most recent, when calculating the
     * velocity of the touch. In other words, the velocity is estimated using the next N touches
     * that follow (earlier in time) those ignored ones.
     */
    public static final int NUM_END_TOUCHES_IGNORED_FOR_MOVEMENT = 0;

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Fields
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    /** Holds the return values of getMovement() */
    private final Vector3d[] segment = new Vector3d[2];
    /**
     * One-element array so getMovement can hand a duration back through an out-parameter without
     * allocating on every velocity query.
     */
    private final long[] duration = new long[1];

    /** Intermediate value used by getTranslateVelocity() */
    private final Vector3d velocity = new Vector3d();

    /** Track the very first position in the touch, regardless of if it exceeds our history size */
    private final Vector3d firstPosition = new Vector3d();

    /** Circular buffers */
    private final long[] lastTimestamps = new long[MAX_TOUCHES_TO_RECORD];
    /**
     * Ring of the most recent MAX_TOUCHES_TO_RECORD samples. Slot i of lastTimestamps belongs to
     * slot i of lastPositions, so both must always be written together.
     */
    private final Vector3d[] lastPositions = new Vector3d[MAX_TOUCHES_TO_RECORD];

    /**
     * Index at which the next touch will be recorded. The last recorded touch is the previous
     * index.
     */
    private int index;

    /** Number of total touches recorded */
    private int numRecorded;

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors and destructor
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    /** Default constructor */
    public Touch() {
        // Every slot is filled here so addPosition can write fields in place. The vectors are
        // reused for the life of the Touch and never replaced.
        for (int i = 0; i < lastPositions.length; i++) {
            lastPositions[i] = new Vector3d();
        }

        index = 0;
        numRecorded = 0;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    /** Clear all data relating to this touch event */
    public void clear() {
        for (int i = 0; i < lastPositions.length; i++) {
            lastPositions[i].clear();
            lastTimestamps[i] = 0;
        }

        // firstPosition is reset too; otherwise getStartPosition would keep returning the previous
        // gesture's start after the next addPosition.
        firstPosition.clear();
        index = 0;
        numRecorded = 0;
    }

    /**
     * Add the screen x,y position at the time specified.
     * 
     * @param x The x-pixel screen coordinate.
     * @param y The y-pixel screen coordinate.
     * @param time The timestamp of the touch.
     */
    public void addPosition(double x, double y, long time) {
        // The first sample is copied out separately because its ring slot is overwritten once more
        // than MAX_TOUCHES_TO_RECORD samples arrive.
        if (numRecorded == 0) {
            firstPosition.x = x;
            firstPosition.y = y;
        }

        lastPositions[index].x = x;
        lastPositions[index].y = y;
        lastTimestamps[index] = time;

        // Wraps back to 0 after slot 7. numRecorded keeps counting past 8, so it can exceed the
        // number of samples the ring actually still holds.
        index = (index + 1) % MAX_TOUCHES_TO_RECORD;
        numRecorded++;
    }

    /**
     * Get the start position of touch. This value is kept track of independent of the number of
     * recorded values, and hence is guaranteed to be the first pixel position of this touch since
     * clear() was called.
     * 
     * @return The first recorded position of this touch.
     */
    public Vector3d getStartPosition() {
        // The vector is returned by reference; callers must not change it.
        assert(numRecorded >= 1);
        return firstPosition;
    }

    /**
     * Get the last recorded screen position in pixels.
     * 
     * @return The position of the last recorded touch.
     */
    public Vector3d getLastPosition() {
        // Adding MAX_TOUCHES_TO_RECORD before the modulo keeps the result non-negative when index
        // is 0: (0 + 8 - 1) % 8 = 7.
        assert(numRecorded >= 1);

        // Look up in the array which index the last recorded touch was written.
        int endIndex = (index + MAX_TOUCHES_TO_RECORD - 1) % MAX_TOUCHES_TO_RECORD;
        // The result aliases a ring slot and is overwritten once eight more positions have been
        // added.
        return lastPositions[endIndex];
    }

    /**
     * Get the second to last recorded screen position in pixels.
     * 
     * @return A reference to the second to last recorded position.
     */
    public Vector3d getSecondToLastPosition() {
        // Needs two samples. With index 1 this is (1 + 8 - 2) % 8 = 7, the slot before the last
        // one.
        assert(numRecorded >= 2);

        // Look up in the array which index the second to last recorded touch was written.
        int endIndex = (index + MAX_TOUCHES_TO_RECORD - 2) % MAX_TOUCHES_TO_RECORD;
        return lastPositions[endIndex];
    }

    /**
     * Get the number of recorded touches.
     * 
     * @return Number of recorded (tracked) touches.
     */
    public int getNumPositionsRecorded() {
        return numRecorded;
    }

    /**
     * Get the timestamp of the last recorded touch.
     * 
     * @return The timestamp of the most recently recorded touch.
     */
    long getLastTimestamp() {
        assert(numRecorded >= 1);

        // Look up in the array which index the last recorded touch was written.
        int endIndex = (index + MAX_TOUCHES_TO_RECORD - 1) % MAX_TOUCHES_TO_RECORD;
        return lastTimestamps[endIndex];
    }

    /**
     * Calculates a line segment from the recorded touch data and the duration it took the
     * move along the segment.
     * 
     * @param numTouchesToAverage The number of touches spanned by the segment. Specify at least 2.
     * @param numEndTouchesToIgnore The number of end touches to ignore when calculating the end of
     *            the line, starting with the most recent first.
     * @param[in,out] segment_out Pass an array of at least two vectors. The line segment will be
     *                written to elements 0 and 1 where 0 is the beginning of the line (earlier) and
     *                1 is the end of the line.
     * @param[in,out] duration_out Pass an array with at least one element, used to return the
     *                duration of the line segment, stored at element 0.
     * @return True if the segment has a positive duration and false otherwise.
     */
    public boolean getMovement(int numTouchesToAverage, int numEndTouchesToIgnore,
            Vector3d[] segment_out, long[] duration_out) {
        // We must average at least 2 samples
        assert(numTouchesToAverage >= 2);

        // Validate that the numbers provided fit in our [N_back] array
        assert(numEndTouchesToIgnore >= 0);
        // Only MAX_TOUCHES_TO_RECORD samples exist in the ring, so the ignored and averaged
        // samples together must fit in it.
        assert(numTouchesToAverage + numEndTouchesToIgnore <= MAX_TOUCHES_TO_RECORD);

        // The number of samples available after taking into account the number of samples
        // to ignore
        int numTouchesAvailableAfterIgnore = MAX_TOUCHES_TO_RECORD - numEndTouchesToIgnore;

        // The number of touches to average must fit into that array
        assert(numTouchesToAverage <= numTouchesAvailableAfterIgnore);

        // Reduce the ignores if there aren't enough samples
        if (numTouchesToAverage + numEndTouchesToIgnore > numRecorded) {
            // Calculate how many we can remove, but never more than we have
            int numIgnoresToUse = Math.min(numTouchesToAverage + numEndTouchesToIgnore
                    - numRecorded, numEndTouchesToIgnore);
            // Ignored samples are given up before averaged ones. Example: average 3, ignore 2,
            // numRecorded 4 gives an excess of 1, so ignore drops to 1.
            numEndTouchesToIgnore -= numIgnoresToUse;
        }

        // If there still aren't enough samples remove samples from the average
        if (numTouchesToAverage > numRecorded) {
            // If there are still too few samples after the ignores reach 0, the window shrinks to
            // whatever was recorded.
            assert(numEndTouchesToIgnore == 0);
            numTouchesToAverage = numRecorded;
        }

        // False means callers should treat the touch as stationary; the segment is still filled in
        // either way.
        boolean moved;

        // If there aren't enough segments to average the movement in, use duration of 0 instead
        if (numTouchesToAverage < 2) {
            // Not enough touches recorded, duration must be zero!
            int indexMostRecent = (index + MAX_TOUCHES_TO_RECORD - 1) % MAX_TOUCHES_TO_RECORD;

            // Use the most recent position and a duration of zero, so we won't incur movement
            segment_out[0] = lastPositions[indexMostRecent];
            // Both ends point at the same slot, so the segment has zero length. With numRecorded 0
            // this is just a cleared slot.
            segment_out[1] = lastPositions[indexMostRecent];

            duration_out[0] = 0L;

            moved = false;
        }

        else {
            // Example: index 3, numRecorded 5, average 3, ignore 0. The ignores start at 3, the
            // window ends at 2 and starts at (3 + 8 - 3) % 8 = 0, so it covers slots 0 to 2.
            assert(numEndTouchesToIgnore + numTouchesToAverage <= numRecorded);

            // Find out where in the queue the ignored touches begin. They may need to wrap.
            int indexStartOfIgnores = (index + MAX_TOUCHES_TO_RECORD - numEndTouchesToIgnore)
                    % MAX_TOUCHES_TO_RECORD;

            // The end of the averaging window is one before the start of the ignore
            int indexEndOfAverages = (indexStartOfIgnores + MAX_TOUCHES_TO_RECORD - 1)
                    % MAX_TOUCHES_TO_RECORD;

            // The beginning is determined by how many touches we recorded to average
            int indexStartOfAverages = (indexStartOfIgnores + MAX_TOUCHES_TO_RECORD - numTouchesToAverage)
                    % MAX_TOUCHES_TO_RECORD;

            // The outputs alias ring slots and are not copies; later addPosition calls change
            // them.
            segment_out[0] = lastPositions[indexStartOfAverages];
            segment_out[1] = lastPositions[indexEndOfAverages];

            long startTime = lastTimestamps[indexStartOfAverages];

            // The difference of the oldest and newest timestamps in the window, not of
            // neighbouring samples. The result is in whatever unit addPosition received.
            duration_out[0] = lastTimestamps[indexEndOfAverages] - startTime;

            // Zero or negative duration counts as no movement; this also keeps callers from
            // dividing by zero.
            moved = duration_out[0] > 0;
        }

        return moved;
    }

    /**
     * Get the velocity vector in screen space, as a fraction of the map size per unit of time.
     * 
     * @param result The result of the screen velocity.
     * @param clampMagnitude Clamp the result velocity to this magnitude
     * @param mapWidth The map screen width (viewport width) in pixels
     * @param mapHeight The map screen height (viewport height) in pixels
     */
    public void getScreenVelocity(Vector3d result, float clampMagnitude, float mapWidth,
            float mapHeight) {
        // Reuses the segment and duration fields, so this method is not reentrant with
        // getTranslateVelocity on the same Touch.
        if (!getMovement(NUM_TOUCHES_AVERAGED_FOR_MOVEMENT, NUM_END_TOUCHES_IGNORED_FOR_MOVEMENT,
                segment, duration)) {
            result.clear();
        }

        else {
            // Dividing by the map size turns pixels per time unit into viewport fractions per time
            // unit. Example: 100 px over 50 units on a 1000 px map is 0.002.
            double vx = (segment[1].x - segment[0].x) / duration[0] / mapWidth;
            double vy = (segment[1].y - segment[0].y) / duration[0] / mapHeight;

            result.x = vx;
            result.y = vy;
            result.z = 0.0;

            double magnitude = result.magnitude();

            if (magnitude > clampMagnitude) {
                result.normalize();
                // Keeps the direction and caps the length at clampMagnitude.
                result.scale(clampMagnitude, result);
            }
        }
    }

    /**
     * Get the translate velocity vector in world space, in world units per unit of time. This vector
     * is in the reference frame of the XY plane in the map. The angle of movement corresponds to
     * the angle of movement on the screen plus the roll of the camera. The vector is not normalized.
     * 
     * @param camera The perspective camera object.
     * @param result The world space velocity vector to be calculated.
     */
    public void getTranslateVelocity(MapCameraInterface camera, Vector3d result) {
        // Uses the same window as getScreenVelocity, so both velocities describe the same samples.
        if (!getMovement(NUM_TOUCHES_AVERAGED_FOR_MOVEMENT, NUM_END_TOUCHES_IGNORED_FOR_MOVEMENT,
                segment, duration)) {
            // This can happen when:
            // * There is only one sample recorded
            // * The recorded samples span no time
            MapsLog.debug(TAG, DEBUG, "getTranslateVelocity(): getMovement() failed!");
            result.clear();
        }

        else {
            // Get the start and end points so we can figure out the direction.
            Vector3d startPos = segment[0];
            Vector3d endPos = segment[1];

            // World units per screen pixel at the camera's current height and FOV; the last value
            // is element 3 of the viewport array.
            double worldOverScreen = MapCameraConstants.getWorldPerScreen(camera.getPosition().z,
                    camera.getFOV(), camera.getViewport()[3]);
            // Only the x delta is negated. The two axes map to world space with opposite sign
            // conventions here.
            double screenDeltaX = -(endPos.x - startPos.x);
            double screenDeltaY = endPos.y - startPos.y;

            // Convert from screen to map space
            velocity.x = screenDeltaX * worldOverScreen;
            velocity.y = screenDeltaY * worldOverScreen;
            velocity.z = 0.0f;

            // Divide by the duration of the swipe to get the initial velocity.
            velocity.x /= duration[0];
            // duration[0] is positive here because getMovement returned true.
            velocity.y /= duration[0];

            // Now rotate the velocity by the camera's rotation around Z.
            velocity.rotateZ(camera.getRoll(), result);

            // Clears any z that the roll rotation may have left, so the vector stays in the map's
            // XY plane.
            result.z = 0.0f;
        }
    }
}
