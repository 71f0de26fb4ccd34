package com.amazon.client.framework.acf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.client.framework.acf.util.AcfLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The ComponentRegistry class for Aomame.
 */
@ThreadSafe
public class AomameComponentRegistry implements ComponentRegistry {

    /**
     * Extra map slots for the entries the private constructor always registers itself: the
     * registry, ChainedComponents, and Application, plus Activity when the context is one.
     */
    private static final int LOCAL_COMPONENT_COUNT = 3;

    /**
     * The Tag used for logging.
     */
    public static final String TAG = AcfLog.getTag(ComponentRegistry.class);

    /**
     * Used to keep track of whether this instance has been deactivated.
     */
    private AtomicBoolean mDestroyed = new AtomicBoolean(false);

    /**
     * The registered components in this registry.
     */
    private  final Map<String, Object> mComponentMap;

    /**
     * The read/write lock for this registry.
     */
    private final ReentrantReadWriteLock mReadWriteLock;

    /**
     * The other component registry this registry chains to. (May be null)
     */
    private final ChainedComponents mChained;


    /**
     * Creates a new empty ComponentRegistry.
     */
    public AomameComponentRegistry() {
        this(null, new HashMap<String, Object>());
    }

    /**
     * Creates a new empty ComponentRegistry for the given context.
     *
     * @param context The context for this registry. May be null.
     */
    public AomameComponentRegistry(final Context context) {
        this(context, new HashMap<String, Object>());
    }

    /**
     * Creates a new empty ComponentRegistry with the
     * given initial capacity.
     *
     * @param initialCapacity The capacity hint for this registry.
     */
    public AomameComponentRegistry(final int initialCapacity) {
        this(null, initialCapacity);
    }

    /**
     * Creates a new empty ComponentRegistry with the
     * given initial capacity.
     *
     * @param context The context for this registry. May be null.
     * @param initialCapacity The capacity hint for this registry.
     */
    public AomameComponentRegistry(final Context context,
                                   final int initialCapacity) {
        // A hint of 10 gives an initial HashMap capacity of 13, so the self-registered entries do
        // not eat into the caller's hint.
        this(context, new HashMap<String, Object>(initialCapacity + LOCAL_COMPONENT_COUNT));
    }

    /**
     * internal constructor
     */
    private AomameComponentRegistry(final Context context, final Map<String, Object> map) {
        mComponentMap = map;
        mReadWriteLock = new ReentrantReadWriteLock();
        mChained = new ChainedComponents();

        // Registering this registry here lets code holding only this registry look up the registry
        // and its chain through Components.
        Components.register(this, ComponentRegistry.class, this);
        Components.register(this, ChainedComponents.class, mChained);

        // An Application is stored as is; any other non-null context contributes its application
        // context, and only when that is an Application.
        if (context instanceof Application) {
            Components.register(this, Application.class, context);
        } else if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                Components.register(this, Application.class, appContext);
            }
        }

        // Checked apart from the Application branch, so an Activity context adds an Activity entry
        // as well as its Application.
        if (context instanceof Activity) {
            Components.register(this, Activity.class, context);
        }
    }

    /**
     * remove all services and destroy them
     */
    private void clearRegisteredServices() {
        try {
            mReadWriteLock.writeLock().lock();
            final Map<String, Object> componentMap = mComponentMap;

            // Listeners run while the write lock is held, so a callback that calls
            // registerComponent on this registry from another thread blocks until clearing ends.
            for (final Map.Entry<String, Object> entry : componentMap.entrySet()) {
                destroyObject(entry.getValue(), entry.getKey());
            }

            componentMap.clear();
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * helper method to notify a component of type ComponentLifecycle that it was unregistered
     */
    private void destroyObject(final Object component, final String name) {
        if (component instanceof ComponentLifecycle) {
            ((ComponentLifecycle) component).onComponentUnregistered(name);
        }
    }

    /**
     * This method will replace the component associated with the given name.  The previous component
     * will be returned, if one was registered.
     *
     * @param name The component name.
     */
    private Object registerComponentInternal(final String name, final Object component) {
        // Checked at runtime so callers must hold the write lock; the lifecycle callbacks are
        // deliberately run after it is released.
        if (!mReadWriteLock.writeLock().isHeldByCurrentThread()) {
            throw new IllegalStateException(
                "registerComponentInternal should only be called under a write lock.");
        }
        // A null name or component is accepted by HashMap, and the replaced value is returned for
        // the caller to destroy.
        final Object oldComponent = mComponentMap.put(name, component);
        Log.d(TAG, String.format("Component \"%s\" is available.", name));
        return oldComponent;
    }

    /**
     * <p>
     * This method will return the component associated with the given name stored locally.
     * </p>
     *
     * @param name The component name.
     */
    public Object getComponentInternal(final String name) {
        Object component;
        try {
            mReadWriteLock.readLock().lock();
            component = mComponentMap.get(name);
        } finally {
            mReadWriteLock.readLock().unlock();
        }

        // Holders are unwrapped outside the lock, so a holder's getComponent may itself use this
        // registry without deadlock.
        if (component instanceof ComponentHolder) {
            component = ((ComponentHolder) component).getComponent(name);
        }

        return component;
    }


    @Override
    public Object registerComponent(String name, Object component) {
        final Object oldComponent;
        // ComponentBase instances are wrapped so lookups return the component through the holder
        // while lifecycle calls reach its protected hooks.
        if (component instanceof ComponentBase){
            ComponentHolder holder = new DefaultComponentHolder(component);
            component = holder;
        }

        try {
            mReadWriteLock.writeLock().lock();
            oldComponent = registerComponentInternal(name, component);
        } finally  {
            mReadWriteLock.writeLock().unlock();
        }
        // Re-registering the same object fires no callbacks. A ComponentBase always gets a new
        // holder, so re-registering it unregisters the old holder and registers the new one.
        if (component != oldComponent) {
            destroyObject(oldComponent, name);
            if (component instanceof ComponentLifecycle) {
                ((ComponentLifecycle) component).onComponentRegistered(name);
            }
        }
        return oldComponent;
    }

    @Override
    public Object getComponent(String name) {
        Object component = getComponentInternal(name);
        // Only a null local result falls through to the chained registry, so a local entry shadows
        // the same name further down the chain.
        if (component == null) {
            ComponentRegistry map = mChained.get();
            if (map != null) {
                component = map.getComponent(name);
            }
        }
        return component;
    }

    @Override
    public void onDestroy() {
        // getAndSet makes teardown run once even under concurrent calls; the chained registry is
        // detached first so later lookups no longer reach it.
        if (!mDestroyed.getAndSet(true)) {
            ComponentRegistry registry = mChained.getAndSet(null);
            if (registry != null) {
                registry.onDestroy();
            }
            clearRegisteredServices();
        }
    }
}
