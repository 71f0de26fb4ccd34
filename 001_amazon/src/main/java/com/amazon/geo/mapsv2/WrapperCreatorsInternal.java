/*
 * Supplies a Wrappers.WrapperCreator that wraps a windsock label delegate in a public
 * WindsockLabel object.
 */
package com.amazon.geo.mapsv2;

import com.amazon.geo.mapsv2.model.WindsockLabel;
import com.amazon.geo.mapsv2.model.internal.IWindsockLabelDelegate;
import com.amazon.geo.mapsv2.pvt.Wrappers;

/**
 * {@link Wrappers.WrapperCreator} implementations which create API wrapper objects around
 * delegate objects.
 */
public class WrapperCreatorsInternal {
    /**
     * Holds no state, so one package-private instance can serve every caller.
     */
    static final Wrappers.WrapperCreator<WindsockLabel, IWindsockLabelDelegate> WINDSOCK_LABEL_CREATOR = new Wrappers.WrapperCreator<WindsockLabel, IWindsockLabelDelegate>() {
        @Override
        public WindsockLabel newWrapper(IWindsockLabelDelegate delegate) {
            // Builds a new wrapper on each call; nothing here caches wrappers per delegate.
            return new WindsockLabel(delegate);
        }
    };
}
