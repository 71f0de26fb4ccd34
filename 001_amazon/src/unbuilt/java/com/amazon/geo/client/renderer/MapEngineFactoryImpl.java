/*
 * Builds map view delegates for the maps API and hands out shared factory and policy objects.
 * createMapControlView requires an Activity and gives each call its own ActivityComponentManager.
 * Into it go a handler factory, an inflater cloned into a MapContext and, once the view exists and
 * the manager is initialized, a MapControlPolaris registered as the MapControl; the caller gets a
 * MapViewDelegate over that MapContext. The bitmap descriptor and camera update factories are made
 * once in the constructor and returned on every call. The primitives factory and strict-mode
 * policy are held as set. setEngineOptions copies account extras from a Bundle into an optional
 * NoAccountLocalizer.
 */
package com.amazon.geo.client.renderer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;

import com.amazon.client.framework.acf.ComponentBase;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.DefaultHandlerComponentFactory;
import com.amazon.client.framework.acf.activity.ActivityComponentManager;
import com.amazon.client.framework.acf.activity.ActivityLifecycleManager;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.versions.VersioningComponent;
import com.amazon.geo.client.maps.versions.VersioningHelper;
import com.amazon.geo.keymanagement.configuration.NoAccountLocalizer;
import com.amazon.geo.mapsv2.CameraUpdateFactoryDelegate;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.internal.ICameraUpdateFactoryDelegate;
import com.amazon.geo.mapsv2.internal.IMapOptionsPrimitive;
import com.amazon.geo.mapsv2.internal.IMapViewDelegate;
import com.amazon.geo.mapsv2.internal.IMapsApiStrictModePolicy;
import com.amazon.geo.mapsv2.internal.annotations.MapsAPITarget;
import com.amazon.geo.mapsv2.model.BitmapDescriptorFactoryDelegate;
import com.amazon.geo.mapsv2.model.internal.IBitmapDescriptorFactoryDelegate;
import com.amazon.geo.mapsv2.model.internal.IPrimitivesFactory;
import com.amazon.geo.mapsv2.services.R;
import com.amazon.geo.mapsv2.util.QuirksManager;

import org.json.JSONException;

/**
 * Factory class which is responsible
 * for creating a MapControlView, CameraUpdateFactory or BitmapDescriptorFactory.
 */
public class MapEngineFactoryImpl extends ComponentBase implements MapEngine {

    /**
     * Log tag used when camera-restriction JSON cannot be parsed.
     */
    private static final String TAG = MapsLog.getTag(MapEngineFactoryImpl.class);

    /**
     * Source of the strictmode_override, strictmode_log and strictmode_throw booleans read in
     * setApiStrictModePolicy.
     */
    private final Resources mMapsRes;

    /**
     * The renderer, native-bridge and knob configs are passed unchanged to every MapControlPolaris
     * this factory builds.
     */
    private final MapRenderer.MapRendererConfig mRendererConfig;
    private final NativeSystemBridgeConfig mNativeConfig;
    private final MapControlPolaris.MCPKnobConfig mMCPKnobConfig;
    /**
     * One instance shared by every caller of getBitmapDescriptorFactory.
     */
    private final BitmapDescriptorFactoryDelegate mBitmapDescriptorFactory;
    private final CameraUpdateFactoryDelegate mCameraUpdateFactory;
    /**
     * Null until setPrimitivesFactory is called; the getter returns whatever was last set.
     */
    private IPrimitivesFactory mPrimitivesFactory;
    /**
     * Null until setApiStrictModePolicy runs; holds either the caller's policy or a
     * resource-driven wrapper around it.
     */
    private IMapsApiStrictModePolicy mApiStrictModePolicy;
    /**
     * Asked in trySetCameraRestriction whether camera restriction may be applied at all.
     */
    private final QuirksManager mQuirksManager;

    public MapEngineFactoryImpl(Context context,
                                VersioningHelper.VersioningHelperConfig versioningConfig,
                                VersioningComponent.TilesetVersioningConfig tilesetConfig,
                                VersioningComponent.VersioningKnobConfig knobConfig,
                                VersioningComponent.ManifestDownloadConfig manifestDownloadConfig,
                                MapRenderer.MapRendererConfig rendererConfig,
                                NativeSystemBridgeConfig nativeConfig,
                                MapControlPolaris.MCPKnobConfig mcpKnobConfig,
                                Resources mapsRes) {
        super(context);
        mRendererConfig = rendererConfig;
        mNativeConfig = nativeConfig;
        mMapsRes = mapsRes;
        mMCPKnobConfig = mcpKnobConfig;
        mBitmapDescriptorFactory = new BitmapDescriptorFactoryDelegate();
        mCameraUpdateFactory = new CameraUpdateFactoryDelegate();
        mQuirksManager = new QuirksManager(context);
    }

    /**
     * Bundle keys read by setEngineOptions; ACCOUNT_EXTRA carries a boolean, the other three carry
     * strings.
     */
    public static final String ACCOUNT_EXTRA = "com.amazon.geo.mapsv2.account";
    public static final String ACCOUNT_PFM_EXTRA = "com.amazon.geo.mapsv2.account.pfm";
    public static final String ACCOUNT_COR_EXTRA = "com.amazon.geo.mapsv2.account.cor";
    public static final String ACCOUNT_DOMAIN_EXTRA = "com.amazon.geo.mapsv2.account.domain";

    /**
     * Creates a MapControlView
     *
     * @param activity      Application activity
     * @param googleMapOptions Google Maps Options passed through from the customer application
     * @return MapControlView
     */
    @Override
    public IMapViewDelegate createMapControlView(final Context activity,
            final IMapOptionsPrimitive googleMapOptions) {
        // Any non-Activity context throws IllegalStateException here, before any component is
        // registered.
        if(!(activity instanceof Activity)) {
            throw new IllegalStateException("Passed in context must be Activity");
        }
        // A new manager per call, so each map view has its own component scope tied to the calling
        // activity.
        final ActivityComponentManager activityComponentManager = new ActivityComponentManager("MapsAPI",
                getContext(), activity);
        // Register a DefaultHandlerComponentFactory bound to the calling activity.
        Components.register(activityComponentManager, DefaultHandlerComponentFactory.class,
                new DefaultHandlerComponentFactory(activity, "MapsApiV2Control"));
        // Options are stored on the MapContext before its view is created.
        MapContext mapContext = new MapContext(getContext(), activityComponentManager);
        mapContext.setMapOptions(googleMapOptions);

        // Components asking this manager for a LayoutInflater get one cloned into mapContext, so
        // inflation resolves through the MapContext rather than the raw application context.
        Components.register(activityComponentManager, LayoutInflater.class,
                LayoutInflater.from(getContext()).cloneInContext(mapContext));

        // Stays false unless options exist and getZOrderOnTop returns TRUE; checking for null
        // first avoids unboxing a null Boolean.
        boolean zOrderOnTop = false;
        if (googleMapOptions != null &&
                googleMapOptions.getZOrderOnTop() != null &&
                googleMapOptions.getZOrderOnTop()) {
            zOrderOnTop = true;
        }
        final View mapView = mapContext.createView(zOrderOnTop);
        // The manager reaches ACLS_INITIALIZED only after the view exists and before the
        // MapControlPolaris is built and registered.
        activityComponentManager
            .moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_INITIALIZED);

        // Same null-safe Boolean unboxing as zOrderOnTop; defaults to false when options or the
        // flag are missing.
        boolean useViewLifecycle = false;
        if (googleMapOptions != null) {
            useViewLifecycle = googleMapOptions.getUseViewLifecycleInFragment() != null &&
                    googleMapOptions.getUseViewLifecycleInFragment();
        }

        // Built from this factory's shared configs, the context's camera pose initializer and the
        // options' map type, which is null when no options were passed.
        MapControlPolaris mcPolaris =
                new MapControlPolaris(mapContext,
                                      mapView,
                                      true,
                                      mMCPKnobConfig,
                                      mRendererConfig,
                                      mNativeConfig,
                                      mapContext.getCameraPoseInitializer(),
                                      googleMapOptions == null ? null : googleMapOptions.getMapType(),
                                      useViewLifecycle,
                                      Choreographer.getInstance());

        // Camera restriction is applied before the control is registered, so anything looking up
        // the MapControl finds it already restricted.
        trySetCameraRestriction(googleMapOptions, mcPolaris);

        // Registered under MapControl.class so components in this activity's manager can look the
        // control up.
        Components.register(activityComponentManager,
                           MapControl.class,
                           mcPolaris);

        // The delegate wraps only the MapContext; the control is reached through the component
        // manager registered above.
        return new MapViewDelegate(mapContext);
    }

    @Override
    public IBitmapDescriptorFactoryDelegate getBitmapDescriptorFactory() {
        return mBitmapDescriptorFactory;
    }

    @Override
    public ICameraUpdateFactoryDelegate getCameraUpdateFactory() {
        return mCameraUpdateFactory;
    }

    @Override
    public void setPrimitivesFactory(IPrimitivesFactory primitivesFactory) {
        mPrimitivesFactory = primitivesFactory;
    }

    @Override
    public IPrimitivesFactory getPrimitivesFactory() {
        return mPrimitivesFactory;
    }

    @Override
    public void setApiStrictModePolicy(IMapsApiStrictModePolicy apiStrictModePolicy) {
        // When the resource flag strictmode_override is true, the caller's policy is wrapped so
        // detection is always on and penalties come from resources; otherwise the caller's policy,
        // possibly null, is kept as given.
        if(mMapsRes.getBoolean(R.bool.strictmode_override)) {
            mApiStrictModePolicy = new ApiStrictModePolicy(mMapsRes, apiStrictModePolicy);
        } else {
            mApiStrictModePolicy = apiStrictModePolicy;
        }
    }

    @Override
    public IMapsApiStrictModePolicy getApiStrictModePolicy(){ return mApiStrictModePolicy; }

    /**
     * Strict-mode policy whose detect methods always return true, whose penalties come from
     * resource booleans, and whose exceptions go to the wrapped policy when there is one.
     */
    private static class ApiStrictModePolicy implements IMapsApiStrictModePolicy {

        private final IMapsApiStrictModePolicy mWrapped;
        /**
         * Boxed Booleans filled from Resources.getBoolean and unboxed again in penaltyLog and
         * penaltyThrow.
         */
        private final Boolean mPenaltyLog;
        private final Boolean mPenaltyThrow;

        private ApiStrictModePolicy(Resources res, IMapsApiStrictModePolicy wrapped) {
            mWrapped = wrapped;
            mPenaltyLog = res.getBoolean(R.bool.strictmode_log);
            mPenaltyThrow = res.getBoolean(R.bool.strictmode_throw);
        }

        @Override
        public boolean detectAll() {
            return true;
        }

        @Override
        public boolean detectUnimplemented() {
            return true;
        }

        @Override
        public boolean penaltyLog() {
            return mPenaltyLog;
        }

        @Override
        public boolean penaltyThrow() {
            return mPenaltyThrow;
        }

        @Override
        public void throwException(String message, Throwable cause) {
            // With no wrapped policy an UnsupportedOperationException carrying only the message is
            // thrown; otherwise both message and cause are handed to the wrapped policy.
            if(mWrapped == null) {
                throw new UnsupportedOperationException(message);
            } else {
                mWrapped.throwException(message, cause);
            }
        }
    }

    /**
     * Applies only when QuirksManager reports restriction available, options are non-null and
     * getRestrictCamera returns TRUE; malformed bounds JSON is logged as a warning and the map
     * stays unrestricted.
     */
    @MapsAPITarget(value = "2.3")
    private void trySetCameraRestriction(IMapOptionsPrimitive options,
                                         MapControl mapControl) {
        if(mQuirksManager.isRestrictCameraAvailable()
                && options != null
                && options.getRestrictCamera() != null
                && options.getRestrictCamera()) {
            try {
                final String boundsJson = options.getRestrictCameraBounds();
                // The JSON is parsed against the control's projector, so the control must be fully
                // built before this call.
                final MapCameraBounds bounds = MapCameraBounds.boundsFromJson(boundsJson,
                        mapControl.getProjector());
                mapControl.getCamera().enableAndSetCameraRestrictions(bounds);
            } catch(JSONException e) {
                MapsLog.warn(TAG, "Unable to enable Camera Restrictions due to bad JSON", e);
            }
        }
    }

    @Override
    public void setEngineOptions(final Bundle options) {
        // Optional lookup: when no NoAccountLocalizer is registered the whole bundle is ignored,
        // and only in that case may options be null.
        final NoAccountLocalizer localizer =
                Components.optional(this, NoAccountLocalizer.class);

        if(localizer != null) {
            // Each value is applied only if its key is present, so a missing key leaves the
            // localizer's current value unchanged.
            if (options.containsKey(ACCOUNT_COR_EXTRA)) {
                localizer.setCurrentCOR(options.getString(ACCOUNT_COR_EXTRA));
            }
            if (options.containsKey(ACCOUNT_PFM_EXTRA)) {
                localizer.setCurrentPFM(options.getString(ACCOUNT_PFM_EXTRA));
            }
            if (options.containsKey(ACCOUNT_DOMAIN_EXTRA)) {
                localizer.setCurrentDomain(options.getString(ACCOUNT_DOMAIN_EXTRA));
            }
            if (options.containsKey(ACCOUNT_EXTRA)) {
                localizer.setHasRegisteredAmazonAccount(options.getBoolean(ACCOUNT_EXTRA));
            }
        }
    }
}
