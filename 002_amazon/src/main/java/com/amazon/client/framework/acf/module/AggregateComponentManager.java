package com.amazon.client.framework.acf.module;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.amazon.client.framework.acf.ComponentInjectors;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.util.AcfLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A component registry that gathers the components of module packages. {@link #load()} runs the
 * module injectors of the host package, then those of each declared package: the meta-data entry
 * named {@code com.amazon.client.framework.acf.module.Module} of a package's application lists
 * its injector classes, separated by commas. The host package's injectors are built with its
 * {@link Module}, another package's with a module over that package's context, once the package
 * verifier accepts it. Lookups ask this manager's registry, then each registry added.
 */
public class AggregateComponentManager implements ComponentRegistry {
    private static final String TAG = AcfLog.getTag(AggregateComponentManager.class);

    /**
     * Name of the application meta-data entry listing a package's module injectors.
     */
    private static final String META_DATA_INJECTORS = Module.class.getName();

    private final Context mContext;
    private final ComponentRegistry mComponentRegistry;
    private final ClassLoader mClassLoader;
    /**
     * Copy-on-write because addComponentRegistry is not synchronized, and lookups walk this list
     * from any thread.
     */
    private final List<ComponentRegistry> mAddedRegistries =
            new CopyOnWriteArrayList<ComponentRegistry>();
    /**
     * A list, walked by index in load(). It can grow during that walk when an injector declares
     * more packages.
     */
    private final List<String> mPackages = new ArrayList<String>();
    private final Set<String> mOptionalPackages = new HashSet<String>();
    /**
     * Holds every package attempted, not only those that loaded. A package that failed once is not
     * retried by a later load.
     */
    private final Set<String> mLoadedPackages = new HashSet<String>();
    /**
     * When null, packages other than the host load with no verifier check.
     */
    private PackageVerifier mPackageVerifier;
    private Module mModule;

    /**
     * @param context the context of the host package
     * @param registry the registry components are registered in
     * @param classLoader the class loader of the host package's injectors
     * @param packages the packages that must load, or null
     */
    public AggregateComponentManager(final Context context, final ComponentRegistry registry,
            final ClassLoader classLoader, final String... packages) {
        mContext = context;
        mComponentRegistry = registry;
        mClassLoader = classLoader;
        if (packages != null) {
            Collections.addAll(mPackages, packages);
        }
        // The manager registers itself as the ComponentRegistry in its own registry.
        // Components.required(module, ComponentRegistry.class) then returns this manager.
        Components.register(this, ComponentRegistry.class, this);
    }

    /**
     * Declares packages that load when installed and accepted, and are skipped otherwise.
     *
     * @param packages the package names
     */
    public synchronized void declareOptionalPackages(final String... packages) {
        for (String packageName : packages) {
            // A name already declared keeps its first status, so a required package never becomes
            // optional.
            if (!mPackages.contains(packageName)) {
                mPackages.add(packageName);
                mOptionalPackages.add(packageName);
            }
        }
    }

    /**
     * @param verifier checks each package other than the host before it loads
     */
    public synchronized void setPackageVerifier(final PackageVerifier verifier) {
        mPackageVerifier = verifier;
    }

    /**
     * Adds a registry asked on lookups after this manager's own.
     *
     * @param registry the registry
     */
    public void addComponentRegistry(final ComponentRegistry registry) {
        mAddedRegistries.add(registry);
    }

    /**
     * Loads the packages declared since the last load.
     */
    public void onCreate() {
        load();
    }

    /**
     * Runs the module injectors of the host package, then of each declared package, once each.
     * An injector may declare more packages; they load before this call returns.
     *
     * @throws IllegalStateException when a package that must load cannot
     */
    public synchronized void load() {
        // The host package goes first, so its injectors run before any other package's.
        loadPackage(mContext.getPackageName());
        // An index, not an iterator: injectors run inside this loop may call
        // declareOptionalPackages on this thread (the lock is re-entrant). The size is re-read
        // each pass, so the new packages load in this same call.
        for (int i = 0; i < mPackages.size(); i++) {
            loadPackage(mPackages.get(i));
        }
    }

    private void loadPackage(final String packageName) {
        // Set.add returns false for a name already attempted, so each package is tried at most
        // once over the manager's life.
        if (!mLoadedPackages.add(packageName)) {
            return;
        }
        final Context moduleContext;
        final ClassLoader classLoader;
        final Bundle metaData;
        try {
            if (packageName.equals(mContext.getPackageName())) {
                // Reuses the first module built over this manager. If there is none, constructing
                // the Module records it as the first, through onModuleCreated.
                moduleContext = mModule != null ? mModule : new Module(mContext, this);
                classLoader = mClassLoader;
            } else {
                if (mPackageVerifier != null) {
                    // The verifier refuses a package by throwing ModuleLoadException, which is
                    // handled below like a missing package.
                    mPackageVerifier.verifyPackage(mContext, packageName);
                }
                // CONTEXT_INCLUDE_CODE gives the context a class loader for the other package's
                // classes, which its injectors are loaded with.
                moduleContext = new Module(mContext.createPackageContext(packageName,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY), this);
                classLoader = moduleContext.getClassLoader();
            }
            // Meta-data is read from the named package's application info, not from the host's.
            metaData = mContext.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException | ModuleLoadException e) {
            // Optional packages that are missing or refused are logged and skipped. Any other
            // package aborts the whole load, with the cause attached.
            if (mOptionalPackages.contains(packageName)) {
                Log.i(TAG, "Optional package " + packageName + " not loaded: " + e);
                return;
            }
            throw new IllegalStateException("Cannot load package " + packageName, e);
        }
        // A package without meta-data has no injectors and is passed over without a message.
        if (metaData != null) {
            ComponentInjectors.inject(classLoader, moduleContext, this,
                    metaData.getString(META_DATA_INJECTORS), metaData);
        }
    }

    /**
     * Makes the first module built over this manager the context of the host injectors.
     */
    void onModuleCreated(final Module module) {
        // Only the first module is kept; later ones never replace it.
        if (mModule == null) {
            mModule = module;
        }
    }

    @Override
    public Object registerComponent(final String name, final Object component) {
        return mComponentRegistry.registerComponent(name, component);
    }

    @Override
    public Object getComponent(final String name) {
        Object component = mComponentRegistry.getComponent(name);
        for (ComponentRegistry registry : mAddedRegistries) {
            // Stops at the first non-null result: the own registry shadows the added ones, which
            // are asked in the order they were added.
            if (component != null) {
                break;
            }
            component = registry.getComponent(name);
        }
        return component;
    }

    @Override
    public void onDestroy() {
        // Only the own registry is destroyed; added registries are left to their owners.
        mComponentRegistry.onDestroy();
    }
}
