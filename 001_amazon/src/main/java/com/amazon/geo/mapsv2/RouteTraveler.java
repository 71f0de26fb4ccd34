package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.internal.DelegateAccessor;
import com.amazon.geo.mapsv2.internal.IRouteTravelerDelegate;
import com.amazon.geo.mapsv2.internal.KnobsManager;
import com.amazon.geo.mapsv2.model.LatLng;
import com.amazon.geo.mapsv2.model.pvt.LatLngPrimitive;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

/**
 * Used to control the route traveling of the mock location provider.
 *
 */
public class RouteTraveler {

    /**
     * The names must match the delegate state names, because getState maps between them by name
     * and valueOf throws on a name that is not listed.
     */
    public enum RouteTravelerState {
        IDLE, RUNNING, PAUSED, STOPPED;
    }

    private final KnobsManager mKnobsManager;
    /**
     * Each call looks up the delegate through this accessor instead of keeping it in a field.
     */
    private final DelegateAccessor<IRouteTravelerDelegate> mDelegate = new DelegateAccessor<>(
            IRouteTravelerDelegate.class);

    public RouteTraveler() {
        mKnobsManager = new KnobsManager();
    }


    /**
     * @return {@link RouteTravelerState}
     */
    public RouteTravelerState getState() {
        return RouteTravelerState.valueOf(getDelegate().getState().toString());
    }

    /**
     * @param latLng
     *            The mock position to use.
     */
    public void setMockPositionKnob(LatLng latLng) {
        getDelegate().setMockPositionKnob(new LatLngPrimitive(latLng));
    }

    /**
     * @return the mock position knob
     */
    public LatLng getMockPositionKnob() {
        return Primitives.create(getDelegate().getMockPositionKnob());
    }

    /**
     * @param metersPerSecond
     *            Standard of measuring speed to be used for mocking route travel in meters/second.
     */
    public void setSpeed(float metersPerSecond) {
        getDelegate().setSpeed(metersPerSecond);
    }

    /**
     * @return The speed used for mocking route travel in meters/second.
     */
    public float getSpeed() {
        return getDelegate().getSpeed();
    }

    /**
     * @param isMockRouteWhenNavigationStarts
     *            Whether the engine should start traveling the mock route whenever navigation
     *            starts.
     */
    public void setMockRouteWhenNavigationStarts(boolean isMockRouteWhenNavigationStarts) {
        // This flag is kept as an engine knob, not in the delegate like the other settings.
        mKnobsManager.setBoolean("mock_route_when_navigation_starts",
                isMockRouteWhenNavigationStarts);
    }

    /**
     * @return Should the engine start traveling the mock route whenever navigation starts.
     */
    public boolean getMockRouteWhenNavigationStarts() {
        // Reads the same knob name written by the setter, so the two strings must stay equal.
        return mKnobsManager.getBoolean("mock_route_when_navigation_starts");
    }

    public void pause() {
        getDelegate().pause();
    }

    public void resume() {
        getDelegate().resume();
    }

    public void stop() {
        getDelegate().stop();
    }

    private IRouteTravelerDelegate getDelegate() {
        return mDelegate.get();
    }

}
