// Stand-in for the maps debug package's route traveler, which drives the mock location provider
// along a route: its state, mock position and speed.
package com.amazon.geo.client.maps.debug;

import com.amazon.geo.mapsv2.internal.IRouteTravelerDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

/**
 * The traveler starts idle; resume runs it (from idle or paused), pause holds a running traveler,
 * stop ends it.
 */
class RouteTravelerDelegate implements IRouteTravelerDelegate {
    private State mState = State.IDLE;
    private ILatLngPrimitive mMockPosition;
    private float mSpeed;

    @Override
    public synchronized State getState() {
        return mState;
    }

    @Override
    public synchronized void setMockPositionKnob(final ILatLngPrimitive mockPositionKnob) {
        mMockPosition = mockPositionKnob;
    }

    @Override
    public synchronized ILatLngPrimitive getMockPositionKnob() {
        return mMockPosition;
    }

    @Override
    public synchronized void pause() {
        if (mState == State.RUNNING) {
            mState = State.PAUSED;
        }
    }

    @Override
    public synchronized void resume() {
        if (mState == State.IDLE || mState == State.PAUSED) {
            mState = State.RUNNING;
        }
    }

    @Override
    public synchronized void stop() {
        mState = State.STOPPED;
    }

    @Override
    public synchronized void setSpeed(final float speed) {
        mSpeed = speed;
    }

    @Override
    public synchronized float getSpeed() {
        return mSpeed;
    }
}
