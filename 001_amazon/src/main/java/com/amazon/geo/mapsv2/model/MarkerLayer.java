package com.amazon.geo.mapsv2.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycle;
import com.amazon.client.framework.acf.activity.ActivityComponentLifecycleAdapter;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.util.ViewUtils;
import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.bitmaps.NativeBitmapCache;
import com.amazon.geo.client.renderer.markers.Markers;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Model;
import com.amazon.geo.client.renderer.touch.TapDelegate;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.ToolbarManager;
import com.amazon.geo.mapsv2.internal.ICameraUpdateFactoryDelegate;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.model.internal.IMarkerOptionsPrimitive;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelDelegate;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelOptionsPrimitive;
import com.amazon.geo.mapsv2.services.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The purpose of the MarkerLayer is to manage all model-level and UI-level
 * actions for markers.  Marker actions include displaying and hiding Markers,
 * and managing the lifecycles of Markers/Bitmaps.  The framework components
 * that the MarkerLayer collaborates with consist of Map (for the recipe to
 * create native markers), MapContext (for context), NativeBitmapCache (for
 * the framework to manage native bitmap lifecycle).
 */
@RegisteredComponent("amazon.activity.geo.MarkerLayer")
@SuppressLint("InflateParams")
@ThreadRestricted("UI Thread")
public class MarkerLayer extends ActivityComponentBase {
    /** Delay in milliseconds before a tapped InfoWindow is unshaded */
    private static final int IW_TAP_DELAY = 500;

    /** Tag name of Markers */
    private static final String UPN_MARKER = "UPNMarker";

    /** Tag name of InfoWindows */
    private static final String UPN_INFO_WINDOW = "UPNInfoWindow";

    private static final int IW_TAPPED_COLOR = Color.argb(255, 127, 127, 127);
    private static final int IW_UNTAPPED_COLOR = Color.argb(255, 255, 255, 255);

    /** Tag for logger */
    private static final String TAG = MapsLog.getTag(MarkerLayer.class);

    /** Regular expressions for parsing tags to obtain marker id. */
    private static final Pattern MRKR_TAG_PATTERN = Pattern.compile("^" + UPN_MARKER + ":(\\d+)");
    private static final Pattern INFO_TAG_PATTERN = Pattern.compile("^" + UPN_INFO_WINDOW + ":(\\d+)");

    /**
     * Supplies the protobufs for the marker and InfoWindow dynamic object
     * classes.
     */
    private MarkerHandlerProtobuf mHandlerProtobuf;

    /** For retrieving Markers to create protobufs */
    private final LongSparseArray<MarkerDelegate> mMarkers;

    private final LongSparseArray<DynamicObject> mObjects;

    /**
     * Holds the native bitmaps of markers and InfoWindows.
     */
    private final NativeBitmapCache mBitmapCache;

    /**
     * Used for intercepting taps
     */
    @ThreadRestricted("Renderer")
    private final TapDelegate mTapHandler;

    private final MapControl mMap;
    private final MapContext mMapContext;

    private final DynamicObjectContext mDynamicObjectContext;

    private final HandlerComponent mHandler;

    /**
     * Handles marker clicks, deferring to a custom listener when one is set.
     */
    private final DefaultMarkerClickListener mClickListener;

    /** The infoWindowAdapter delegate given to us by the framework */
    private IMapDelegate.IInfoWindowAdapterDelegate mInfoWindowAdapter;

    /**
     * The infowindowclick listener delegate given to us by the framework
     */
    private IMapDelegate.IOnInfoWindowClickListenerDelegate mInfoClickListener;

    /** The current InfoWindow that is shown for a marker */
    private InfoWindowHandle mShownInfoWindow;

    /**
     * This listener is run when the map's viewport dimensions change. Its
     * single use is to call showInfoWindow() again if valid, so the
     * infowindow can resize itself to fit within the new viewport.
     */
    private MarkerUpdateMapSurfaceListener mCurrentMapSurfaceListener;

    /**
     * The default InfoWindow view that is used if no infowindow adapter is set
     * by the client application
     */
    private LinearLayout mDefaultInfoWindow;

    /** Used to decorate the customized info window */
    private ViewGroup mInfoWindowFrame;

    /**
     * Used to hold the title text in the default frame for the InfoWindow.
     */
    private TextView mTitleView;

    /**
     * Used to hold the snippet text in the default frame for the InfoWindow.
     */
    private TextView mSnippetView;

    /** Notified of marker clicks and removals */
    private final ToolbarManager mToolbarManager;

    private final LongSparseArray<WindsockLabelDelegate> mWindsockLabels;

    public MarkerLayer(final MapContext mapContext,
            final MapControl map, final NativeBitmapCache bitmapCache,
            final ToolbarManager toolbarManager) {
        super(mapContext);
        mMapContext = mapContext;
        mBitmapCache = bitmapCache;
        mTapHandler = new MarkerTapDelegate();

        mMap = map;
        mDynamicObjectContext = mMap.getDynamicObjectContext();
        mHandler = HandlerComponent.from(mMapContext);
        mMap.addTapDelegate(mTapHandler, MapControl.TapDelegateLayer.MAP);
        mMarkers = new LongSparseArray<>();
        mObjects = new LongSparseArray<>();
        mClickListener = new DefaultMarkerClickListener();
        mToolbarManager = toolbarManager;
        mWindsockLabels = new LongSparseArray<>();
    }

    public void setOnMarkerClickListener(IMapDelegate.IOnMarkerClickListenerDelegate listener) {
        mClickListener.setCustomListener(listener);
    }

    /**
     * Set a listener for marker drag events. Because markers can't be dragged
     * in this map implementation, this is not supported. This should not be
     * called.
     * @param listener the listeners to be invoked when a marker is
     *            dragged
     */
    public void setOnMarkerDragListener(IMapDelegate.IOnMarkerDragListenerDelegate listener) {
        throw new UnsupportedOperationException("Dragging markers is not supported");
    }

    /**
     * Specifies an InfoWindowAdapterDelegate to handle the rendering
     * of markers.
     * @param adapter a IInfoWindowAdapterDelegate used to decorate markers
     */
    public void setInfoWindowAdapter(IMapDelegate.IInfoWindowAdapterDelegate adapter) {
        mInfoWindowAdapter = adapter;
    }

    /**
     * Sets a listener for InfoWindow clicks.
     * @param listener the listener to be invoked when an info window
     *            is clicked
     */
    public void setOnInfoWindowClickListener(IMapDelegate.IOnInfoWindowClickListenerDelegate listener) {
        mInfoClickListener = listener;
    }

    public Markers.Marker getProtobuf(DynamicObject object) {
        final String className = object.getClassName();
        // NOTE: Markers and InfoWindows may appear similar in the way their
        // DynamicObjects are processed, but nearly all of their operations
        // are different. Marker and InfoWindow have only this in common:
        // their output goes to the same protobuf.
        if (className.equals(UPN_MARKER)) {
            final MarkerDelegate markerDel = mMarkers.get(object.getObjectId());
            if(markerDel == null) {
                MapsLog.wtf(TAG, String.format(
                        "Could not find marker with id %d for className %s",
                        object.getObjectId(), object.getClassName()));
                return null;
            }
            return createMarkerProtobufBuilder(markerDel).build();
        } else if (className.equals(UPN_INFO_WINDOW)) {
            if (mShownInfoWindow == null) {
                MapsLog.wtf(TAG, "mShownInfoWindow is null. objectId " + object.getObjectId());
                return null;
            } else {
                // The renderer may still ask for an InfoWindow object that was replaced; only the
                // currently shown one gets a protobuf, any other returns null.
                final boolean isSameObj = mShownInfoWindow.object.equals(object);
                if(!isSameObj) {
                    return null;
                }
            }

            final MarkerDelegate markerDel = mMarkers.get(mShownInfoWindow.markerId);
            if(markerDel == null) {
                MapsLog.wtf(TAG, String.format(
                        "Could not find marker with id %d for className %s",
                        mShownInfoWindow.markerId, object.getClassName()));
                return null;
            }

            // A null key means the bitmap cache rejected the InfoWindow bitmap in showInfoWindow,
            // so no protobuf is produced for a window with nothing to draw.
            if (mShownInfoWindow.bitmapKey == null) {
                MapsLog.error(TAG, "Attempted to show info window without bitmap in cache.");
                return null;
            }
            return createInfoWindowProtobufBuilder(markerDel).build();
        }
        // Only the two class names defined in addMarker are accepted; any other class reaching
        // this method is a programming error.
        throw new IllegalArgumentException("Cannot build protobuf for className " + className);
    }

    public IMarkerDelegate addMarker(IMarkerOptionsPrimitive markerOptions) {
        final IBitmapDescriptorDelegate iconDelegate = markerOptions.getIcon();

        // The icon is cached before the position is checked, so a missing position throws after an
        // entry was already put in the cache.
        final String bitmapKey = putBitmapInCache(mBitmapCache, iconDelegate);

        final ILatLngPrimitive position = markerOptions.getPosition();
        if (position == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        // The dynamic object classes for both markers and InfoWindows are defined once, on the
        // first marker added, and must exist before any object of either class is allocated.
        if (mHandlerProtobuf == null) {
            mHandlerProtobuf = new MarkerHandlerProtobuf(this);
            mDynamicObjectContext.defineDynamicObjectClass(UPN_MARKER,
                    mHandlerProtobuf);
            mDynamicObjectContext.defineDynamicObjectClass(UPN_INFO_WINDOW,
                    mHandlerProtobuf);
        }

        // The dynamic object's id doubles as the key in mMarkers and mObjects and as the marker's
        // private id; all three must stay in step.
        final DynamicObject object = mDynamicObjectContext
                .allocateDynamicObject(UPN_MARKER, true);
        final long id = object.getObjectId();

        final MarkerDelegate delegate = new MarkerDelegate(id, markerOptions,
                this, bitmapKey);
        // SUPPRESS CHECKSTYLE next 2 lines
        mMarkers.put(id, delegate);
        mObjects.put(id, object);
        return delegate;
    }

    /**
     * Deletes and re-creates the native marker, for changes that cannot be
     * applied to the existing one.
     * @param marker The marker to update.
     * @param iconDelegate The icon to release from the cache
     */
    public void recreateMarker(IMarkerDelegate marker,
            IBitmapDescriptorDelegate iconDelegate) {
        final MarkerDelegate markerDelegate = (MarkerDelegate) marker;
        final long privateId = markerDelegate.getPrivateId();
        // A marker that is no longer registered is left untouched, so recreating a removed marker
        // does not bring it back.
        if (mMarkers.indexOfKey(privateId) < 0) {
            return;
        }

        // Removal releases the old icon given by the caller, while the new bitmap is cached from
        // the delegate's current icon, so callers pass the icon that was in use before the change.
        removeMarker(marker, iconDelegate);

        final DynamicObject object = mDynamicObjectContext
                .allocateDynamicObject(UPN_MARKER, true);
        final long newId = object.getObjectId();

        // The delegate keeps its identity but takes the new object's id, so any id held from
        // before the recreation no longer finds this marker.
        markerDelegate.setPrivateId(newId);
        markerDelegate.setBitmapId(putBitmapInCache(mBitmapCache, markerDelegate.getIcon()));
        // SUPPRESS CHECKSTYLE next 2 lines
        mMarkers.put(newId, markerDelegate);
        mObjects.put(newId, object);
    }

    /**
     * Invalidates a marker so it gets rendered. This is done every time its
     * attributes change.
     * @param marker The marker to invalidate
     */
    public void updateMarker(IMarkerDelegate marker) {
        final MarkerDelegate delegate = (MarkerDelegate) marker;
        final long id = delegate.getPrivateId();

        // Markers that were removed are ignored; otherwise the marker's object is invalidated, and
        // the shown InfoWindow too when it belongs to this marker, since its protobuf embeds the
        // marker's fields.
        if (mMarkers.indexOfKey(id) >= 0) {
            final DynamicObject object = mObjects.get(id);
            object.invalidate(false);

            if (mShownInfoWindow != null && mShownInfoWindow.markerId == id) {
                mShownInfoWindow.object.invalidate(false);
            }
        }
    }

    /**
     * Removes the specified marker from the map. The icon should not be used
     * after removing the marker because all resources for the marker are
     * released.  To remove all markers, use removeAllMarkers().
     * @param markerDelegate The marker instance to be removed
     */
    public void removeMarker(IMarkerDelegate markerDelegate) {
        MarkerDelegate marker = (MarkerDelegate) markerDelegate;
        mToolbarManager.onMarkerRemoved(markerDelegate);
        removeMarker(marker, marker.getIcon());
    }

    /**
     * Removes all the markers from the map. The icons should not be used after
     * having removed all markers, because their native resources are released.
     */
    public void removeAllMarkers() {
        // Iterates by index and clears the map afterwards rather than removing inside the loop,
        // which would shift indices and skip entries.
        for (int i = 0; i < mMarkers.size(); i++) {
            removeDynamicObject(mMarkers.keyAt(i));
            MarkerDelegate delegate = mMarkers.valueAt(i);
            mToolbarManager.onMarkerRemoved(delegate);
            removeCachedBitmap(mBitmapCache, delegate.getIcon());
            // always hide the InfoWindow so that the ToolbarManager is
            // notified
            hideInfoWindow(delegate);
        }

        mMarkers.clear();
    }

    public void showInfoWindow(IMarkerDelegate marker) {
        final MarkerDelegate delegate = (MarkerDelegate) marker;
        final Long markerId = delegate.getPrivateId();
        // Hidden markers and markers no longer registered never get an InfoWindow.
        if (mMarkers.indexOfKey(markerId) < 0 || !marker.isVisible()) {
            return;
        }

        View infoWindowView = null;
        // Resolution order: no adapter uses the default view; otherwise the adapter's full window,
        // then its contents placed in the shared frame, then the default view. The default view is
        // null when the title is null or empty, so such a marker shows no window.
        if (mInfoWindowAdapter == null) {
            infoWindowView = createDefaultInfoWindow(marker);
        } else {
            infoWindowView = mInfoWindowAdapter.getInfoWindow(marker);
            if (infoWindowView == null) {
                final View vInfoContents = mInfoWindowAdapter.getInfoContents(marker);
                if (vInfoContents == null) {
                    infoWindowView = createDefaultInfoWindow(marker);
                } else {
                    infoWindowView = frameInfoWindowContents(vInfoContents);
                }
            }
        }

        if (infoWindowView == null) {
            return;
        }

        final Bitmap bitmap = renderViewToBitmap(infoWindowView);

        if (mShownInfoWindow != null) {
            // Re-showing the same marker with an identical rendering is a no-op, which keeps the
            // surface-change listener from churning cache entries and dynamic objects.
            if (mShownInfoWindow.markerId == markerId &&
                    bitmap.sameAs(mShownInfoWindow.bitmap)) {
                // if the marker is the same as the one that is showing, and
                // the bitmap didn't change, don't do anything.
                return;
            } else {
                // Hide the InfoWindow that is currently showing
                removeInfoWindow();
            }
        }

        // A null key is only logged; the handle still stores it, and getProtobuf later refuses to
        // build a protobuf for that window.
        final String bitmapKey = mBitmapCache.put(
                IBitmapDescriptorDelegate.BitmapSource.BITMAP, bitmap);
        if (bitmapKey == null) {
            MapsLog.warn(TAG, "Failed to insert item into bitmap cache.");
        }

        final DynamicObject object = mDynamicObjectContext
                .allocateDynamicObject(UPN_INFO_WINDOW, true);

        // At most one InfoWindow exists at a time; any previous one was removed above before this
        // handle replaces it.
        mShownInfoWindow = new InfoWindowHandle(object, markerId, bitmapKey, bitmap);
        MapsLog.debugf(TAG, "Created new mShownInfoWindow from newly " +
                "allocated dynamic object. objectId:%d, bitmapId:%s",
                mShownInfoWindow.getInfowindowId(), mShownInfoWindow.bitmapKey);
    }

    public void hideInfoWindow(IMarkerDelegate marker) {
        if (isInfoWindowShown(marker)) {
            removeInfoWindow();
        }
    }

    public boolean isInfoWindowShown(IMarkerDelegate marker) {
        // Compared by private id, so after recreateMarker the check follows the marker's new id.
        return mShownInfoWindow != null &&
                mShownInfoWindow.markerId == ((MarkerDelegate)marker).getPrivateId();
    }

    public IWindsockLabelDelegate addWindsockLabel(IWindsockLabelOptionsPrimitive options) {
        final ILatLngPrimitive position = options.getPosition();
        if (position == null) {
            throw new IllegalArgumentException("No position in windsock label options.");
        }
        if (options.getStaffImage() == null) {
            throw new IllegalArgumentException("No staffImage in windsock label options.");
        }
        if (options.getContentImage() == null) {
            throw new IllegalArgumentException("No contentImage in windsock label options.");
        }
        if (options.getEndcapImage() == null) {
            throw new IllegalArgumentException("No endcapImage in windsock label options.");
        }

        // The native label id returned here is the key in mWindsockLabels and the delegate's
        // private id.
        long id = addWindsockLabel(position, options.getStaffImage(),
                options.getContentImage(), options.getEndcapImage());

        final WindsockLabelDelegate delegate = new WindsockLabelDelegate(id, options, this);
        mWindsockLabels.put(id, delegate);
        return delegate;
    }

    private long addWindsockLabel(ILatLngPrimitive position,
            IBitmapDescriptorDelegate staffImage,
            IBitmapDescriptorDelegate contentImage,
            IBitmapDescriptorDelegate endcapImage) {
        final Bitmap staffBitmap = (Bitmap) staffImage.getData();
        final Bitmap contentBitmap = (Bitmap) contentImage.getData();
        final Bitmap endcapBitmap = (Bitmap) endcapImage.getData();
        // The position is converted to Web Mercator world coordinates before being passed to the
        // label layer.
        final Vector3d pos = new Vector3d(mMap.getProjector().latLonTo3857World(
                position.getLatitude(), position.getLongitude()));
        return mMap.getDynamicLabelLayer().addWindsockLabel(
                pos,
                staffBitmap, staffBitmap.getWidth(), staffBitmap.getHeight(),
                contentBitmap, contentBitmap.getWidth(), contentBitmap.getHeight(),
                endcapBitmap, endcapBitmap.getWidth(), endcapBitmap.getHeight(),
                false, 0.0F, 0.0F,
                25000,
                0,
                0,
                -1,
                40
        );
    }

    public void recreateWindsockLabel(IWindsockLabelDelegate label) {
        WindsockLabelDelegate del = (WindsockLabelDelegate)label;

        // Labels not registered here are ignored, so recreating a removed label does not add it
        // back.
        final long id = del.getPrivateId();
        if (mWindsockLabels.indexOfKey(id) < 0) {
            return;
        }
        removeWindsockLabel(del);

        final long newId = addWindsockLabel(del.getPosition(),
                del.getStaffImage(), del.getContentImage(),
                del.getEndcapImage());
        del.setPrivateId(newId);
        mWindsockLabels.put(newId, del);
    }

    public void removeWindsockLabel(IWindsockLabelDelegate label) {
        WindsockLabelDelegate del = (WindsockLabelDelegate)label;
        mMap.getDynamicLabelLayer().removeLabel(del.getPrivateId(), true);
        mWindsockLabels.remove(del.getPrivateId());
    }

    public void removeAllWindsockLabels() {
        for (int i = 0; i < mWindsockLabels.size(); i++) {
            mMap.getDynamicLabelLayer().removeLabel(mWindsockLabels.keyAt(i), true);
        }
        mWindsockLabels.clear();
    }

    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        return new ActivityComponentLifecycleAdapter() {
            @Override
            public void onActivityDestroy() {
                // Both registrations hold references back to this layer and are undone when the
                // activity is destroyed.
                mMap.removeTapDelegate(mTapHandler);
                if (mCurrentMapSurfaceListener != null) {
                    mMap.removeMapSurfaceListener(mCurrentMapSurfaceListener);
                    mCurrentMapSurfaceListener = null;
                }
            }
        };
    }

    private View createDefaultInfoWindow(IMarkerDelegate marker) {
        LinearLayout view = null;
        // Let's only display markers with actual content
        final String title = marker.getTitle();
        if (title != null && !title.isEmpty()) {
            // The default layout is inflated once and reused, so every default InfoWindow shares
            // one view and its text views.
            if (mDefaultInfoWindow == null) {
                mDefaultInfoWindow = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.infowindow, null);

                mTitleView = (TextView) ViewUtils
                        .findViewByTag(mDefaultInfoWindow, R.string.title_tag);

                mSnippetView = (TextView) ViewUtils.findViewByTag(
                        mDefaultInfoWindow, R.string.snippet_tag);
            }

            setText(mTitleView, title);
            setText(mSnippetView, marker.getSnippet());

            view = mDefaultInfoWindow;
        }

        return view;
    }

    /**
     * Sets the given String in the given view. The String passed in must be non
     * null and non-empty, otherwise the view is hidden.
     */
    private static void setText(TextView view, String text) {
        if (text != null && !text.isEmpty()) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private View frameInfoWindowContents(View view) {
        // The frame is reused; earlier contents are removed first so only the current contents are
        // rendered.
        if (mInfoWindowFrame == null) {
            mInfoWindowFrame = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                    R.layout.infowindow_frame, null);
        } else {
            mInfoWindowFrame.removeAllViews();
        }
        mInfoWindowFrame.addView(view);
        return mInfoWindowFrame;
    }

    /**
     * remove marker from the model and do not invalidate the map.
     */
    private void removeMarker(IMarkerDelegate marker,
            IBitmapDescriptorDelegate iconDelegate) {
        final MarkerDelegate markerDelegate = (MarkerDelegate) marker;
        final long id = markerDelegate.getPrivateId();

        // Does nothing for ids not registered, so removing the same marker twice is harmless.
        if (mMarkers.indexOfKey(id) >= 0) {
            // SUPPRESS CHECKSTYLE next 2 lines
            mMarkers.remove(id);
            removeDynamicObject(id);
            removeCachedBitmap(mBitmapCache, iconDelegate);
            hideInfoWindow(markerDelegate);
        }
    }

    private void removeInfoWindow() {
        if (mShownInfoWindow != null) {
            if (mShownInfoWindow.bitmapKey != null) {
                // The InfoWindow bitmap is removed from the cache by key, while marker icons are
                // removed by source and data.
                mBitmapCache.remove(mShownInfoWindow.bitmapKey);
            }
            mShownInfoWindow.object.delete();
            mShownInfoWindow = null;
        }
    }

    private void removeDynamicObject(long id) {
        final DynamicObject object = mObjects.get(id);
        if (object != null) {
            // SUPPRESS CHECKSTYLE next 2 lines
            mObjects.remove(id);
            object.delete();
        }
    }

    /**
     * Renders an Android view onto a Bitmap
     * @param view The view to be rendered
     * @return The bitmap rendered
     */
    private Bitmap renderViewToBitmap(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // WRAP_CONTENT in both directions lets the measure below size the view to its content,
            // capped at the map's dimensions.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(params);

        ViewUtils.forceLayout(view);

        view.measure(View.MeasureSpec.makeMeasureSpec(
                mMap.getWidth(),
                View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(mMap.getHeight(),
                        View.MeasureSpec.AT_MOST));

        // if height of view == 0 then we also want to be notified on map
        // viewport changes
        // so we can keep updating the view size until it changes due to a
        // viewport change
        if ((view.getMeasuredHeight() == 0 ||
                view.getMeasuredWidth() == 0) && mCurrentMapSurfaceListener == null) {
            mCurrentMapSurfaceListener = new MarkerUpdateMapSurfaceListener();
            mMap.addMapSurfaceListener(mCurrentMapSurfaceListener);
        }

        // make sure bitmap is at least 1px x 1px
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Listens for map surface changed events.
     */
    private class MarkerUpdateMapSurfaceListener implements MapControl.MapSurfaceListener {
        @Override
        public void onMapSurfaceChanged(MapControl map) {
            // The listener unregisters itself on the first change; renderViewToBitmap registers a
            // fresh one if the view still measures zero.
            map.removeMapSurfaceListener(this);
            mCurrentMapSurfaceListener = null;

            if (mShownInfoWindow != null) {
                IMarkerDelegate marker = mMarkers.get(mShownInfoWindow.markerId);
                if (marker != null) {
                    showInfoWindow(marker);
                }
            }
        }
    }

    /**
     * matches() requires the whole tag to fit the pattern, so a marker tag must be exactly the
     * prefix, a colon and digits.
     */
    private static boolean matchMarkerTag(String tag) {
        final Matcher matcher = MRKR_TAG_PATTERN.matcher(tag);
        return matcher.matches();
    }

    /**
     * Check if a certain tag is one for an InfoWindow
     * @param tag A string
     * @return True if it matches the UPNInfoWindow tag
     */
    private static boolean matchInfoWindowTag(String tag) {
        final Matcher matcher = INFO_TAG_PATTERN.matcher(tag);
        return matcher.matches();
    }

    /**
     * Convenience method for obtaining a bitmap source for the given
     * delegate, or default if the delegate is null.
     * @param delegate A BitmapDescriptor delegate, or null.
     */
    private static IBitmapDescriptorDelegate.BitmapSource getBitmapSource(IBitmapDescriptorDelegate delegate) {
        // A null descriptor maps to the DEFAULT source with null data, which is how markers
        // without an icon get the default bitmap.
        return delegate == null
            ? IBitmapDescriptorDelegate.BitmapSource.DEFAULT
                    : delegate.getBitmapSource();
    }

    /**
     * Convenience method for obtaining a bitmap data for the given
     * delegate, or null if the delegate is null.
     * @param delegate Null, or a BitmapDescriptor delegate.
     */
    private static Object getBitmapData(IBitmapDescriptorDelegate delegate) {
        return delegate == null
            ? null : delegate.getData();
    }

    /**
     * Must be given the same descriptor that was passed to putBitmapInCache, since the entry is
     * identified by source and data.
     */
    private static void removeCachedBitmap(NativeBitmapCache cache,
            IBitmapDescriptorDelegate descriptor) {
        cache.remove(getBitmapSource(descriptor), getBitmapData(descriptor));
    }

    private static String putBitmapInCache(NativeBitmapCache cache,
            IBitmapDescriptorDelegate descriptor) {
        return cache.put(getBitmapSource(descriptor), getBitmapData(descriptor));
    }

    /**
     * Reads a MarkerDelegate and formats the marker as a protobuf.
     * @param marker The marker to display as a protobuf.
     * @return Protobuf.Builder.  Partial protobuf must be finished with
     *         .build().
     */
    private Markers.Marker.Builder createMarkerProtobufBuilder(MarkerDelegate marker) {
        // Build marker without any infowindow
        final Markers.Marker.Builder builder = Markers.Marker.newBuilder()
                .setId(marker.getPrivateId())
                .setLatitude(marker.getPosition().getLatitude())
                .setLongitude(marker.getPosition().getLongitude())
                .setAlpha(marker.getAlpha())
                .setAnchorU(marker.getAnchorU())
                .setAnchorV(marker.getAnchorV())
                .setRotation(marker.getRotation())
                .setVisible(marker.isVisible())
                .setFlat(marker.isFlat())
                .setBitmapId(marker.getBitmapId());
        return builder;
    }

    /**
     * Reads a MarkerDelegate and formats an infowindow as a protobuf.
     * @param marker The marker containing the infowindow.
     * @return Protobuf.Builder.  Partial protobuf must be finished with
     *         .build().
     */
    private Markers.Marker.Builder createInfoWindowProtobufBuilder(MarkerDelegate marker) {
        MapsLog.debugf(TAG, "Building InfoWindow protobuf. objectId:%d, bitmapId:%s",
                mShownInfoWindow.getInfowindowId(), mShownInfoWindow.bitmapKey);
        final Markers.InfoWindow.Builder infoBuilder = Markers.InfoWindow.newBuilder()
                .setId(mShownInfoWindow.getInfowindowId())
                .setBitmapId(mShownInfoWindow.bitmapKey)
                .setU(marker.getInfoWindowAnchorU())
                .setV(marker.getInfoWindowAnchorV());
        // An InfoWindow is sent as a full marker protobuf carrying the InfoWindow fields, so the
        // marker's current position and anchors travel with it.
        final Markers.Marker.Builder builder = createMarkerProtobufBuilder(marker);
        builder.setInfoWindow(infoBuilder.build());
        return builder;
    }

    private static class InfoWindowHandle {
        public InfoWindowHandle(DynamicObject object, Long markerId, String bitmapKey, Bitmap bitmap) {
            this.object = object;
            this.markerId = markerId;
            this.bitmapKey = bitmapKey;
            this.bitmap = bitmap;
        }

        public long getInfowindowId() {
            return object.getObjectId();
        }

        final DynamicObject object;
        final long markerId;
        /**
         * bitmapKey is null when the cache rejected the bitmap; getProtobuf checks for this before
         * building.
         */
        final String bitmapKey; // may be null
        final Bitmap bitmap;

    }

    /**
     * Monitors taps on markers.  Either redirects taps to custom listeners, or
     * handles them--default (internal) behavior--otherwise.
     */
    @ThreadRestricted("UI Thread")
    private class DefaultMarkerClickListener {

        private IMapDelegate.IOnMarkerClickListenerDelegate mCustomListener;
        private ICameraUpdateFactoryDelegate mFactory;

        public void setCustomListener(IMapDelegate.IOnMarkerClickListenerDelegate listener) {
            this.mCustomListener = listener;
        }

        /**
         * Callback method invoked by the marker's onTap Handler.
         * @param marker InfoWindow owner
         * @return Always true.
         */
        public boolean onMarkerClick(IMarkerDelegate marker) {
            // A custom listener returning true suppresses the default camera move, InfoWindow and
            // toolbar notification.
            boolean stopTapPropagation = false;
            if (mCustomListener != null) { // issue custom response
                stopTapPropagation = mCustomListener.onMarkerClick(marker);
            }

            if (!stopTapPropagation) {
                doDefaultMarkerClickResponse(marker);
            }
            // The return value is always true regardless of the custom listener's answer; that
            // answer only decides whether the default response runs.
            return true;
        }

        private void doDefaultMarkerClickResponse(IMarkerDelegate marker) {
            final ICameraUpdateFactoryDelegate cameraUpdateFactory = getCameraUpdateFactory();

            // The default response recentres the camera on the marker, shows its InfoWindow, then
            // informs the toolbar, in that order.
            mMapContext.animateCamera(cameraUpdateFactory.newLatLng(marker.getPosition()));
            showInfoWindow(marker);
            mToolbarManager.onMarkerClick(marker);
        }

        private ICameraUpdateFactoryDelegate getCameraUpdateFactory() {
            if (mFactory == null) {
                // The camera update factory is fetched lazily and cached, so MapEngine must be
                // registered in the map context by the time the first default click response runs.
                final MapEngine mapEngine = Components.required(mMapContext,
                        MapEngine.class);
                mFactory = mapEngine.getCameraUpdateFactory();
            }
            return mFactory;
        }
    }

    /**
     * Tap handler delegate, that forwards taps to the controllers, so they can
     * coordinate the Marker responses.
     */
    @ThreadRestricted("Renderer")
    private class MarkerTapDelegate implements TapDelegate {

        /**
         * Used to throttle the InfoWindow-tapped behavior.
         */
        @ThreadRestricted("UI Thread")
        private long mShadeInfoWindowBy;

        @Override
        public boolean shouldPickModel(Model model) {
            // 29 is the layer type of marker and InfoWindow models
            return model.getLayerType() == 29 &&
                    model.getTag() != null &&
                    (matchMarkerTag(model.getTag()) ||
                    matchInfoWindowTag(model.getTag()));
        }

        @Override
        public boolean onModelTapped(Model model, float screenX, float screenY,
                Vector3d intersection) {
            // Evaluated left to right: a tag matching the marker pattern is handled as a marker
            // tap and the InfoWindow handler is not consulted.
            return model.getLayerType() == 29
                    && model.getTag() != null
                    && (handleMarkerTap(model.getTag()) || handleInfoWindowTap(model
                            .getTag()));
        }

        private boolean handleMarkerTap(final String modelTag) {
            final Matcher matcher = MRKR_TAG_PATTERN.matcher(modelTag);
            final boolean match = matcher.matches();
            if (match) {
                // Work is posted to the handler because this delegate is restricted to the
                // renderer thread while the marker maps and listeners are restricted to the UI
                // thread; the return value must be decided synchronously, so it rests only on the
                // tag match.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag pattern only accepts digits in group 1, but Long.parseLong still
                        // throws if the run of digits exceeds the range of a long.
                        final long id = Long.parseLong(matcher.group(1));
                        MarkerDelegate marker = mMarkers.get(id);
                        if (marker == null) {
                            MapsLog.error(TAG, String.format(
                                    "markerId:%d was tapped, but marker is null", id));
                        } else {
                            mClickListener.onMarkerClick(marker);
                        }
                    }
                });
            }
            return match;
        }

        private boolean handleInfoWindowTap(final String modelTag) {
            final Matcher matcher = INFO_TAG_PATTERN
                    .matcher(modelTag);
            final boolean match = matcher.matches();
            if (match) {
                // pass the tap on to the controller
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mShownInfoWindow == null) {
                            MapsLog.debugf(TAG, "mShownInfoWindow is null, discarding tap");
                            return;
                        }

                        // The id comes from the tapped model's tag and is checked against the
                        // shown InfoWindow's marker, so a tap on a window that has since been
                        // replaced is logged and dropped rather than acted on.
                        final long markerId = Long.parseLong(matcher.group(1));
                        MarkerDelegate marker = mMarkers.get(markerId);
                        if (marker == null) {
                            MapsLog.error(TAG, String.format(
                                    "infowindow for marker %d was tapped, but marker is null",
                                    markerId));
                        } else if (markerId != mShownInfoWindow.markerId) {
                            MapsLog.error(TAG, String.format(
                                    "infowindow for marker %d was tapped, but infowindow "
                                            + "for marker %d is showing", markerId,
                                    mShownInfoWindow.markerId));
                        } else {
                            // shade the InfoWindow to show it was tapped
                            final String bitmapId = mShownInfoWindow.bitmapKey;
                            mBitmapCache.shadeBitmap(bitmapId, IW_TAPPED_COLOR);

                            // auto unshade
                            mShadeInfoWindowBy = SystemClock.uptimeMillis()
                                    + IW_TAP_DELAY;

                            // schedule unshading
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The check on bitmapKey makes the delayed run a no-op if the
                                    // InfoWindow was hidden or replaced during the delay, so
                                    // neither the unshade nor the click listener fires for a
                                    // window that is no longer showing.
                                    if (mShownInfoWindow != null &&
                                            mShownInfoWindow.bitmapKey.equals(bitmapId)) {
                                        // A second tap within the delay pushes mShadeInfoWindowBy
                                        // forward, so the earlier scheduled run sees a deadline
                                        // still in the future and leaves the shade on; only the
                                        // run for the latest tap unshades. For example, taps at
                                        // 1000 ms and 1300 ms set the deadline to 1800 ms, so the
                                        // run at 1500 ms skips the unshade and the run at 1800 ms
                                        // performs it.
                                        if (mShadeInfoWindowBy <= SystemClock.uptimeMillis()) {
                                            mBitmapCache.shadeBitmap(bitmapId, IW_UNTAPPED_COLOR);
                                        }
                                        if (mInfoClickListener != null) {
                                            mInfoClickListener.onInfoWindowClick(marker);
                                        }
                                    }
                                }
                            }, IW_TAP_DELAY);
                        }
                    }
                });
            }
            return match;
        }

        @Override
        public boolean onMapTapped(float screenX, float screenY) {
            // pass the tap on to the controller
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeInfoWindow();
                    mToolbarManager.onNothingSelected();
                }
            });
            // Returning false lets the map tap continue to other delegates even though the
            // InfoWindow is hidden and the toolbar is told nothing is selected.
            return false;
        }

        @Override
        public boolean onMapLongPress(float screenX, float screenY) {
            return false;
        }
    }
}
