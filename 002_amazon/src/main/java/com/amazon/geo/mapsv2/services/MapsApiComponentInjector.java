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
import com.amazon.geo.client.maps.BackgroundExecutor;
import com.amazon.geo.client.maps.GlobalJsonFactoryHolderJackson;
import com.amazon.geo.client.maps.MapsComponentManager;
import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.maps.debug.DebugLibrary;
import com.amazon.geo.client.maps.debug.DebugLibraryPackageVerifier;
import com.amazon.geo.client.maps.debug.DebugUtils;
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
 * Add any components to the map* Engine directly
 *
 */
public class MapsApiComponentInjector extends ComponentInjector implements VersionInfo {
    /**
     * Package whose rendering engine is loaded when the engine is not embedded in the app
     */
    private static final String API_PACKAGE = "com.amazon.geo.mapsv2.services";

    /**
     * TAG for logging
     */
    public static String TAG = MapsLog.getTag(MapsApiComponentInjector.class);

    /**
     * Product code ID to identify the version of the SDK.
     */
    private static final String VERSION_PRODUCT_CODE = "version_product_code";

    /**
     * Key for application meta data to determine if account information should be provided
     * by the application and not fetched from Amazon Accounts service
     */
    public static final String APP_PROVIDED_ACCOUNT_KEY = "com.amazon.geo.mapsv2.appProvidesAccountInfo";

    /**
     * Key for application meta data to determine if account information should not be fetched from Amazon
     * Accounts service
     */
    public static final String FORCE_NO_ACCOUNT_KEY = "com.amazon.geo.mapsv2.forceNoAccount";

    /**
     * Key for application meta data to determine if key Management should be done locally (no fetch)
     */
    public static final String FORCE_LOCAL_KEY_MANAGER = "com.amazon.geo.mapsv2.forceLocalKeyManagement";

    private static final String TILEDOWNLOAD_METRIC_PREFIX = "tiledownload";

    private static final String TILEDOWNLOAD_METRIC_CATEGORY = "APP_METRICS_TILE_DOWNLOAD";

    /**
     * Constructor instantiating the class
     *
     * @param baseContext base application context
     */
    public MapsApiComponentInjector(Context baseContext) {
        super(baseContext);
    }

    static {
        // Runs once at class load, so the name is registered before any instance injects
        // components.
        Components.registerComponentName(NoAccountLocalizer.class, "com.amazon.geo.keymanagement.Localize");
    }

    /**
     * Created once per process on the first call and reused afterwards, so later calls get the
     * same shared context whatever context they pass.
     */
    private static LazyInitializer<SharedEngineContext> sSharedEngineContext =
        new LazyInitializer<SharedEngineContext>(new LazyInitializer.LazyFactory<SharedEngineContext>() {
            @Override
            public SharedEngineContext createInstance(Object... parameters) {
                // Returns null unless exactly one argument is given; getSharedEngineContext always
                // passes one.
                if (parameters.length != 1) {
                    return null;
                }

                final Context context = Context.class.cast(parameters[0]);
                return new SharedEngineContext(context);
            }
        });

    /**
     * Returns the lazily created context shared by the engine components.
     */
    public static Context getSharedEngineContext(Context context) {
        return sSharedEngineContext.get(context);
    }

    @Override
    public void onInject(final ComponentRegistry registry, final Bundle metaData) {
        final Context hostContext = getContext();

        // Components.required is used here, so the null check further down can never be what
        // guards the later addComponentRegistry call.
        final MapsComponentManager componentManager = Components.required(hostContext,
                MapsComponentManager.class);

        // The package verifier is installed only when the routing support library is absent and no
        // DebugLibrary is registered.
        if (!DebugUtils.isRoutingSupportLibraryLoaded(hostContext)) {
            // The debug package is only declared optional when no debug library is registered.
            if (Components.optional(getContext(), DebugLibrary.class) == null) {
                componentManager.declareOptionalPackages("com.amazon.geo.client.maps.debug");
                componentManager.setPackageVerifier(new DebugLibraryPackageVerifier());
            }
        }

        if (componentManager != null) {
            // onCreate runs before the shared engine registry is added, so that registry is
            // attached to an already created manager.
            componentManager.onCreate();
        }

        // Localized context for engine
        final Context context = getSharedEngineContext(hostContext);
        final ComponentRegistry componentRegistry = Components.required(context, ComponentRegistry.class);
        componentManager.addComponentRegistry(componentRegistry);

        // A registered PolarisConfiguration marks the shared components as already built, so a
        // second injection reuses them instead of building them again.
        PolarisConfiguration polarisConfig = Components.optional(context, PolarisConfiguration.class);

        if (polarisConfig == null) {
            createApplicationComponents(context, metaData);
            // Re-read from the registry, so the engine factory below uses the instance registered
            // by createApplicationComponents.
            polarisConfig = Components.required(context, PolarisConfiguration.class);
        }

        // register the map engine
        Components.register(registry, MapEngine.class, new MapEngineFactoryImpl(hostContext,
                polarisConfig.getVersioningHelperConfig(),
                polarisConfig.getTilesetVersioningConfig(),
                polarisConfig.getVersioningKnobConfig(),
                polarisConfig.getManifestDownloadConfig(),
                polarisConfig.getMapRendererConfig(),
                polarisConfig.getNativeSystemBridgeConfig(),
                polarisConfig.getMCPKnobConfig(),
                hostContext.getResources()));
    }

    /**
     * Registration order matters: PolarisConfiguration must exist before the map service, and the
     * key manager before the metrics factory, since each is built from the one before it.
     */
    private void createApplicationComponents(Context context, Bundle metaData) {
        final ComponentRegistry componentRegistry = Components.required(context, ComponentRegistry.class);
        Components.register(componentRegistry, DefaultHandlerComponentFactory.class,
                new DefaultHandlerComponentFactory(context, "MapsApiV2Shared"));
        // Debug mode comes from BuildConfig.DEBUG through isDebug.
        BackgroundExecutor.registerBackgroundExecutor(context, this.isDebug());

        Components.register(componentRegistry, GlobalJsonFactoryHolderJackson.class,
            new GlobalJsonFactoryHolderJackson(context));

        // This injector itself is the VersionInfo; its methods return empty strings and zero.
        Components.register(componentRegistry, VersionInfo.class, this);

        // Without metadata, or when the key is absent, the product code stays 0.
        int productCode = 0;
        if (metaData != null) {
            productCode = metaData.getInt(VERSION_PRODUCT_CODE, 0);
        }

        // PolarisConfiguration Object Settings
        final PolarisConfiguration polarisConfiguration = new PolarisConfiguration(context, productCode);
        Components.register(componentRegistry, PolarisConfiguration.class, polarisConfiguration);
        Components.register(componentRegistry, NativeSystemBridgeConfig.class,
                polarisConfiguration.getNativeSystemBridgeConfig());

        // KeyManager Initialization
        final KeyManager keyManager = createKeyManager(context, componentRegistry, metaData);
        Components.register(componentRegistry, KeyManager.class, keyManager);

        // MapService Initialization
        final MapService service = createMapService(context, polarisConfiguration);
        Components.register(componentRegistry, MapService.class, service);

        // MapsApiMetricsFactory Initialization
        final MapsApiMetricsFactory mapsApiMetricsFactory = createMetricsFactory(context, keyManager);
        Components.register(componentRegistry, MapsApiMetricsFactory.class, mapsApiMetricsFactory);

        // Listen for tile download metrics on the map service's notification center.
        final NotificationMetricReporter notificationMetricReporter =
                NotificationMetricReporter.register(service.getNotificationCenter(),
                        mapsApiMetricsFactory, context.getApplicationContext().getPackageName(),
                TILEDOWNLOAD_METRIC_CATEGORY, TILEDOWNLOAD_METRIC_PREFIX);
        Components.register(componentRegistry, NotificationMetricReporter.class,
                notificationMetricReporter);
    }

    /**
     * Creates the metrics factory used by the SDK
     *
     * @param context context
     * @param keyManager key manager
     *
     * @return a MapsApiMetricsFactory
     */
    protected MapsApiMetricsFactory createMetricsFactory(Context context, KeyManager keyManager) {
        return new MapsApiMetricsFactory(context, keyManager);
    }

    /**
     * Creates a Key Manager to be used by the SDK
     *
     * @param context context
     * @param componentRegistry component registry
     * @param metaData application metaData
     *
     * @return a KeyManager
     */
    private static KeyManager createKeyManager(Context context, ComponentRegistry componentRegistry,
                                               Bundle metaData) {
        // Falls back to the application's own manifest metadata, so the flags below are still read
        // when no bundle was passed in.
        if (metaData == null) {
            metaData = getMetaData(context.getApplicationContext());
        }

        boolean forceLocal = false;
        boolean forceNoAccount = false;
        boolean provideAccount = false;

        if (metaData != null) {
            // Each flag is true only when its value's text parses as true, ignoring case; a
            // missing key or any other text gives false.
            boolean isSet = false;
            Object temp = metaData.get(FORCE_LOCAL_KEY_MANAGER);
            isSet = (temp != null);
            forceLocal = (isSet ? Boolean.valueOf(temp.toString()) : false);
            temp = metaData.get(FORCE_NO_ACCOUNT_KEY);
            isSet = (temp != null);
            forceNoAccount = (isSet ? Boolean.valueOf(temp.toString()) : false);
            temp = metaData.get(APP_PROVIDED_ACCOUNT_KEY);
            isSet = (temp != null);
            provideAccount = (isSet ? Boolean.valueOf(temp.toString()) : false);
        }

        // NoAccountLocalizer is registered only when the app provides account info; the static
        // block already maps it to its component name.
        if (provideAccount) {
            Components.register(componentRegistry, NoAccountLocalizer.class,
                    new NoAccountLocalizer(context));
        }

        return new KeyManagerServiceProxyAPI(context, "MapsApiV2_R1", forceLocal, forceNoAccount);
    }

    /**
     * Gets meta data from the application
     *
     * @param context application context
     *
     * @return meta data from application
     */
    private static Bundle getMetaData(Context context) {
        Bundle metaData = context.getApplicationInfo().metaData;
        // ApplicationInfo.metaData may be null unless it was fetched with GET_META_DATA, so it is
        // requested again explicitly.
        if (metaData == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return metaData;
    }

    /**
     * Creates a MapService
     *
     * @param context application context
     * @param polarisConfigurationManager customer configurations stored in
     * {@link PolarisConfiguration}
     *
     * @return a MapService
     */
    private static MapService createMapService(Context context,
                                               PolarisConfiguration polarisConfigurationManager) {
        // Determine if the rendering engine is embedded
        final String packageName = context.getApplicationContext().getPackageName();
        // The engine counts as embedded when the code path contains the app's package name, since
        // that means it is running from the app's own APK.
        final boolean isEmbeddedEngine = context.getPackageCodePath()
                .contains(context.getApplicationContext().getPackageName());

        if (isEmbeddedEngine) {
            // Engine is embedded in the app, use its package name for the renderer
            NativeSystemBridgeConfig.loadRenderingEngine(context, packageName);
        } else {
            // Otherwise the renderer is loaded from the services package instead.
            NativeSystemBridgeConfig.loadRenderingEngine(context, API_PACKAGE);
        }

        return new MapServiceImpl(
                context,
                polarisConfigurationManager.getNativeSystemBridgeConfig(),
                polarisConfigurationManager.getVersioningHelperConfig(),
                polarisConfigurationManager.getTilesetVersioningConfig(),
                polarisConfigurationManager.getVersioningKnobConfig(),
                polarisConfigurationManager.getManifestDownloadConfig(),
                polarisConfigurationManager.getMapDescriptorFactory());
    }


    /**
     * Every VersionInfo method here returns a fixed value; only isDebug reflects the build.
     */
    @Override
    public void logVersion(int currentVersion) {
        //Do nothing.
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public String getGitHead() {
        return "";
    }

    @Override
    public String getGitBranch() {
        return "";
    }

    @Override
    public String getGitTag() {
        return "";
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
