/*
 * Component manager for the maps app that registers itself and the context's Resources when
 * constructed. After a load, or whenever a registry is added, it looks up a DebugLibrary component
 * and, if one exists, swaps in override Resources and re-registers them under the Resources class.
 * The swap happens at most once, guarded by mResourcesOverriden, and getResources returns
 * whichever set is current.
 */
package com.amazon.geo.client.maps;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.client.framework.acf.AomameComponentRegistry;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.module.AggregateComponentManager;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.geo.client.maps.debug.DebugLibrary;

/**
 * ACF Component manager for maps
 */
@RegisteredComponent("amazon.acf.MapsComponentManager")
public class MapsComponentManager extends AggregateComponentManager {
  public static final String APPCOMPONENT_RESOURCES = "com.amazon.geo.resources";
  
  static {
    // Class-to-name mappings are set once at class load, so later Components calls by class, such
    // as the Resources registration in createOverrideResources, resolve to these names.
    Components.registerComponentName(Resources.class, APPCOMPONENT_RESOURCES);
    Components.registerComponentName(MetricsFactory.class, "com.amazon.client.metrics.api");
  }
  
  private final Context mContext;
  private Resources mResources;
  private boolean mResourcesOverriden = false;

  private Context getContext() {
    return mContext;
  }

  public MapsComponentManager(Context context, ComponentRegistry registry,
      ClassLoader classLoader, String... packages) {
    super(context, registry, classLoader, packages);
    mContext = context;
    // Set default resources. These will be replaced upon load.
    mResources = context.getResources();
    // Registers this instance under its own class so other components can look the manager up.
    Components.register(this, MapsComponentManager.class, this);
  }
  
  /**
   * Uses the class loader of the context's class and no package list.
   */
  public MapsComponentManager(Context context) {
    this(context, new AomameComponentRegistry(context), context.getClass()
    .getClassLoader());
  }
  
  public MapsComponentManager(Context context, int initialRegsitrySize, String...
      packages) {
    this(context, new AomameComponentRegistry(context, initialRegsitrySize),
        context.getClass().getClassLoader(), packages);
  }
  
  public MapsComponentManager(Context context, ClassLoader classLoader) {
    // The cast selects the varargs constructor and passes a null package array.
    this(context, new AomameComponentRegistry(context), classLoader, (String[])null);
  }
  
  @Override
  public void load() {
    // super.load() must run first so any DebugLibrary component is registered before the override
    // is attempted.
    super.load();
    // All debug overrides should be loaded at this point.
    // Now we can create the override resources.
    createOverrideResources();
  }
  
  @Override
  public void addComponentRegistry(ComponentRegistry registry) {
    super.addComponentRegistry(registry);
    // A newly added registry may supply the DebugLibrary, so the override is tried again.
    createOverrideResources();
  }
  
  private void createOverrideResources() {
    // Once overridden, later loads and registry additions keep the first override resources.
    if (!mResourcesOverriden) {
      Context context = getContext();
      DebugLibrary debugLib = (DebugLibrary) getComponent(Components.getName(DebugLibrary.class));
      // Without a DebugLibrary the context's resources stay in place and the flag stays false, so
      // the next load or registry addition tries again.
      if (debugLib != null) {
        mResources = debugLib.createOverrideResources(context);
        mResourcesOverriden = true;
        // Now replace the resources of this manager so we return them
        // upon request.
        Components.register(this, Resources.class, mResources);
      }
    }
  
  }

  public Resources getResources() {
    return mResources;
  }
}
