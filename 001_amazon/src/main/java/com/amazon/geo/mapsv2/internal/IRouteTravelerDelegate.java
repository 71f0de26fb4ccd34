package com.amazon.geo.mapsv2.internal;

import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

public interface IRouteTravelerDelegate {
    /**
     * Lifecycle reported by getState. The values are driven by pause, resume and stop.
     */
    public enum State {
        IDLE,
        RUNNING,
        PAUSED,
        STOPPED
    }

    public State getState();

    /**
     * Latitude/longitude primitive used as the traveler's mock position.
     */
    public void setMockPositionKnob(final ILatLngPrimitive mockPositionKnob);

    public ILatLngPrimitive getMockPositionKnob();

    /**
     * Pauses the traveler.
     */
    public void pause();

    /**
     * Resumes the traveler.
     */
    public void resume();

    /**
     * Stops the traveler.
     */
    public void stop();

    /**
     * Sets the traveling speed.
     *
     * @param speed the traveling speed
     */
    public void setSpeed(float speed);

    public float getSpeed();
}
