package com.amazon.geo.mapsv2.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amazon.client.framework.acf.ComponentInjector;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.DefaultHandlerComponentFactory;
import com.amazon.client.framework.acf.util.LazyInitializer;
import com.amazon.geo.client.maps.AlertBuilder;
import com.amazon.geo.client.maps.BackgroundExecutor;
import com.amazon.geo.client.maps.GlobalJsonFactoryHolderJackson;
import com.amazon.geo.client.maps.MapsComponentManager;
import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.maps.debug.DebugLibrary;
import com.amazon.geo.client.maps.debug.DebugLibraryPackageVerifier;
import com.amazon.geo.client.maps.debug.DebugUtils;
import com.amazon.geo.client.maps.metrics.MapsMetricFactory;
import com.amazon.geo.client.maps.security.KeyManager;
import com.amazon.geo.client.maps.security.KeyManagerServiceProxyAPI;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.MapEngineFactoryImpl;
import com.amazon.geo.client.renderer.MapService;
import com.amazon.geo.client.renderer.MapServiceImpl;
import com.amazon.geo.client.renderer.NativeSystemBridgeConfig;
import com.amazon.geo.client.renderer.PolarisConfiguration;
import com.amazon.geo.keymanagement.configuration.NoAccountLocalizer;
import com.amazon.geo.mapsv2.MapEngine;
import com.amazon.geo.mapsv2.SharedEngineContext;
import com.amazon.geo.mapsv2.metrics.MapsApiMetricsFactory;
import com.amazon.geo.mapsv2.metrics.NotificationMetricReporter;

/**
 * Builds the maps components: per-injection registrations go into the injector's own registry,
 * while the heavy shared components live in one lazily created SharedEngineContext. It also serves
 * as the VersionInfo it registers, reporting code 0, empty strings and non-debug.
 */
public class MapsApiComponentInjector extends ComponentInjector implements VersionInfo {
    public static final String TAG = MapsLog.getTag(MapsApiComponentInjector.class);

    private static final String TILEDOWNLOAD_METRIC_CATEGORY = "APP_METRICS_TILE_DOWNLOAD";
    private static final String TILEDOWNLOAD_METRIC_PREFIX = "tiledownload";
    private static final String DISABLE_API_METRICS = "disable_api_metrics";
    private static final String VERSION_PRODUCT_CODE = "version_product_code";

    /**
     * Name of the metadata key in the app manifest to specify if local key management is forced.
     * By default, this metadata key is not set.
     * <p>
     * Example: To force local key management:
     *
     * <pre>
     * {
     *     &#064;code
     *     &lt;meta-data android:name="com.amazon.geo.mapsv2.forceLocalKeyManagement" android:value="true"/&gt;
     * </pre>
     */
    public static final String FORCE_LOCAL_KEY_MANAGER = "com.amazon.geo.mapsv2.forceLocalKeyManagement";

    /**
     * Name of the metadata key in the app manifest to specify no account. Set to true if the user has chosen
     * not to login to their Amazon account.
     *
     * Example: To set the SDK to ignore the Amazon Account:
     *
     * <pre>
     * {
     *     &#064;code
     *     &lt;meta-data android:name="com.amazon.geo.mapsv2.allowNoAccount" android:value="true"/&gt;
     * </pre>
     *
     * This deprecates com.amazon.geo.mapsv2.forceNoAccount
     */
    public static final String ALLOW_NO_ACCOUNT_KEY = "com.amazon.geo.mapsv2.allowNoAccount";

    /**
     * Older name of the metadata key in the app manifest to specify no account. Only read when
     * 'com.amazon.geo.mapsv2.allowNoAccount' is not set; use that key instead.
     */
    public static final String FORCE_NO_ACCOUNT_KEY = "com.amazon.geo.mapsv2.forceNoAccount";


    /**
     * Name of the metadata key in the app manifest to specify that the application provides the
     * account information. If true, a NoAccountLocalizer is registered. This is false if there is no
     * value in the application manifest.
     */
    public static final String APP_PROVIDED_ACCOUNT_KEY = "com.amazon.geo.mapsv2.appProvidesAccountInfo";

    private static final String API_PACKAGE = "com.amazon.geo.mapsv2.services";

    /**
     * Created on the first call to getSharedEngineContext, from whatever Context that call passes;
     * later calls are expected to return the same instance, so every injector shares one engine
     * context.
     */
    private static LazyInitializer<SharedEngineContext, Context> sSharedEngineContext =
            new LazyInitializer<SharedEngineContext, Context>() {
                @Override
                public SharedEngineContext createInstance(Context t) {
                    return new SharedEngineContext(t);
                }
            };

    /**
     * Public constructor
     *
     * @param context
     *            the application context in which to operate
     */
    public MapsApiComponentInjector(Context context) {
        super(context);
    }

    public static Context getSharedEngineContext(Context context) {
        return sSharedEngineContext.get(context);
    }

    @Override
    public void onInject(ComponentRegistry registry, Bundle arg1) {
        Context context = getContext();

        MapsComponentManager mapsComponentManager =
                Components.required(context, MapsComponentManager.class);

        if (!DebugUtils.isRoutingSupportLibraryLoaded(context)) {
            // TODO: Should find a better way to do this than checking for the existence of a
            // Component
            if (Components.optional(getContext(), DebugLibrary.class) == null) {
                // we should only proceed if the DebugLibrary component isn't already defined
                mapsComponentManager.declareOptionalPackages("com.amazon.geo.client.maps.debug");
                mapsComponentManager.setPackageVerifier(new DebugLibraryPackageVerifier());
            }
        }

        // This check comes after mapsComponentManager has already been dereferenced above when the
        // routing support library is absent, so it does not guard that path.
        if (mapsComponentManager != null) {
            mapsComponentManager.onCreate();
        }

        // create everything else in the SharedEngineContext
        Context sharedEngineContext = getSharedEngineContext(context);

        ComponentRegistry sharedEngineComponentRegistry =
                Components.required(sharedEngineContext, ComponentRegistry.class);

        // add the ComponentRegistry associated with the shared engine context to the MapsComponentManager
        mapsComponentManager.addComponentRegistry(sharedEngineComponentRegistry);

        // The shared components are created only once, on first injection.
        PolarisConfiguration polarisConfiguration = Components.optional(sharedEngineContext, PolarisConfiguration.class);
        // PolarisConfiguration is the marker for "shared components exist": it is registered
        // inside createApplicationComponents, so its absence means first injection. Any change to
        // that registration would make every injection rebuild the engine.
        if (polarisConfiguration == null) {
            createApplicationComponents(sharedEngineContext, arg1);
            // Required rather than optional: createApplicationComponents must have registered it,
            // and a failure there should surface here instead of as a null dereference below.
            polarisConfiguration = Components.required(sharedEngineContext, PolarisConfiguration.class);
        }

        // add MapEngineFactoryImpl to the ComponentRegistry associated with the MapsApiComponentInjector context
        Components.register(registry, MapEngine.class, new MapEngineFactoryImpl(context,
                polarisConfiguration.getVersioningHelperConfig(),
                polarisConfiguration.getTilesetVersioningConfig(),
                polarisConfiguration.getVersioningKnobConfig(),
                polarisConfiguration.getManifestDownloadConfig(),
                polarisConfiguration.getMapRendererConfig(),
                polarisConfiguration.getNativeSystemBridgeConfig(),
                polarisConfiguration.getMCPKnobConfig(),
                context.getResources())
        );
    }

    private void createApplicationComponents(Context context, Bundle bundle) {
        String totalTileDownloadAPIPrefix;
        // A null bundle leaves metrics enabled. With metrics disabled the package name becomes the
        // client prefix instead of the shared "MapsApiV2_R1" name.
        boolean disableMetrics = bundle == null ? false : bundle.getBoolean(DISABLE_API_METRICS);
        if(disableMetrics) {
            totalTileDownloadAPIPrefix = context.getPackageName();
        } else {
            totalTileDownloadAPIPrefix = "MapsApiV2_R1";
        }

        ComponentRegistry componentRegistry = Components.required(context, ComponentRegistry.class);

        // Register a DefaultHandlerComponentFactory
        DefaultHandlerComponentFactory handlerFactory =
                new DefaultHandlerComponentFactory(context, "MapsApiV2Shared");
        Components.register(componentRegistry, DefaultHandlerComponentFactory.class, handlerFactory);

        // Initialize the central Executor for background threads in the application context
        BackgroundExecutor.registerBackgroundExecutor(context, isDebug());

        Components.register(
                componentRegistry,
                GlobalJsonFactoryHolderJackson.class,
                new GlobalJsonFactoryHolderJackson(context));

        // Register this VersionInfo implementation.
        Components.register(componentRegistry, VersionInfo.class, this);

        int productCode = 0;

        if(bundle != null) {
            // A missing bundle or key yields product code 0.
            productCode = bundle.getInt(VERSION_PRODUCT_CODE, 0);
        }
        PolarisConfiguration polarisConfig = new PolarisConfiguration(context, productCode);
        Components.register(componentRegistry, PolarisConfiguration.class, polarisConfig);

        Components.register(
                componentRegistry,
                NativeSystemBridgeConfig.class,
                polarisConfig.getNativeSystemBridgeConfig());

        // Must precede createMetricsFactory, which takes the KeyManager, and it may register
        // NoAccountLocalizer into the same registry as a side effect.
        KeyManager keyManager = createKeyManager(context, componentRegistry, bundle, totalTileDownloadAPIPrefix);
        Components.register(componentRegistry, KeyManager.class, keyManager);

        // Load the rendering engine and create the MapService.
        MapService mapService = createMapService(context, polarisConfig);
        Components.register(componentRegistry, MapService.class, mapService);

        // The same instance is registered under both the API type and the general
        // MapsMetricFactory type, so lookups by either type get one factory.
        MapsApiMetricsFactory metricsFactory = createMetricsFactory(context, keyManager, totalTileDownloadAPIPrefix);
        Components.register(componentRegistry, MapsApiMetricsFactory.class, metricsFactory);
        Components.register(componentRegistry, MapsMetricFactory.class, metricsFactory);

        // Create a NotificationMetricReporter and register it
        if(!disableMetrics) {
            NotificationMetricReporter notificationMetricReporter =
                    NotificationMetricReporter.register(mapService.getNotificationCenter(), metricsFactory,
                        context.getApplicationContext().getPackageName(), TILEDOWNLOAD_METRIC_CATEGORY,
                        TILEDOWNLOAD_METRIC_PREFIX, totalTileDownloadAPIPrefix);
            Components.register(componentRegistry, NotificationMetricReporter.class, notificationMetricReporter);
        }

        // Register the new AlertBuilder utility
        Components.register(
                componentRegistry,
                AlertBuilder.class,
                new AlertBuilder());
    }

    /**
     * Creates a MapsApiMetricsFactory
     * @param application
     *          the Application Context
     * @param keyManager
     *          the KeyManager
     * @param totalTileDownloadAPIPrefix
     *          the client name the metrics are emitted under
     * @return
     *          an instance of MapsApiMetricsFactory
     */
    protected MapsApiMetricsFactory createMetricsFactory(Context application, KeyManager keyManager, String totalTileDownloadAPIPrefix) {
        return new MapsApiMetricsFactory(application, keyManager, totalTileDownloadAPIPrefix);
    }

    /**
     * Creates a KeyManager for the service.
     *
     * @param context
     *          the Application Context
     * @param componentRegistry
     *          the ComponentRegistry for operations like registering components
     * @param bundle
     *          Bundle containing data.
     * @param totalTileDownloadAPIPrefix
     *          the client name for the Key Manager
     * @return
     *          an instance of the KeyManager
     */
    private static KeyManager createKeyManager(Context context, ComponentRegistry componentRegistry, Bundle bundle, String totalTileDownloadAPIPrefix) {
        // A non-null injection bundle replaces the manifest metadata entirely; keys are not merged
        // from both sources.
        Bundle metaData = bundle != null ? bundle : getMetaData(context.getApplicationContext());

        Boolean forceLocalKeyManager = false;
        Boolean allowNoAccount = false;
        Boolean appProvidesAccountInfo = false;

        if (metaData != null) {
            Object local = metaData.get(MapsApiComponentInjector.FORCE_LOCAL_KEY_MANAGER);
            if (local != null) {
                // Values are read as objects and parsed via toString, so both a boolean and the
                // string "true" (any case) enable a flag; anything else gives false.
                forceLocalKeyManager = Boolean.valueOf(local.toString());
            }

            // Load the allow no account flag.
            local = metaData.get(MapsApiComponentInjector.ALLOW_NO_ACCOUNT_KEY);
            if(local != null) {
                allowNoAccount = Boolean.valueOf(local.toString());
            }

            // Fall back to the deprecated flag to set allowNoAccount.
            if(local == null){
                local = metaData.get(MapsApiComponentInjector.FORCE_NO_ACCOUNT_KEY);
                if(local != null) {
                    allowNoAccount = Boolean.valueOf(local.toString());
                }
            }

            // Load the app provided account flag.
            local = metaData.get(MapsApiComponentInjector.APP_PROVIDED_ACCOUNT_KEY);
            if (local != null) {
                appProvidesAccountInfo = Boolean.valueOf(local.toString());
            }
        }

        // Create the no account localizer if necessary.
        if (appProvidesAccountInfo) {
            Components.register(
                    componentRegistry,
                    NoAccountLocalizer.class,
                    new NoAccountLocalizer(context));
        }

        // Create the key manager
        return new KeyManagerServiceProxyAPI(context, totalTileDownloadAPIPrefix, forceLocalKeyManager, allowNoAccount);
    }

    // Falls back to the PackageManager when the application info carries no metadata.
    private static Bundle getMetaData(Context context) {
        // Returns null when the package lookup fails or no metadata exists; callers then keep
        // every flag false.
        Bundle metaData = context.getApplicationInfo().metaData;
        if (metaData == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore
            }
        }
        return metaData;
    }

    private static MapService createMapService(Context applicationContext, final PolarisConfiguration polarisConfig) {
        // Ensure the necessary shared libraries have been loaded to initialize Renderer.
        String appPackageName = applicationContext.getApplicationContext().getPackageName();

        // The engine counts as embedded when the code path contains the app's package name, so the
        // native libraries are loaded from the app itself; otherwise they come from the separate
        // services package.
        boolean embeddedEngine = applicationContext.getPackageCodePath().contains(applicationContext.getApplicationContext().getPackageName());

        if (embeddedEngine) {
            // Native libraries must be loaded before MapServiceImpl is constructed, since the
            // renderer depends on them.
            NativeSystemBridgeConfig.loadRenderingEngine(applicationContext, appPackageName);
        } else {
            NativeSystemBridgeConfig.loadRenderingEngine(applicationContext, API_PACKAGE);
        }

        return new MapServiceImpl(
                applicationContext,
                polarisConfig.getNativeSystemBridgeConfig(),
                polarisConfig.getVersioningHelperConfig(),
                polarisConfig.getTilesetVersioningConfig(),
                polarisConfig.getVersioningKnobConfig(),
                polarisConfig.getManifestDownloadConfig(),
                polarisConfig.getMapDescriptorFactory()
        );
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getGitBranch() {
        return "";
    }

    @Override
    public String getGitHead() {
        return "";
    }

    @Override
    public String getGitTag() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void logVersion(int productCode) {

    }
}
