/*
 * Builds map views for a caller's activity and hands out the factories and policies a map client
 * needs. Each createMapControlView call sets up a fresh component registry and MapContext, creates
 * the view, advances the registry to its initialized state, then builds a MapControlPolaris over
 * the view, applies any camera restriction and registers the control before returning a
 * MapViewDelegate. The bitmap and camera factories are made once and shared by all views. The
 * primitives factory and strict-mode policy stay null until their setters run.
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

public class MapEngineFactoryImpl extends ComponentBase implements MapEngine {
    private static final String TAG = MapsLog.getTag(MapEngineFactoryImpl.class);
    /**
     * Bundle keys read by setEngineOptions; each is applied only when present in the Bundle.
     */
    public static final String ACCOUNT_COR_EXTRA = "com.amazon.geo.mapsv2.account.cor";
    public static final String ACCOUNT_PFM_EXTRA = "com.amazon.geo.mapsv2.account.pfm";
    public static final String ACCOUNT_DOMAIN_EXTRA = "com.amazon.geo.mapsv2.account.domain";
    public static final String ACCOUNT_EXTRA = "com.amazon.geo.mapsv2.account";

    private final MapRenderer.MapRendererConfig mRendererConfig;
    private final NativeSystemBridgeConfig mNativeConfig;
    private final Resources mMapsRes;
    private final MapControlPolaris.MCPKnobConfig mMCPKnobConfig;
    private final BitmapDescriptorFactoryDelegate mBitmapDescriptorFactory;
    private final CameraUpdateFactoryDelegate mCameraUpdateFactory;
    private final QuirksManager mQuirksManager;
    /**
     * Mutable, unlike the fields above: it stays null until setApiStrictModePolicy is called and
     * is replaced on each later call.
     */
    private IMapsApiStrictModePolicy mApiStrictModePolicy;
    private IPrimitivesFactory mPrimitivesFactory;

    /**
     * @param versioningHelperConfig Configuration for VersioningHelper
     * @param defaultTilesetConfig Configuration for TilesetVersioningComponent
     * @param knobConfig Knobs for VersioningComponent
     * @param downloadConfig Configuration for ManifestDownloader
     */
    public MapEngineFactoryImpl(
            final Context context,
            final VersioningHelper.VersioningHelperConfig versioningHelperConfig,
            final VersioningComponent.TilesetVersioningConfig defaultTilesetConfig,
            final VersioningComponent.VersioningKnobConfig knobConfig,
            final VersioningComponent.ManifestDownloadConfig downloadConfig,
            final MapRenderer.MapRendererConfig rendererConfig,
            final NativeSystemBridgeConfig nativeConfig,
            final MapControlPolaris.MCPKnobConfig mcpKnobConfig,
            final Resources mapsRes) {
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
     * Each call builds its own registry, MapContext, view and control, so separate map views share
     * only the engine-wide factories and configs held by this object.
     */
    public IMapViewDelegate createMapControlView(final Context context,
            final IMapOptionsPrimitive options) {
        // The context is handed to ActivityComponentManager and DefaultHandlerComponentFactory as
        // the activity, so any other Context type is rejected before anything is built.
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Passed in context must be Activity");
        }

        // The registry combines the engine's own context with the caller's activity.
        final ActivityComponentManager registry = new ActivityComponentManager("MapsAPI",
                getContext(), context);

        Components.register(
                registry,
                DefaultHandlerComponentFactory.class,
                new DefaultHandlerComponentFactory(context, "MapsApiV2Control"));

        // MapContext is built from the engine's context, not the caller's, and carries the
        // per-view registry.
        final MapContext mapContext = new MapContext(getContext(), registry);

        mapContext.setMapOptions(options);

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // cloneInContext binds the inflater to mapContext, so views it inflates receive mapContext
        // as their Context.
        final LayoutInflater clonedLayoutInflater = layoutInflater.cloneInContext(mapContext);

        Components.register(registry, LayoutInflater.class, clonedLayoutInflater);

        // Null options or a null z-order flag both mean false, so only an explicit TRUE puts the
        // view on top.
        final View mapControlView =
                mapContext.createView(options != null && options.getZOrderOnTop() != null
                    ? options.getZOrderOnTop()
                    : false);

        registry.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_INITIALIZED);

        // Missing options give a null map type and false for the fragment-lifecycle flag; as with
        // z-order, only an explicit TRUE turns that flag on.
        final MapControl mapControl = new MapControlPolaris(mapContext, mapControlView, true,
                mMCPKnobConfig, mRendererConfig, mNativeConfig, mapContext.getCameraPoseInitializer(),
                options == null ? null : options.getMapType(),
                options == null ? false : (options.getUseViewLifecycleInFragment() != null
                    ? options.getUseViewLifecycleInFragment()
                    : false), Choreographer.getInstance());

        // The restriction is parsed with the control's projector and set on its camera, so it can
        // only run after the control exists.
        trySetCameraRestriction(options, mapControl);

        Components.register(registry, MapControl.class, mapControl);

        // The delegate wraps only mapContext; the control is reached through the registry it was
        // registered in.
        return new MapViewDelegate(mapContext);
    }

    public IBitmapDescriptorFactoryDelegate getBitmapDescriptorFactory() {
        return mBitmapDescriptorFactory;
    }

    @Override
    public ICameraUpdateFactoryDelegate getCameraUpdateFactory() {
        return mCameraUpdateFactory;
    }

    /**
     * No null check, so passing null makes getPrimitivesFactory return null again.
     */
    public void setPrimitivesFactory(final IPrimitivesFactory factory) {
        mPrimitivesFactory = factory;
    }

    @Override
    public IPrimitivesFactory getPrimitivesFactory() {
        return mPrimitivesFactory;
    }

    /**
     * When the maps resource flag strictmode_override is set, the caller's policy is wrapped so
     * that detection and penalties come from resources; otherwise it is used as is. The wrapper
     * reads from mMapsRes.
     */
    public void setApiStrictModePolicy(final IMapsApiStrictModePolicy policy) {
        if (mMapsRes.getBoolean(R.bool.strictmode_override)) {
            mApiStrictModePolicy = new ApiStrictModePolicy(mMapsRes, policy);
        } else {
            mApiStrictModePolicy = policy;
        }
    }

    /**
     * Returns null until setApiStrictModePolicy has been called; after that it returns either the
     * caller's policy or the resource-driven wrapper.
     */
    @Override
    public IMapsApiStrictModePolicy getApiStrictModePolicy() {
        return mApiStrictModePolicy;
    }

    /**
     * All four checks must pass; a null restrictCamera flag counts as not requested. Bad JSON is
     * logged and leaves the camera unrestricted, while any other exception from parsing or the
     * camera propagates to createMapControlView.
     */
    @MapsAPITarget(value="2.3")
    private void trySetCameraRestriction(
            final IMapOptionsPrimitive options, final MapControl mapControl) {
        if (mQuirksManager.isRestrictCameraAvailable() &&
                options != null &&
                options.getRestrictCamera() != null &&
                options.getRestrictCamera()) {
            try {
                final String boundsJson = options.getRestrictCameraBounds();
                final MapCameraBounds bounds =
                        MapCameraBounds.boundsFromJson(boundsJson, mapControl.getProjector());
                mapControl.getCamera().enableAndSetCameraRestrictions(bounds);
            } catch (JSONException e) {
                MapsLog.warn(TAG, "Unable to enable Camera Restrictions due to bad JSON", e);
            }
        }
    }

    /**
     * Detection is always on; the two penalty flags are read from resources once, at construction,
     * so later resource changes are not seen by an existing wrapper.
     */
    private static class ApiStrictModePolicy implements IMapsApiStrictModePolicy {
        private final IMapsApiStrictModePolicy mWrapped;
        private final Boolean mPenaltyLog;
        private final Boolean mPenaltyThrow;

        private ApiStrictModePolicy(final Resources resources,
                final IMapsApiStrictModePolicy wrapped) {
            this.mWrapped = wrapped;
            this.mPenaltyLog = Boolean.valueOf(
                    resources.getBoolean(R.bool.strictmode_log));
            this.mPenaltyThrow = Boolean.valueOf(
                    resources.getBoolean(R.bool.strictmode_throw));
        }

        public boolean detectAll() {
            return true;
        }

        @Override
        public boolean detectUnimplemented() {
            return true;
        }

        @Override
        public boolean penaltyLog() {
            return this.mPenaltyLog.booleanValue();
        }

        @Override
        public boolean penaltyThrow() {
            return this.mPenaltyThrow.booleanValue();
        }

        @Override
        public void throwException(final String message, final Throwable cause) {
            // With no wrapped policy the failure becomes an UnsupportedOperationException carrying
            // the message; otherwise throwing is left to the caller's policy.
            if (mWrapped == null) {
                throw new UnsupportedOperationException(message);
            } else {
                mWrapped.throwException(message, cause);
            }
        }
    }

    /**
     * Does nothing when no NoAccountLocalizer is registered; keys absent from the Bundle leave the
     * localizer's current values unchanged.
     */
    public void setEngineOptions(final Bundle opts) {
        final NoAccountLocalizer localizer =
                Components.optional(this, NoAccountLocalizer.class);

        if (localizer != null) {
            if (opts.containsKey(ACCOUNT_COR_EXTRA)) {
                localizer.setCurrentCOR(opts.getString(ACCOUNT_COR_EXTRA));
            }
            if (opts.containsKey(ACCOUNT_PFM_EXTRA)) {
                localizer.setCurrentPFM(opts.getString(ACCOUNT_PFM_EXTRA));
            }
            if (opts.containsKey(ACCOUNT_DOMAIN_EXTRA)) {
                localizer.setCurrentDomain(opts.getString(ACCOUNT_DOMAIN_EXTRA));
            }
            if (opts.containsKey(ACCOUNT_EXTRA)) {
                // Going through get().toString() accepts either a Boolean or a String value.
                // Boolean.parseBoolean is true only for "true" in any case, so "TRUE" gives true
                // and "yes" or "1" give false.
                localizer.setHasRegisteredAmazonAccount(
                        Boolean.parseBoolean(opts.get(ACCOUNT_EXTRA).toString()));
            }
        }
    }
}
