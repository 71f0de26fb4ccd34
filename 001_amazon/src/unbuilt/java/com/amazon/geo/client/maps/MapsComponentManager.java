package com.amazon.geo.client.maps;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.client.framework.acf.AomameComponentRegistry;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.module.AggregateComponentManager;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.geo.client.maps.debug.DebugLibrary;
import com.amazon.geo.client.maps.metrics.MapsMetricFactory;

/**
 * Responsible for loading the maps services (components) that live in an
 * application.
 */
@RegisteredComponent("amazon.acf.MapsComponentManager")
public class MapsComponentManager extends AggregateComponentManager {
    /**
     * Name under which Resources is registered. The static block maps the Resources class to this
     * name, so lookups by class find it.
     */
    public static final String APPCOMPONENT_RESOURCES = "com.amazon.geo.resources";

    static {
        // Runs once at class load, before any instance registers Resources or metrics under these
        // names.
        Components.registerComponentName(Resources.class, APPCOMPONENT_RESOURCES);
        // re-use the metric component name.
        Components.registerComponentName(MetricsFactory.class, "com.amazon.client.metrics.api");
    }

    private final Context mContext;
    private Resources mResources;

    /**
     * Uses the given Context as the main context for all class loading.
     *
     * @param mainContext
     *            The context object in which the service module is defined.
     */
    public MapsComponentManager(Context mainContext) {
        // Classes are loaded through the class loader that loaded the context's own class.
        this(mainContext, new AomameComponentRegistry(mainContext), mainContext.getClass()
                .getClassLoader());
    }

    /**
     * Uses the given Context as the main context for all class loading. The
     * importedPackages will be searched as well.
     *
     * @param mainPackageContext
     *            The context object from which to load class loaders and other
     *            context specific classes/objects
     * @param estimatedNumberOfServices
     *            a hint to the underlying implementation as to how big a
     *            representations of all the services that make up the core
     *            maps experience uses
     * @param importedPackages
     *            A list of packages to search for maps
     */
    public MapsComponentManager(Context mainPackageContext, int estimatedNumberOfServices,
            String... importedPackages) {
        this(mainPackageContext, new AomameComponentRegistry(mainPackageContext,
                estimatedNumberOfServices), mainPackageContext.getClass().getClassLoader(),
                importedPackages);
    }

    /**
     * Uses the given Context as the main context for all class loading.
     *
     * @param mainPackageContext
     *            The context object from which to load class loaders and other
     *            context specific classes/objects
     * @param classloader
     *            The classloader for which to load all the MapsServices.
     */
    public MapsComponentManager(Context mainPackageContext, ClassLoader classloader) {
        // The cast passes a null array, not a one-element array holding null.
        this(mainPackageContext, new AomameComponentRegistry(mainPackageContext), classloader,
                (String[]) null);
    }

    /**
     * @param mainPackageContext
     *            The context object from which to load class loaders and other
     *            context specific classes/objects
     * @param compReg
     *            The instance of the registry that implements component lookup
     * @param classloader
     *            The classloader for which to load all the MapsServices.
     * @param importedPackages
     *            A list of packages to search for maps
     */
    public MapsComponentManager(Context mainPackageContext, ComponentRegistry compReg,
            ClassLoader classloader, String... importedPackages) {
        super(mainPackageContext, compReg, classloader, importedPackages);
        mContext = mainPackageContext;
        // These are the base resources. A DebugLibrary may replace them later with override
        // resources.
        mResources = mainPackageContext.getResources();

        // Register ourselves so we can return ourselves if someone needs to
        // know which context we were created with (or anything else there is a
        // getter for)
        Components.register(this, MapsComponentManager.class, this);
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public void load() {
        // Debug components are built after the base load so that DebugLibrary and MetricsFactory
        // can be found.
        super.load();
        createDebugComponents();
    }

    @Override
    public void addComponentRegistry(ComponentRegistry componenetRegistry) {
        // A newly added registry may supply DebugLibrary or metrics, so the debug wrappers are
        // created again.
        super.addComponentRegistry(componenetRegistry);
        createDebugComponents();
    }

    private void createDebugComponents() {
        createOverrideResources();
        createDebugMetrics();
    }

    @Override
    public Object registerComponent(String componentName, Object component) {
        final Object oldComponent = super.registerComponent(componentName, component);
        // If the metrics component was updated, re-create the debug metrics
        // object.
        if ("com.amazon.client.metrics.api".equals(componentName)) {
            createDebugMetrics();
        }
        return oldComponent;
    }

    /**
     * Does nothing without a DebugLibrary. Resources are replaced and registered again only when
     * the library returns a different object; getting the same instance back means no override.
     */
    private void createOverrideResources() {
        final Context context = getContext();
        final DebugLibrary debugLib = getComponent(DebugLibrary.class);
        if (debugLib != null) {
            final Resources oldResources = mResources;
            final Resources newResources = debugLib.createOverrideResources(context);
            if (oldResources != newResources) {
                mResources = newResources;
                Components.register(this, Resources.class, mResources);
            }
        }
    }

    /**
     * Needs both a DebugLibrary and an existing MetricsFactory. If the library returns the same
     * factory, nothing is registered or reloaded.
     */
    private void createDebugMetrics() {
        final MetricsFactory existingMetricsFactory = getComponent(MetricsFactory.class);
        final DebugLibrary debugLib = getComponent(DebugLibrary.class);
        if (debugLib != null && existingMetricsFactory != null) {
            MetricsFactory debugMetricsFactory = debugLib
                    .createDebugMetricsFactory(existingMetricsFactory);
            if (existingMetricsFactory != debugMetricsFactory) {
                // The debug factory goes into the registry that belongs to the MapsMetricFactory
                // component, not into this manager. That component then reloads so it picks the
                // new factory up.
                final ComponentRegistry metricsRegistry = Components.required(
                        getComponent(MapsMetricFactory.class), ComponentRegistry.class);
                Components.register(metricsRegistry, MetricsFactory.class, debugMetricsFactory);
                final MapsMetricFactory metricsStateManager = getComponent(MapsMetricFactory.class);
                metricsStateManager.reloadMetricsFactory();
            }
        }
    }

    /**
     * This is simply a cast wrapper around {@link #getComponent(String)} that
     * does not require suppressing warnings.
     * 
     * Retrieves a maps component for a given interface if it has been loaded.
     * 
     * @param interfaceClazz
     *            The interface for the service you want to load
     * @return the implementation class for the given service if the component
     *         has been loaded already
     */
    public <T> T getComponent(Class<T> interfaceClazz) {
        // Class.cast lets null pass through, and throws ClassCastException if the registered
        // object is not a T.
        return interfaceClazz.cast(getComponent(Components.getName(interfaceClazz)));
    }

    public Resources getResources() {
        return mResources;
    }
}
