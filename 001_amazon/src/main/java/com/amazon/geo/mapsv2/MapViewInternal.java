/*
 * Lets callers build the map view from layout attributes or from internal options, and hands them
 * an internal map wrapper once the map is ready. Every public constructor leads to the private
 * one. It passes the unwrapped options to the base view and creates a coverage gap helper only
 * when the tile replacer option is true. onDestroyInternal cancels and drops that helper.
 */
package com.amazon.geo.mapsv2;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.geo.mapsv2.pvt.Util;

/**
 * The MapView class is a View that displays a map centered at a specific location.
 */
public class MapViewInternal extends MapView {
    /**
     * Stays null unless the options turn the tile replacer on, and is set back to null on destroy.
     */
    private CoverageGapInitializer mCoverageGapInitializer;

    public MapViewInternal(final Context context) {
        this(context, null, null, 0);
    }

    public MapViewInternal(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapViewInternal(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, AmazonMapOptionsInternal.createFromAttributes(context, attrs), attrs,
                defStyle);
    }

    public MapViewInternal(final Context context, final AmazonMapOptionsInternal options) {
        this(context, options, null, 0);
    }

    private MapViewInternal(final Context context, final AmazonMapOptionsInternal options,
            final AttributeSet attrs, final int defStyle) {
        super(context, options == null ? null : options.get(), attrs, defStyle);
        // getTileReplacer gives a boxed Boolean, so the null checks must come first; comparing a
        // null Boolean with true would throw when it is unboxed.
        if (options != null && options.getTileReplacer() != null
                && options.getTileReplacer() == true) {
            mCoverageGapInitializer = new CoverageGapInitializer(this);
        }
    }

    /**
     * Throws off the main thread; the base map is wrapped in an AmazonMapInternal before the
     * caller's callback sees it.
     */
    public final void getMapAsyncInternal(final OnMapReadyCallbackInternal callback) {
        Util.ensureMainThread();

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final AmazonMap amazonMap) {
                callback.onMapReady(new AmazonMapInternal(amazonMap));
            }
        });
    }

    @Override
    void onDestroyInternal() {
        // The null check lets destroy run when no helper was made, or a second time, without
        // failing.
        if (mCoverageGapInitializer != null) {
            mCoverageGapInitializer.cancel();
            mCoverageGapInitializer = null;
        }
    }

}
