package com.amazon.client.framework.acf;

import android.content.Context;
import android.view.LayoutInflater;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadSafe;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static entry point of the component framework. Components are registered under a name in a
 * {@link ComponentRegistry} and looked up through {@link Context#getSystemService(String)}, so a
 * lookup finds them only on a context that consults a registry (componentized application,
 * activity, service, context or module).
 * <p>
 * The name of a type is the one given to {@link #registerComponentName}, else the value of its
 * {@link RegisteredComponent} annotation, else its class name.
 */
@ThreadSafe
public final class Components {

    /**
     * Creates the registry of a {@link ComponentizedContext} built without one.
     */
    public interface ComponentRegistryFactory {
        /**
         * @param baseContext the context the registry serves
         * @return a new registry
         */
        ComponentRegistry create(Context baseContext);
    }

    /**
     * Names given through registerComponentName win over the annotation and the class name. The
     * map is concurrent, so names can be set and read from any thread.
     */
    private static final Map<Class<?>, String> sNames = new ConcurrentHashMap<Class<?>, String>();

    /**
     * Volatile, so a factory set on one thread is seen by registries created on another.
     */
    private static volatile ComponentRegistryFactory sDefaultFactory;

    static {
        // An inflater registered as a component replaces the platform's for that context.
        registerComponentName(LayoutInflater.class, Context.LAYOUT_INFLATER_SERVICE);
    }

    private Components() {
    }

    /**
     * Gives a type the name it is registered and looked up under.
     *
     * @param type the type
     * @param name the component name
     */
    public static void registerComponentName(final Class<?> type, final String name) {
        sNames.put(type, name);
    }

    /**
     * @param type the type
     * @return the name components of that type are registered under
     */
    public static String getName(final Class<?> type) {
        final String name = sNames.get(type);
        if (name != null) {
            return name;
        }
        final RegisteredComponent registered = type.getAnnotation(RegisteredComponent.class);
        // Without an annotation, the fully qualified class name is the key. Renaming or moving an
        // unannotated class therefore changes where its components are registered and found.
        return registered != null ? registered.value() : type.getName();
    }

    /**
     * Registers a component (or a {@link ComponentHolder} giving it) under the name of a type.
     *
     * @param registry the registry
     * @param type the type the component is looked up by
     * @param component the component
     * @return the component registered before under that name, or null
     */
    public static Object register(final ComponentRegistry registry, final Class<?> type,
            final Object component) {
        return registry.registerComponent(getName(type), component);
    }

    /**
     * @param context the context to look in
     * @param type the type of the component
     * @return the component of that type, or null when the context has none
     */
    public static <T> T optional(final Context context, final Class<T> type) {
        // A platform service (ConnectivityManager, LocationManager...) is found under the
        // platform's name for its type.
        final String serviceName = context.getSystemServiceName(type);
        // The platform's name takes precedence, so a platform type is never looked up under its
        // framework name. type.cast throws ClassCastException when the object found under the name
        // is not of the requested type.
        return type.cast(context.getSystemService(serviceName != null ? serviceName : getName(type)));
    }

    /**
     * @param context the context to look in
     * @param type the type of the component
     * @return the component of that type
     * @throws IllegalStateException when the context has none
     */
    public static <T> T required(final Context context, final Class<T> type) {
        final T component = optional(context, type);
        if (component == null) {
            // The message gives the framework name, even when the lookup used the platform's name
            // for the type.
            throw new IllegalStateException("Missing required component " + getName(type));
        }
        return component;
    }

    /**
     * Sets the factory that makes the registry of each {@link ComponentizedContext} built without
     * one.
     *
     * @param factory the factory
     */
    public static void setDefaultComponentRegistryFactory(final ComponentRegistryFactory factory) {
        sDefaultFactory = factory;
    }

    /**
     * @param baseContext the context the registry serves
     * @return a registry from the default factory, or an {@link AomameComponentRegistry}
     */
    static ComponentRegistry createComponentRegistry(final Context baseContext) {
        // The volatile field is read once, so the null check and the call use the same factory.
        final ComponentRegistryFactory factory = sDefaultFactory;
        return factory != null ? factory.create(baseContext) : new AomameComponentRegistry(baseContext);
    }
}
