package com.amazon.geo.mapsv2.internal;

import android.content.Context;

import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.util.LazyInitializer;
import com.amazon.geo.mapsv2.util.AmazonMapsRuntimeUtil;

/**
 * Lazily looks up an optional component implementing the delegate class through
 * {@link Components#optional(Context, Class)} on the remote maps runtime context.
 *
 * See {@link LazyInitializer} for details on how the instance is instantiated lazily.
 */
public class DelegateAccessor<ReturnType> extends LazyInitializer<ReturnType> {
    /**
     * @param delegateClass
     *            The delegate class to look up
     */
    public DelegateAccessor(final Class<ReturnType> delegateClass) {
        super(new LazyFactory<ReturnType>() {
            /**
             * {@inheritDoc}
             */
            @Override
            public ReturnType createInstance(Object... ignored) {
                // Resolved on each createInstance call. LazyInitializer decides how often that happens.
                final Context remoteContext = AmazonMapsRuntimeUtil.getRemoteContext(null);
                return Components.optional(remoteContext, delegateClass);
            }
        });
    }
}
