package com.amazon.geo.mapsv2;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.internal.IMapViewDelegate;
import com.amazon.geo.mapsv2.internal.IOnMapReadyCallbackPrimitive;
import com.amazon.geo.mapsv2.model.pvt.Primitives;
import com.amazon.geo.mapsv2.pvt.Util;
import com.amazon.geo.mapsv2.pvt.Wrappers;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;
import com.amazon.geo.mapsv2.util.MapsInitializer;

/**
 * A view that shows a map. It must be made with an Activity, which forwards its lifecycle to the
 * view: onCreate, onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory.
 */
public class MapView extends FrameLayout {
    private final IMapViewDelegate mDelegate;

    public MapView(final Context context) {
        // Null options means the map starts with the engine's defaults.
        this(context, (AmazonMapOptions) null);
    }

    public MapView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(final Context context, final AttributeSet attrs, final int defStyle) {
        // Options are read from the XML attributes, so a view inflated from a layout gets its
        // settings from there.
        this(context, AmazonMapOptions.createFromAttributes(context, attrs), attrs, defStyle);
    }

    /**
     * @param options the map's options, or null for the defaults
     */
    public MapView(final Context context, final AmazonMapOptions options) {
        this(context, options, null, 0);
    }

    /**
     * Initializes the maps if that has not been done yet and makes the engine's map view.
     */
    protected MapView(final Context context, final AmazonMapOptions options, final AttributeSet attrs,
            final int defStyle) {
        // The maps are initialized before the engine is looked up, so a map view made before any
        // other maps call still finds an engine.
        super(context, attrs, defStyle);
        MapsInitializer.initialize(context);
        mDelegate = AmazonMapsRuntimeUtil.getMapEngine(context)
                .createMapControlView(context, Primitives.create(options));
        // The engine's view is this layout's child, so it fills whatever space the MapView is
        // given.
        addView(mDelegate.getView());
    }

    /**
     * @return the engine's side of this view
     */
    IMapViewDelegate getDelegate() {
        return mDelegate;
    }

    /**
     * Calls back on the main thread once the map is ready; call it on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // The thread rule is checked before anything is handed to the engine.
        Util.ensureMainThread();
        mDelegate.getMapAsync(new IOnMapReadyCallbackPrimitive() {
            @Override
            public void onMapReady(final IMapDelegate map) {
                // The engine's map is given to the app only as the public AmazonMap, built through
                // AMAZON_MAP_CREATOR.
                callback.onMapReady(Wrappers.create(map, WrapperCreators.AMAZON_MAP_CREATOR));
            }
        });
    }

    public void onCreate(final Bundle savedInstanceState) {
        mDelegate.onCreate(savedInstanceState);
    }

    public void onResume() {
        mDelegate.onResume();
    }

    public void onPause() {
        mDelegate.onPause();
    }

    public void onDestroy() {
        // The engine is destroyed first, then the hook below runs.
        mDelegate.onDestroy();
        onDestroyInternal();
    }

    /**
     * Lets internal views stop their own work when the view is destroyed.
     */
    void onDestroyInternal() {
    }

    public void onSaveInstanceState(final Bundle outState) {
        mDelegate.onSaveInstanceState(outState);
    }

    public void onLowMemory() {
        mDelegate.onLowMemory();
    }
}
