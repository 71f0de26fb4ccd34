package com.amazon.geo.client.renderer.touch;

import android.view.MotionEvent;

import com.amazon.geo.client.renderer.math.Vector3d;

import java.util.ArrayList;
import java.util.List;

/**
 * A caching representation of a {@link MotionEvent}. Saves only the most
 * relevant data from the MotionEvent at the time it is wrapped; calling
 * {@link #wrap(MotionEvent)} has the advantage that it does not allocate memory.
 */
public class CachedInputEvent {
    /**
     * Sized for at most ten pointers; wrap() writes one slot per pointer, so an event with more
     * than ten pointers overruns this array.
     */
    private final int[] pointerIds = new int[10];

    private long tapTime;

    private int action;

    private int pointerCount;

    private final List<Vector3d> points = new ArrayList<Vector3d>();

    public CachedInputEvent() {
        // One Vector3d per pointer slot is allocated up front so wrap() can reuse them without
        // allocating.
        for (int i = 0; i < pointerIds.length; i++) {
            points.add(new Vector3d());
        }
    }

    /**
     * Wrap an Android {@link MotionEvent}. Saves the most relevant data in this
     * instance, so that memory is allocated only once for this class.
     */
    public void wrap(MotionEvent ev) {
        tapTime = ev.getEventTime();

        action = ev.getAction();

        pointerCount = ev.getPointerCount();

        // Only the first pointerCount slots are overwritten; slots beyond it keep values from an
        // earlier event.
        for (int i = 0; i < pointerCount; i++) {
            points.get(i).set(ev.getX(i), ev.getY(i), 0);
            pointerIds[i] = ev.getPointerId(i);
        }
    }

    public int getPointerId(int pointerIdx) {
        return pointerIds[pointerIdx];
    }

    public int getAction() {
        return action;
    }

    public int getActionMask() {
        return action & MotionEvent.ACTION_MASK;
    }

    public int getPointerIdx() {
        // Extracts the pointer index packed into the action word; valid only for pointer down/up
        // actions.
        return (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    }

    public int getPointerCount() {
        return pointerCount;
    }

    public long getTapTime() {
        return tapTime;
    }

    public double getX() {
        return getX(0);
    }

    public double getY() {
        return getY(0);
    }

    public double getX(int pointerIdx) {
        return points.get(pointerIdx).x;
    }

    public double getY(int pointerIdx) {
        return points.get(pointerIdx).y;
    }
}
