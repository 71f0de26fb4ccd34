package com.amazon.client.framework.acf;

import android.content.Context;

import com.amazon.client.framework.acf.util.AcfLog;

/**
 * The ComponentRegistry class.
 *
 * This is now deprecated.  No future development should exist in this class.
 */
@Deprecated
public class ComponentRegistryImpl extends AomameComponentRegistry {

    /**
     * The Tag used for logging.
     */
    @Deprecated
    public static final String TAG = AcfLog.getTag(ComponentRegistry.class);


    /**
     * Creates a new empty ComponentRegistry.
     */
    @Deprecated
    public ComponentRegistryImpl() {
        super();
    }

    /**
     * Creates a new empty ComponentRegistry for the given context.
     *
     * @param context The context for this registry. May be null.
     */
    @Deprecated
    public ComponentRegistryImpl(final Context context) {
        super(context);
    }

    /**
     * Creates a new empty ComponentRegistry with the
     * given initial capacity.
     *
     * @param initialCapacity The capacity hint for this registry.
     */
    @Deprecated
    public ComponentRegistryImpl(final int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Creates a new empty ComponentRegistry with the
     * given initial capacity.
     *
     * @param context The context for this registry. May be null.
     * @param initialCapacity The capacity hint for this registry.
     */
    @Deprecated
    public ComponentRegistryImpl(final Context context,
                                   final int initialCapacity) {
        super(context, initialCapacity);
    }

    /**
     * <p>
     * This method will return the component associated with the given name stored locally.
     * </p>
     *
     * @param name The component name.
     */
    @Override
    public Object getComponentInternal(final String name) {
        // Behaves the same as the inherited method; kept only so existing subclasses still compile
        // against it.
        return super.getComponentInternal(name);
    }


    @Override
    public void onDestroy() {
        // The once-only teardown guard in AomameComponentRegistry still applies.
        super.onDestroy();
    }
}
