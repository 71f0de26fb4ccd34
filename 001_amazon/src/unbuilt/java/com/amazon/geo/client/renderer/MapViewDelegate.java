/*
 * Wraps another IMapViewDelegate and passes each interface call except the wrapper accessors
 * straight through to it, returning whatever it returns. This covers lifecycle events, view and
 * map access, async map requests and the coverage-gap callback. The only state of its own is an
 * opaque wrapper object, which getWrapper and setWrapper store and return without handing it to
 * the wrapped delegate.
 */
package com.amazon.geo.client.renderer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amazon.geo.mapsv2.internal.ICoverageGapConfigCallback;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.internal.IMapViewDelegate;
import com.amazon.geo.mapsv2.internal.IOnMapReadyCallbackPrimitive;

/**
 * Implements transparent wrapper of the internal {@link IMapViewDelegate}.
 *
 * @see IMapViewDelegate
 *
 */
public class MapViewDelegate implements IMapViewDelegate {

    /**
     * Set once in the constructor and never checked for null, so a null argument only fails, with
     * a NullPointerException, at the first forwarded call.
     */
    private final IMapViewDelegate mWrapped;
    /**
     * Stays null until setWrapper is called; nothing else in this class reads it.
     */
    private Object mWrapper;

    @Override
    public Object getWrapper() {
        return mWrapper;
    }

    @Override
    public void setWrapper(Object wrapper) {
        mWrapper = wrapper;
    }

    public MapViewDelegate(IMapViewDelegate wrapped) {
        this.mWrapped = wrapped;
    }

    @Override
    public Context getContext() {
        return mWrapped.getContext();
    }

    @Override
    public View getView() {
        return mWrapped.getView();
    }

    @Override
    public IMapDelegate getMap() {
        return mWrapped.getMap();
    }

    @Override
    public void getMapAsync(IOnMapReadyCallbackPrimitive callbackPrimitive) {
        // When the callback fires, and on which thread, is decided entirely by the wrapped
        // delegate.
        mWrapped.getMapAsync(callbackPrimitive);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mWrapped.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mWrapped.onResume();
    }

    @Override
    public void onPause() {
        mWrapped.onPause();
    }

    @Override
    public void onDestroy() {
        mWrapped.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mWrapped.onDestroyView();
    }

    @Override
    public void resetActivity(Context activity) {
        mWrapped.resetActivity(activity);
    }

    @Override
    public View recreateView(Context activity) {
        // The view returned is the wrapped delegate's own result.
        return mWrapped.recreateView(activity);
    }

    @Override
    public void onViewRecreated() {
        mWrapped.onViewRecreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mWrapped.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        mWrapped.onLowMemory();
    }

    @Override
    public void setCoverageGapConfigCallback(ICoverageGapConfigCallback coverageGapConfigCallback) {
        mWrapped.setCoverageGapConfigCallback(coverageGapConfigCallback);
    }
}
