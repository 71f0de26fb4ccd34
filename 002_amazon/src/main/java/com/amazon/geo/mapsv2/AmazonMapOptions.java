/*
 * Holds the settings a map starts with. Each setting is kept as a nullable boxed value, and null
 * means the option was never set. Values arrive either through the chainable setters or from a
 * layout's attributes through createFromAttributes, and the matching getters read them back. The
 * object can travel in a Parcel: writeToParcel writes the camera behind a presence flag and then
 * every other field in a fixed order. The private Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.amazon.geo.mapsv2;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.amazon.geo.mapsv2.model.CameraPosition;
import com.amazon.geo.mapsv2.model.LatLng;

/**
 * Options for a new map. Options left unset keep the map's defaults.
 */
public final class AmazonMapOptions implements Parcelable {
    /**
     * Null when no starting camera was given; createFromAttributes sets it only when the layout
     * names a target latitude or longitude.
     */
    private CameraPosition mCamera;
    /**
     * Every option below is boxed so that null can mean unset, as distinct from false or zero;
     * each getter hands back that null.
     */
    private Boolean mCompassEnabled;
    private Boolean mRotateGesturesEnabled;
    private Boolean mScrollGesturesEnabled;
    private Boolean mTiltGesturesEnabled;
    private Boolean mZoomControlsEnabled;
    private Boolean mZoomGesturesEnabled;
    private Boolean mMapToolbarEnabled;
    private Boolean mLiteMode;
    private Boolean mZOrderOnTop;
    private Boolean mUseViewLifecycleInFragment;
    /**
     * Stored as given; mapType does not check the value against the known map types.
     */
    private Integer mMapType;
    private Boolean mAlignCompassTop;
    private Boolean mAlignCompassBottom;
    private Boolean mAlignCompassLeft;
    private Boolean mAlignCompassRight;
    /**
     * Drawable resource ids; like the alignment flags around them and the camera restriction
     * fields, these are set only through setters, never from layout attributes.
     */
    private Integer mCompassDrawable;
    private Boolean mAlignLocatorTop;
    private Boolean mAlignLocatorBottom;
    private Boolean mAlignLocatorLeft;
    private Boolean mAlignLocatorRight;
    private Integer mLocatorDrawable;
    private Boolean mRestrictCamera;
    /**
     * Kept as raw JSON text; nothing in this class parses or checks it.
     */
    private String mRestrictCameraBounds;

    /**
     * Leaves every field null, so a map built from these options keeps all its defaults.
     */
    public AmazonMapOptions() {
    }

    /**
     * Reads the options set as attributes of a map view in a layout.
     */
    public static AmazonMapOptions createFromAttributes(final Context context, final AttributeSet attrs) {
        final AmazonMapOptions options = new AmazonMapOptions();
        // The styled array must be given back with recycle, which the finally block does even when
        // a read throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AmazonMapOptions);
        try {
            // Set only when present, so an absent attribute stays null rather than becoming
            // MAP_TYPE_NORMAL, the fallback getInt would return.
            if (a.hasValue(R.styleable.AmazonMapOptions_mapType)) {
                options.mapType(a.getInt(R.styleable.AmazonMapOptions_mapType, AmazonMap.MAP_TYPE_NORMAL));
            }
            // Either coordinate alone is enough to build a camera, and every part not given falls
            // back to 0. For example, a layout with only cameraTargetLat 10 and cameraZoom 5
            // yields target (10, 0), zoom 5, tilt 0, bearing 0.
            if (a.hasValue(R.styleable.AmazonMapOptions_cameraTargetLat)
                    || a.hasValue(R.styleable.AmazonMapOptions_cameraTargetLng)) {
                options.camera(new CameraPosition(
                        new LatLng(a.getFloat(R.styleable.AmazonMapOptions_cameraTargetLat, 0),
                                a.getFloat(R.styleable.AmazonMapOptions_cameraTargetLng, 0)),
                        a.getFloat(R.styleable.AmazonMapOptions_cameraZoom, 0),
                        a.getFloat(R.styleable.AmazonMapOptions_cameraTilt, 0),
                        a.getFloat(R.styleable.AmazonMapOptions_cameraBearing, 0)));
            }
            // Through getBoolean, each of these stays null unless the layout sets the attribute,
            // so an explicit false differs from no value.
            options.mCompassEnabled = getBoolean(a, R.styleable.AmazonMapOptions_uiCompass);
            options.mRotateGesturesEnabled = getBoolean(a, R.styleable.AmazonMapOptions_uiRotateGestures);
            options.mScrollGesturesEnabled = getBoolean(a, R.styleable.AmazonMapOptions_uiScrollGestures);
            options.mTiltGesturesEnabled = getBoolean(a, R.styleable.AmazonMapOptions_uiTiltGestures);
            options.mZoomControlsEnabled = getBoolean(a, R.styleable.AmazonMapOptions_uiZoomControls);
            options.mZoomGesturesEnabled = getBoolean(a, R.styleable.AmazonMapOptions_uiZoomGestures);
            options.mMapToolbarEnabled = getBoolean(a, R.styleable.AmazonMapOptions_uiMapToolbar);
            options.mLiteMode = getBoolean(a, R.styleable.AmazonMapOptions_liteMode);
            options.mZOrderOnTop = getBoolean(a, R.styleable.AmazonMapOptions_zOrderOnTop);
            options.mUseViewLifecycleInFragment = getBoolean(a, R.styleable.AmazonMapOptions_useViewLifecycle);
        } finally {
            a.recycle();
        }
        return options;
    }

    /**
     * @return the boolean attribute at the index, or null when the layout does not set it
     */
    static Boolean getBoolean(final TypedArray a, final int index) {
        // hasValue is checked first because getBoolean alone would turn a missing attribute into
        // false.
        return a.hasValue(index) ? Boolean.valueOf(a.getBoolean(index, false)) : null;
    }

    /**
     * Setters store their argument and return this, so calls chain, and a later call overwrites an
     * earlier one. Passing null here clears the camera.
     */
    public AmazonMapOptions camera(final CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public AmazonMapOptions compassEnabled(final boolean enabled) {
        // The primitive argument is autoboxed, so after any boolean or int setter that option is
        // no longer null.
        mCompassEnabled = enabled;
        return this;
    }

    public AmazonMapOptions rotateGesturesEnabled(final boolean enabled) {
        mRotateGesturesEnabled = enabled;
        return this;
    }

    public AmazonMapOptions scrollGesturesEnabled(final boolean enabled) {
        mScrollGesturesEnabled = enabled;
        return this;
    }

    public AmazonMapOptions tiltGesturesEnabled(final boolean enabled) {
        mTiltGesturesEnabled = enabled;
        return this;
    }

    public AmazonMapOptions zoomControlsEnabled(final boolean enabled) {
        mZoomControlsEnabled = enabled;
        return this;
    }

    public AmazonMapOptions zoomGesturesEnabled(final boolean enabled) {
        mZoomGesturesEnabled = enabled;
        return this;
    }

    public AmazonMapOptions mapToolbarEnabled(final boolean enabled) {
        mMapToolbarEnabled = enabled;
        return this;
    }

    public AmazonMapOptions liteMode(final boolean enabled) {
        mLiteMode = enabled;
        return this;
    }

    /**
     * @param zOrderOnTop true to draw the map above the window (a surface view on top)
     */
    public AmazonMapOptions zOrderOnTop(final boolean zOrderOnTop) {
        mZOrderOnTop = zOrderOnTop;
        return this;
    }

    /**
     * @param useViewLifecycle true for a map in a fragment to follow the fragment's view rather
     *        than the fragment
     */
    public AmazonMapOptions useViewLifecycleInFragment(final boolean useViewLifecycle) {
        mUseViewLifecycleInFragment = useViewLifecycle;
        return this;
    }

    /**
     * @param mapType one of the {@code AmazonMap.MAP_TYPE_} values
     */
    public AmazonMapOptions mapType(final int mapType) {
        mMapType = mapType;
        return this;
    }

    public AmazonMapOptions alignCompassTop(final boolean align) {
        mAlignCompassTop = align;
        return this;
    }

    public AmazonMapOptions alignCompassBottom(final boolean align) {
        mAlignCompassBottom = align;
        return this;
    }

    public AmazonMapOptions alignCompassLeft(final boolean align) {
        mAlignCompassLeft = align;
        return this;
    }

    public AmazonMapOptions alignCompassRight(final boolean align) {
        mAlignCompassRight = align;
        return this;
    }

    /**
     * @param drawable a drawable resource of the app for the compass
     */
    public AmazonMapOptions compassDrawable(final int drawable) {
        mCompassDrawable = drawable;
        return this;
    }

    public AmazonMapOptions alignLocatorTop(final boolean align) {
        mAlignLocatorTop = align;
        return this;
    }

    public AmazonMapOptions alignLocatorBottom(final boolean align) {
        mAlignLocatorBottom = align;
        return this;
    }

    public AmazonMapOptions alignLocatorLeft(final boolean align) {
        mAlignLocatorLeft = align;
        return this;
    }

    public AmazonMapOptions alignLocatorRight(final boolean align) {
        mAlignLocatorRight = align;
        return this;
    }

    /**
     * @param drawable a drawable resource of the app for the my-location button
     */
    public AmazonMapOptions locatorDrawable(final int drawable) {
        mLocatorDrawable = drawable;
        return this;
    }

    public AmazonMapOptions restrictCamera(final boolean restrict) {
        mRestrictCamera = restrict;
        return this;
    }

    /**
     * @param boundsJson the bounds the camera keeps within, as JSON
     */
    public AmazonMapOptions restrictCameraBounds(final String boundsJson) {
        // Stored without being checked as JSON, and independently of restrictCamera.
        mRestrictCameraBounds = boundsJson;
        return this;
    }

    /**
     * Getters return the stored value as is, null when neither a setter nor a layout attribute set
     * it.
     */
    public CameraPosition getCamera() {
        return mCamera;
    }

    public Boolean getCompassEnabled() {
        return mCompassEnabled;
    }

    public Boolean getRotateGesturesEnabled() {
        return mRotateGesturesEnabled;
    }

    public Boolean getScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }

    public Boolean getTiltGesturesEnabled() {
        return mTiltGesturesEnabled;
    }

    public Boolean getZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public Boolean getZoomGesturesEnabled() {
        return mZoomGesturesEnabled;
    }

    public Boolean getMapToolbarEnabled() {
        return mMapToolbarEnabled;
    }

    public Boolean getLiteMode() {
        return mLiteMode;
    }

    public Boolean getZOrderOnTop() {
        return mZOrderOnTop;
    }

    public Boolean getUseViewLifecycleInFragment() {
        return mUseViewLifecycleInFragment;
    }

    public Integer getMapType() {
        return mMapType;
    }

    public Boolean getAlignCompassTop() {
        return mAlignCompassTop;
    }

    public Boolean getAlignCompassBottom() {
        return mAlignCompassBottom;
    }

    public Boolean getAlignCompassLeft() {
        return mAlignCompassLeft;
    }

    public Boolean getAlignCompassRight() {
        return mAlignCompassRight;
    }

    public Integer getCompassDrawable() {
        return mCompassDrawable;
    }

    public Boolean getAlignLocatorTop() {
        return mAlignLocatorTop;
    }

    public Boolean getAlignLocatorBottom() {
        return mAlignLocatorBottom;
    }

    public Boolean getAlignLocatorLeft() {
        return mAlignLocatorLeft;
    }

    public Boolean getAlignLocatorRight() {
        return mAlignLocatorRight;
    }

    public Integer getLocatorDrawable() {
        return mLocatorDrawable;
    }

    public Boolean getRestrictCamera() {
        return mRestrictCamera;
    }

    public String getRestrictCameraBounds() {
        return mRestrictCameraBounds;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A 1 or 0 flag goes first, so the reader knows whether the five camera numbers follow.
        dest.writeInt(mCamera == null ? 0 : 1);
        if (mCamera != null) {
            // Target latitude and longitude go out as doubles, then zoom, tilt and bearing as
            // floats; the constructor reads exactly this sequence.
            dest.writeDouble(mCamera.target.latitude);
            dest.writeDouble(mCamera.target.longitude);
            dest.writeFloat(mCamera.zoom);
            dest.writeFloat(mCamera.tilt);
            dest.writeFloat(mCamera.bearing);
        }
        // The 23 remaining fields go out in this fixed order. writeValue tags each with its type,
        // so null entries come back as null. A new field must be added here and at the same
        // position in the Parcel constructor.
        for (Object value : new Object[] {mCompassEnabled, mRotateGesturesEnabled, mScrollGesturesEnabled,
                mTiltGesturesEnabled, mZoomControlsEnabled, mZoomGesturesEnabled, mMapToolbarEnabled,
                mLiteMode, mZOrderOnTop, mUseViewLifecycleInFragment, mMapType, mAlignCompassTop,
                mAlignCompassBottom, mAlignCompassLeft, mAlignCompassRight, mCompassDrawable,
                mAlignLocatorTop, mAlignLocatorBottom, mAlignLocatorLeft, mAlignLocatorRight,
                mLocatorDrawable, mRestrictCamera, mRestrictCameraBounds}) {
            dest.writeValue(value);
        }
    }

    /**
     * Used only by CREATOR. The Parcel must have been written by writeToParcel, or the reads and
     * casts below fall out of step.
     */
    private AmazonMapOptions(final Parcel in) {
        if (in.readInt() != 0) {
            // Java evaluates these arguments left to right, so latitude, longitude, zoom, tilt and
            // bearing are read in the order they were written.
            mCamera = new CameraPosition(new LatLng(in.readDouble(), in.readDouble()),
                    in.readFloat(), in.readFloat(), in.readFloat());
        }
        // Read back in the order writeToParcel wrote them.
        final ClassLoader loader = AmazonMapOptions.class.getClassLoader();
        // Each cast matches the type written at this position; reading an Integer where a Boolean
        // was written would throw ClassCastException.
        mCompassEnabled = (Boolean) in.readValue(loader);
        mRotateGesturesEnabled = (Boolean) in.readValue(loader);
        mScrollGesturesEnabled = (Boolean) in.readValue(loader);
        mTiltGesturesEnabled = (Boolean) in.readValue(loader);
        mZoomControlsEnabled = (Boolean) in.readValue(loader);
        mZoomGesturesEnabled = (Boolean) in.readValue(loader);
        mMapToolbarEnabled = (Boolean) in.readValue(loader);
        mLiteMode = (Boolean) in.readValue(loader);
        mZOrderOnTop = (Boolean) in.readValue(loader);
        mUseViewLifecycleInFragment = (Boolean) in.readValue(loader);
        mMapType = (Integer) in.readValue(loader);
        mAlignCompassTop = (Boolean) in.readValue(loader);
        mAlignCompassBottom = (Boolean) in.readValue(loader);
        mAlignCompassLeft = (Boolean) in.readValue(loader);
        mAlignCompassRight = (Boolean) in.readValue(loader);
        mCompassDrawable = (Integer) in.readValue(loader);
        mAlignLocatorTop = (Boolean) in.readValue(loader);
        mAlignLocatorBottom = (Boolean) in.readValue(loader);
        mAlignLocatorLeft = (Boolean) in.readValue(loader);
        mAlignLocatorRight = (Boolean) in.readValue(loader);
        mLocatorDrawable = (Integer) in.readValue(loader);
        mRestrictCamera = (Boolean) in.readValue(loader);
        mRestrictCameraBounds = (String) in.readValue(loader);
    }

    /**
     * Android rebuilds the options from a Parcel through this field, for example when they come
     * back from a Bundle with getParcelable.
     */
    public static final Parcelable.Creator<AmazonMapOptions> CREATOR = new Parcelable.Creator<AmazonMapOptions>() {
        @Override
        public AmazonMapOptions createFromParcel(final Parcel source) {
            return new AmazonMapOptions(source);
        }

        @Override
        public AmazonMapOptions[] newArray(final int size) {
            // The array's slots start as null.
            return new AmazonMapOptions[size];
        }
    };
}
