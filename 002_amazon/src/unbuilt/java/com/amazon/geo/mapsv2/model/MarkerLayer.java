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
import com.amazon.geo.mapsv2.services.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manages all the Markers, Infowindows, and associated interactions.
 */
@RegisteredComponent("amazon.activity.geo.MarkerLayer")
@ThreadRestricted("UI Thread")
@SuppressLint("InflateParams")
public class MarkerLayer extends ActivityComponentBase {
    /**
     * Tags for DynamicObjects managed by us
     */
    private static final String UPN_MARKER = "UPNMarker";
    private static final String UPN_INFO_WINDOW = "UPNInfoWindow";

    /**
     * Shading to be applied to the Infowindow when it is tapped
     * (compensates for the inability to use Android state-resources in bitmaps)
     */
    private static final int IW_TAPPED_COLOR = Color.argb(255, 127, 127, 127);

    /**
     * Shading to be applied to the Infowindow when it is not being tapped
     * (compensates for the inability to use Android state-resources in bitmaps)
     */
    private static final int IW_UNTAPPED_COLOR = Color.argb(255, 255, 255, 255);

    /**
     * Time before we revert the infowindow when it has been tapped.
     */
    private static final int IW_TAP_DELAY = 500;

    /**
     * General log tag
     */
    private static final String TAG = MapsLog.getTag(MarkerLayer.class);

    /**
     * Regex patterns for the intended model tags
     */
    private static final Pattern MRKR_TAG_PATTERN = Pattern.compile("^"+UPN_MARKER+":(\\d+)");
    private static final Pattern INFO_TAG_PATTERN = Pattern.compile("^"+UPN_INFO_WINDOW+":(\\d+)");

    /**
     * The map context, used for camera updates and component lookup.
     */
    private final MapContext mMapContext;

    /**
     * Deals with ordering calls as a handler.
     */
    private final HandlerComponent mHandler;

    /**
     * Manages our memory-internal bitmaps and the additional bitmaps we need to render
     * Info Windows and markers.
     */
    private final NativeBitmapCache mBitmapCache;

    /**
     * Manages the interactions for marker- and info-window taps.
     */
    @ThreadRestricted("Renderer")
    private final TapDelegate mTapHandler;

    /**
     * Notified about marker selection and removal.
     */
    private final ToolbarManager mToolbarManager;

    /**
     * Our instant access to the underlying rendering engine.
     */
    private final MapControl mMap;

    /**
     * Our hooks to create/remove from the rendering engine.
     */
    private final DynamicObjectContext mDynamicObjectContext;

    /**
     * The code that turns marker model taps into visible behavior.
     */
    private final DefaultMarkerClickListener mClickListener;

    /**
     * The currently shown info window.
     */
    private InfoWindowHandle mShownInfoWindow;

    /**
     * The current active Marker objects, indexed by their ID.
     */
    private final LongSparseArray<MarkerDelegate> mMarkers;

    /**
     * The corresponding DynamicObjects in MapControl
     */
    private final LongSparseArray<DynamicObject> mObjects;

    /**
     * Std constructor
     * @param mapContext the map context
     * @param controller the underlying map render engine
     * @param bc the bitmap cache used for marker item bitmaps
     * @param tbm the toolbar manager
     */
    public MarkerLayer(MapContext mapContext,
                       MapControl controller,
                       NativeBitmapCache bc,
                       ToolbarManager tbm) {
        super(mapContext);
        mMapContext = mapContext;
        mBitmapCache = bc;
        mTapHandler = new MarkerTapDelegate();
        mMap = controller;
        mDynamicObjectContext = controller.getDynamicObjectContext();
        mHandler = HandlerComponent.from(mMapContext);
        mMap.addTapDelegate(mTapHandler, MapControl.TapDelegateLayer.MAP);
        mMarkers = new LongSparseArray<MarkerDelegate>();
        mObjects = new LongSparseArray<DynamicObject>();
        mClickListener = new DefaultMarkerClickListener();
        mToolbarManager = tbm;
    }

    private IMapDelegate.IOnInfoWindowClickListenerDelegate mInfoClickListener;

    public void setOnMarkerClickListener(
            IMapDelegate.IOnMarkerClickListenerDelegate listener) {
        mClickListener.setCustomListener(listener);
    }

    public void setOnMarkerDragListener(
            IMapDelegate.IOnMarkerDragListenerDelegate listener) {
        // Marker dragging is not supported, so setting a drag listener always throws.
        throw new UnsupportedOperationException("Dragging markers is not supported");
    }

    public void setInfoWindowAdapter(IMapDelegate.IInfoWindowAdapterDelegate adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(
            IMapDelegate.IOnInfoWindowClickListenerDelegate listener) {
        mInfoClickListener = listener;
    }

    private static class InfoWindowHandle {
        final DynamicObject object;
        final long markerId;
        final String bitmapKey;
        final Bitmap bitmap;

        // Returns the object ID to be used in the protobuf
        public long getInfowindowId() {
            return object.getObjectId();
        }

        public InfoWindowHandle(DynamicObject object,
                                Long markerId,
                                String bitmapKey,
                                Bitmap bitmap) {
            this.object = object;
            this.markerId = markerId;
            this.bitmapKey = bitmapKey;
            this.bitmap = bitmap;
        }
    }

    private LinearLayout mDefaultInfoWindow;
    private TextView mTitleView;
    private TextView mSnippetView;

    /**
     * Returns null when the title is null or empty, which means no info window is shown; the
     * inflated layout is reused for every marker.
     */
    private View createDefaultInfoWindow(IMarkerDelegate marker) {
        String title = marker.getTitle();
        if (title == null || title.isEmpty()) {
            return null;
        } else {
            if (mDefaultInfoWindow == null) {
                mDefaultInfoWindow = (LinearLayout) LayoutInflater
                        .from(getContext()).inflate(R.layout.infowindow, null);
                mTitleView = ViewUtils.<TextView>findViewByTag(mDefaultInfoWindow, R.string.title_tag);
                mSnippetView = ViewUtils.<TextView>findViewByTag(mDefaultInfoWindow, R.string.snippet_tag);
            }
            setText(mTitleView, title);
            setText(mSnippetView, marker.getSnippet());
            return mDefaultInfoWindow;
        }
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space in the measured layout.
     */
    private static void setText(TextView view, String theText) {
        if (theText == null || theText.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(theText);
        }
    }

    private ViewGroup mInfoWindowFrame;

    /**
     * The one frame is reused, so its previous contents are removed before the new view is added.
     */
    private View frameInfoWindowContents(View contents) {
        if (mInfoWindowFrame == null) {
            mInfoWindowFrame = (ViewGroup) LayoutInflater.from(getContext()).
                    inflate(R.layout.infowindow_frame, null);
        } else {
            mInfoWindowFrame.removeAllViews();
        }
        mInfoWindowFrame.addView(contents);
        return mInfoWindowFrame;
    }

    /**
     * This call adds a marker to our internal storage, and informs the renderer
     * of the new dynamic object that it is supposed to display.
     * @param opt the user-visible marker options class
     * @return the user-visible marker handle that they will use in later calls
     */
    public IMarkerDelegate addMarker(IMarkerOptionsPrimitive opt) {
        // The icon is cached before the position is checked, so a missing position throws after
        // the cache insert.
        String bitmapId = putBitmapInCache(mBitmapCache, opt.getIcon());
        ILatLngPrimitive pos = opt.getPosition();
        if (pos == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        // Setup the handling object and add
        if (mHandlerProtobuf == null) {
            mHandlerProtobuf = new MarkerHandlerProtobuf(this);
            mDynamicObjectContext.defineDynamicObjectClass(UPN_MARKER, mHandlerProtobuf);
            mDynamicObjectContext.defineDynamicObjectClass(UPN_INFO_WINDOW, mHandlerProtobuf);
        }
        // The renderer object's ID becomes the marker's key in both sparse arrays, and the number
        // embedded in its tap tag.
        DynamicObject handle = mDynamicObjectContext.allocateDynamicObject(UPN_MARKER, true);
        long objectId = handle.getObjectId();
        MarkerDelegate marker = new MarkerDelegate(objectId, opt, this, bitmapId);
        mMarkers.put(objectId, marker);
        mObjects.put(objectId, handle);
        return marker;
    }

    /**
     * Recreates a marker (arises e.g. if the icon is changed in the marker object).
     * @param m the marker to recreate
     * @param icon the bitmap descriptor the marker had before the update.
     */
    public void recreateMarker(IMarkerDelegate m, IBitmapDescriptorDelegate icon) {
        // Tear down the old object
        removeMarker(m,icon);
        // Setup the handling object and add
        DynamicObject newDynamicObject = mDynamicObjectContext.allocateDynamicObject(UPN_MARKER, true);
        long objectId = newDynamicObject.getObjectId();
        MarkerDelegate marker = (MarkerDelegate) m;
        marker.setPrivateId(objectId);
        marker.setBitmapId(putBitmapInCache(mBitmapCache, marker.getIcon()));
        mMarkers.put(objectId, marker);
        mObjects.put(objectId, newDynamicObject);
    }

    /**
     * Triggers invalidation for a specific marker
     * @param m the marker
     */
    public void updateMarker(IMarkerDelegate m) {
        MarkerDelegate marker = (MarkerDelegate) m;
        long markerId = marker.getPrivateId();
        // If it's been torn down already, we can't update it.
        if (mMarkers.indexOfKey(markerId) >= 0 ) {
            DynamicObject object = mObjects.get(markerId);
            object.invalidate(false);
            if (mShownInfoWindow != null && mShownInfoWindow.markerId == markerId) {
                // If anything changed in the marker that's reflected in the infowindow, update it
                mShownInfoWindow.object.invalidate(false);
            }
        }
    }

    public void removeMarker(IMarkerDelegate m) {
        MarkerDelegate marker = (MarkerDelegate) m;
        // The toolbar is told even when the marker was already removed.
        mToolbarManager.onMarkerRemoved(m);
        removeMarker(marker,marker.getIcon());
    }

    /**
     * This call removes a marker from our internal storage, its cached bitmap,
     * and then the renderer's dynamic object that it is supposed to display.
     * @param m the marker to remove
     * @param icon the bitmap descriptor used to construct the bitmap
     */
    private void removeMarker(IMarkerDelegate m,
                              IBitmapDescriptorDelegate icon) {
        MarkerDelegate marker = (MarkerDelegate) m;
        long markerId = marker.getPrivateId();
        // If it's been torn down already, we can't remove it.
        if (mMarkers.indexOfKey(markerId) >= 0 ) {
            mMarkers.remove(markerId);
            removeDynamicObject(markerId);
            removeCachedBitmap(mBitmapCache, icon);
            // The info window is hidden only when it belongs to this marker.
            hideInfoWindow(marker);
        }
    }

    /**
     * Cleanup
     */
    public void removeAllMarkers() {
        // Objects are deleted while iterating and the marker map is cleared only after the loop so
        // the indices stay stable.
        for (int i = 0; i < mMarkers.size(); ++i) {
            removeDynamicObject(mMarkers.keyAt(i));
            MarkerDelegate marker = mMarkers.valueAt(i);
            mToolbarManager.onMarkerRemoved(marker);
            removeCachedBitmap(mBitmapCache, marker.getIcon());
            hideInfoWindow(marker);
        }
        mMarkers.clear();
    }

    public void showInfoWindow(IMarkerDelegate m) {
        MarkerDelegate marker = (MarkerDelegate) m;
        Long markerId = marker.getPrivateId();
        // Do only if it should be active at all.
        if ( mMarkers.indexOfKey(markerId) >= 0 && m.isVisible() ) {
            // Turn the contents into a view
            View infoWindowView;
            // Without an adapter the default title and snippet layout is used; with one,
            // getInfoWindow wins, then getInfoContents wrapped in the frame, then the default.
            if (mInfoWindowAdapter == null) {
                infoWindowView = createDefaultInfoWindow(m);
            } else {
                infoWindowView = mInfoWindowAdapter.getInfoWindow(m);
                if (infoWindowView == null) {
                    infoWindowView = mInfoWindowAdapter.getInfoContents(m);
                    if (infoWindowView == null) {
                        infoWindowView = createDefaultInfoWindow(m);
                    } else {
                        infoWindowView = frameInfoWindowContents(infoWindowView);
                    }
                }
            }
            if ( infoWindowView != null ) {
                Bitmap bm = renderViewToBitmap(infoWindowView);
                if (mShownInfoWindow != null) {
                    // An identical bitmap for the same marker is already displayed, so nothing is
                    // reallocated; the freshly rendered bitmap is simply dropped.
                    if ((mShownInfoWindow.markerId == markerId) && bm.sameAs(mShownInfoWindow.bitmap)) {
                        return;
                    } else {
                        // don't let a stale infowindow block
                        removeInfoWindow();
                    }
                }

                // Put the layout in the cache
                // Create the object to build it
                String key = mBitmapCache.put(IBitmapDescriptorDelegate.BitmapSource.BITMAP, bm);
                // If the cache rejects the bitmap no info window is created, and the previous one
                // has already been removed.
                if (key == null) {
                    MapsLog.warn(TAG, "Failed to insert item into bitmap cache.");
                } else {
                    // Allocate the dynamic object
                    DynamicObject infoWindowHandle =
                            mDynamicObjectContext.allocateDynamicObject(UPN_INFO_WINDOW, true);
                    mShownInfoWindow = new InfoWindowHandle(infoWindowHandle, markerId, key, bm);
                    MapsLog.debugf(TAG, "Created new mShownInfoWindow from newly allocated dynamic object. "
                            + "objectId:%d, bitmapId:%s",
                            mShownInfoWindow.getInfowindowId(), mShownInfoWindow.bitmapKey);
                }
            }
        }
    }

    public void hideInfoWindow(IMarkerDelegate m) {
        if (isInfoWindowShown(m)) {
            removeInfoWindow();
        }
    }

    public boolean isInfoWindowShown(IMarkerDelegate m) {
        return mShownInfoWindow != null &&
                mShownInfoWindow.markerId == ((MarkerDelegate) m).getPrivateId();
    }

    @Override
    protected ActivityComponentLifecycle getActivityComponentLifecycle() {
        return new ActivityComponentLifecycleAdapter() {
            @Override
            public void onActivityDestroy() {
                // The tap delegate and any pending surface listener are detached so the map stops
                // calling into this layer after the activity is destroyed.
                mMap.removeTapDelegate(mTapHandler);
                if ( mCurrentMapSurfaceListener != null ) {
                    mMap.removeMapSurfaceListener(mCurrentMapSurfaceListener);
                    mCurrentMapSurfaceListener = null;
                }
            }
        };
    }

    private MarkerHandlerProtobuf mHandlerProtobuf;

    /**
     * Missing handles are ignored, so deleting an object twice does nothing.
     */
    private void removeDynamicObject(long objectId) {
        DynamicObject handle = mObjects.get(objectId);
        if (handle != null) {
            mObjects.remove(objectId);
            handle.delete();
        }
    }

    /**
     * Releases the info window's cached bitmap and renderer object; it does nothing when no window
     * is shown.
     */
    private void removeInfoWindow() {
        if (mShownInfoWindow != null) {
            mBitmapCache.remove(mShownInfoWindow.bitmapKey);
            mShownInfoWindow.object.delete();
            mShownInfoWindow = null;
        }
    }

    private Bitmap renderViewToBitmap(View view) {
        // In order to render this at all, we have to have a layout
        // with known dimensions, so force a wrap_content layout onto the view.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view without a parent may have no layout params; either way both dimensions are forced
        // to wrap_content before measuring.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
       }
        view.setLayoutParams(layoutParams);
        ViewUtils.forceLayout(view);
        // Cannot assume that it's even got a parent, so we're just measuring on our own.
        // We cannot stretch this out beyond the size of the map
        view.measure(View.MeasureSpec.makeMeasureSpec(mMap.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(mMap.getHeight(), View.MeasureSpec.AT_MOST));
        // A zero measured size means the map has no usable dimensions yet; a single surface
        // listener is registered so the window is re-rendered after the next surface change, and
        // an existing listener is not doubled.
        if ((view.getMeasuredHeight() == 0 || view.getMeasuredWidth() == 0) && mCurrentMapSurfaceListener == null) {
            // If we have a zero-size view with a listener already in place, we can assume that
            // it still has not received its next map surface call
            mCurrentMapSurfaceListener = new MarkerUpdateMapSurfaceListener();
            mMap.addMapSurfaceListener(mCurrentMapSurfaceListener);
        }
        // the lower limits are to avoid crashes
        int contentWidth = Math.max(1, view.getMeasuredWidth());
        int contentHeight = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bm = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
        Canvas callout = new Canvas(bm);
        view.draw(callout);
        return bm;
    }

    /**
     * Filters out marker model taps
     * @param tag the model tag
     * @return true if we could process this as a marker tap
     */
    private static boolean matchMarkerTag(String tag) {
        Matcher m = MRKR_TAG_PATTERN.matcher(tag);
        return m.matches();
    }

    /**
     * Filters out infowindow model taps
     * @param tag the model tag
     * @return true if we could process this as an infowindow tap
     */
    private static boolean matchInfoWindowTag(String tag) {
        Matcher m = INFO_TAG_PATTERN.matcher(tag);
        return m.matches();
    }

    /**
     * Helper function to normalize null bitmap source
     * @param bd possibly null bitmap descriptor or bitmap descriptor packaged bitmap
     * @return the non-null bitmap source DEFAULT if needed
     */
    private static IBitmapDescriptorDelegate.BitmapSource getBitmapSource(IBitmapDescriptorDelegate bd) {
        return (bd == null ? IBitmapDescriptorDelegate.BitmapSource.DEFAULT : bd.getBitmapSource());
    }

    /**
     * Helper function to normalize null bitmap data
     * @param bd possibly null bitmap descriptor or bitmap descriptor packaged bitmap
     * @return the bitmap data, or null if there is no descriptor
     */
    private static Object getBitmapData(IBitmapDescriptorDelegate bd) {
        return (bd == null ? null : bd.getData());
    }

    /**
     * Helper function for bitmap remove
     * @param bc the bitmap cache
     * @param bd possibly null bitmap descriptor or bitmap descriptor packaged bitmap
     */
    private static void removeCachedBitmap(NativeBitmapCache bc, IBitmapDescriptorDelegate bd) {
        bc.remove(getBitmapSource(bd), getBitmapData(bd));
    }

    /**
     * Helper function for bitmap retrieval and insertion
     * @param bc the bitmap cache
     * @param bd possibly null bitmap descriptor or bitmap descriptor packaged bitmap
     * @return the key for the retrieved/inserted (now existing) object
     */
    private static String putBitmapInCache(NativeBitmapCache bc, IBitmapDescriptorDelegate bd) {
        return bc.put(getBitmapSource(bd), getBitmapData(bd));
    }

    private Markers.Marker.Builder createMarkerProtobufBuilder(MarkerDelegate marker) {
        return Markers.Marker.newBuilder()
            .setId(marker.getPrivateId())
            .setLatitude(marker.getPosition().getLatitude())
            .setLongitude(marker.getPosition().getLongitude())
            .setAlpha(marker.getAlpha())
            .setAnchorU(marker.getAnchorU())
            .setAnchorV(marker.getAnchorV())
            .setRotation(marker.getRotation())
            .setVisible(marker.isVisible())
            .setBitmapId(marker.getBitmapId());
    }

    /**
     * Callers must ensure mShownInfoWindow is non-null; the info window is sent nested inside its
     * marker's protobuf.
     */
    private Markers.Marker.Builder createInfoWindowProtobufBuilder(MarkerDelegate marker) {
        MapsLog.debugf(TAG, "Building InfoWindow protobuf. objectId:%d, bitmapId:%s",
                mShownInfoWindow.getInfowindowId(), mShownInfoWindow.bitmapKey);

        Markers.InfoWindow.Builder infoWindowBuilder = Markers.InfoWindow.newBuilder()
                .setId(mShownInfoWindow.getInfowindowId())
                .setBitmapId(mShownInfoWindow.bitmapKey)
                .setU(marker.getInfoWindowAnchorU())
                .setV(marker.getInfoWindowAnchorV());

        Markers.Marker.Builder markerBuilder = createMarkerProtobufBuilder(marker);
        markerBuilder.setInfoWindow(infoWindowBuilder.build());

        return markerBuilder;
    }

    /**
     * Called back for dynamic objects of both registered classes; returns null when the marker or
     * info window it refers to no longer exists.
     */
    public Markers.Marker getProtobuf(DynamicObject handle) {
        String className = handle.getClassName();
        Markers.Marker result = null;
        if (className.equals(UPN_MARKER)) {
            // Create a protocol buffer object from this object
            MarkerDelegate marker = mMarkers.get(handle.getObjectId());
            if (marker == null) {
                MapsLog.wtf(TAG, String.format("Could not find marker with id %d for className %s",
                        handle.getObjectId(), handle.getClassName()));
            } else {
                result = createMarkerProtobufBuilder(marker).build();
            }
        } else if (className.equals(UPN_INFO_WINDOW)) {
            // Now, we might have changed the infowindow, but may be picking up an out-of-date request
            // from the renderer.  If it's not the same not null object ID, we must ignore it
            if (mShownInfoWindow == null) {
                MapsLog.wtf(TAG, "mShownInfoWindow is null. objectId " + handle.getObjectId());
            } else if (mShownInfoWindow.object.equals(handle)) {
                // Create a protocol buffer object from this object
                MarkerDelegate marker = mMarkers.get(mShownInfoWindow.markerId);
                if (marker == null) {
                    MapsLog.wtf(TAG, String.format("Could not find marker with id %d for className %s",
                            mShownInfoWindow.markerId, handle.getClassName()));
                } else {
                    result = createInfoWindowProtobufBuilder(marker).build();
                }
            }
        } else {
            // Only the two class names registered in addMarker are expected here; any other name
            // is rejected with an exception.
            throw new IllegalArgumentException("Cannot build protobuf for className " + className);
        }
        return result;
    }

    private IMapDelegate.IInfoWindowAdapterDelegate mInfoWindowAdapter;

    @ThreadRestricted("Renderer")
    private class MarkerTapDelegate implements TapDelegate {
        @ThreadRestricted("UI Thread")
        private long mShadeInfoWindowBy;

        @Override
        public boolean shouldPickModel(Model model) {
            // Only models of layer type 29 with a tag matching the marker or info window pattern
            // are picked; anything else is left for other tap delegates.
            if (model.getLayerType() == 29 &&
                model.getTag() != null) {
                String tag = model.getTag();
                return matchMarkerTag(tag) || matchInfoWindowTag(tag);
            }
            return false;
        }

        @Override
        public boolean onModelTapped(Model model,
                                     float tapX, float tapY,
                                     Vector3d worldSpacePoint) {
            return model.getLayerType() == 29 &&
                    model.getTag() != null &&
                    (handleMarkerTap(model.getTag()) || handleInfoWindowTap(model.getTag()));
        }

        private boolean handleMarkerTap(String tag) {
            final Matcher matcher = MRKR_TAG_PATTERN.matcher(tag);
            boolean matches = matcher.matches();
            if (matches) {
                // Do the necessary UI work in a UI context.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The group is read inside the posted runnable; the matcher is final and
                        // captured, and matches() already succeeded, so group(1) holds only
                        // digits.
                        long mapsObjectId = Long.parseLong(matcher.group(1));
                        MarkerDelegate marker = mMarkers.get(mapsObjectId);
                        if (marker == null) {
                            MapsLog.error(TAG,
                                    String.format("markerId:%d was tapped, but marker is null",
                                            mapsObjectId));
                        } else {
                            mClickListener.onMarkerClick(marker);
                        }
                    }
                });
            }
            return matches;
        }

        private boolean handleInfoWindowTap(String tag) {
            final Matcher matcher = INFO_TAG_PATTERN.matcher(tag);
            boolean matches = matcher.matches();
            if (matches) {
                // Do the necessary UI work in a UI context.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mShownInfoWindow == null) {
                            MapsLog.debugf(TAG, "mShownInfoWindow is null, discarding tap");
                            return;
                        }

                        // The number in an info window tag is read as the owning marker's ID, not
                        // the info window's own object ID, so it is looked up in the marker map
                        // and compared against markerId.
                        long mapsObjectId = Long.parseLong(matcher.group(1));
                        final MarkerDelegate marker = mMarkers.get(mapsObjectId);
                        if (marker == null) {
                            MapsLog.error(TAG,
                                    String.format("infowindow for marker %d was tapped, but marker is null",
                                            mapsObjectId));
                            return;
                        }
                        // If it's not from our current marker's infowindow, we must ignore it
                        if (mapsObjectId != mShownInfoWindow.markerId) {
                            MapsLog.error(TAG,
                                    String.format(
                                            "infowindow for marker %d was tapped, but infowindow for marker %d is showing",
                                            mapsObjectId, mShownInfoWindow.markerId));
                            return;
                        }
                        // Shade the taps.
                        final String bitmapId = mShownInfoWindow.bitmapKey;
                        mBitmapCache.shadeBitmap(bitmapId, IW_TAPPED_COLOR);

                        mShadeInfoWindowBy = SystemClock.uptimeMillis() + IW_TAP_DELAY;

                        // The info window click listener fires only after the shade delay, and
                        // only while the same info window bitmap is still shown.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The shown info window may have been replaced or removed during
                                // the delay; comparing bitmap keys makes a stale release neither
                                // unshade a new bitmap nor fire the click listener for it.
                                if (mShownInfoWindow != null &&
                                        mShownInfoWindow.bitmapKey.equals(bitmapId)) {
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
                });
            }
            return matches;
        }

        @Override
        public boolean onMapTapped(float x, float y) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeInfoWindow();
                    mToolbarManager.onNothingSelected();
                }
            });

            // Returning false lets the tap reach other delegates even though the info window is
            // closed and the selection cleared.
            return false;    // false = not handled, keep passing the tap
        }

        @Override
        public boolean onMapLongPress(float x, float y) {
            // not handled
            return false;    // false = not handled, keep passing the tap
        }
    }

    /**
     * Class to wait for Marker updates until a surface change occurs
     */
    private class MarkerUpdateMapSurfaceListener implements MapControl.MapSurfaceListener {

        @Override
        public void onMapSurfaceChanged(MapControl map) {
            // We'll remove the listener (otherwise, it will pile up)
            map.removeMapSurfaceListener(this);
            mCurrentMapSurfaceListener = null;
            // The rendered info window may be stale, so render it again.
            if (mShownInfoWindow != null) {
                IMarkerDelegate marker = mMarkers.get(mShownInfoWindow.markerId);
                if (marker != null) {
                     // This redraws the current window now that the map has dimensions; an
                     // unchanged bitmap for the same marker returns early.
                     showInfoWindow(marker);
                }
            }
        }
    }

    // This must be stored to allow for removal
    private MarkerUpdateMapSurfaceListener mCurrentMapSurfaceListener;

    /**
     * Helper class used to eliminate some indirection when we just want to forward the default click response
     */
    @ThreadRestricted("UI Thread")
    private class DefaultMarkerClickListener {
        private IMapDelegate.IOnMarkerClickListenerDelegate mCustomListener;
        private ICameraUpdateFactoryDelegate mFactory;

        /**
         * Sets up the custom listener (used for callbacks from the client),
         * null is a valid input.
         * @param l the listener
         */
        public void setCustomListener(IMapDelegate.IOnMarkerClickListenerDelegate l) {
            mCustomListener = l;
        }

        /**
         * Upon marker tap, this must be called
         * @param m the marker object that was tapped
         * @return always true
         */
        public boolean onMarkerClick(IMarkerDelegate m) {
            // The default camera move, info window and toolbar update run unless a custom listener
            // returns true; the click always counts as handled.
            if (mCustomListener == null || !mCustomListener.onMarkerClick(m)) {
                doDefaultMarkerClickResponse(m);
            }
            return true;
        }

        private void doDefaultMarkerClickResponse(IMarkerDelegate m) {
            ICameraUpdateFactoryDelegate factory = getCameraUpdateFactory();
            mMapContext.animateCamera(factory.newLatLng(m.getPosition()));
            showInfoWindow(m);
            mToolbarManager.onMarkerClick(m);
        }

        private ICameraUpdateFactoryDelegate getCameraUpdateFactory() {
            // The camera update factory is fetched once from the required MapEngine component and
            // then reused.
            if (mFactory == null) {
                MapEngine engine = Components.required(mMapContext, MapEngine.class);
                mFactory = engine.getCameraUpdateFactory();
            }
            return mFactory;
        }
    }
}
