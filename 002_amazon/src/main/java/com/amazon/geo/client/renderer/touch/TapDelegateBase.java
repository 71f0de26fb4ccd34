/*
 * Supplies a default for each TapDelegate callback that does nothing and returns false, so a
 * subclass overrides only the tap, long-press or picking events it cares about. The two model
 * callbacks and map taps keep the Renderer thread rule, and long presses keep the UI thread rule.
 */
package com.amazon.geo.client.renderer.touch;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.model.Model;

/** A default, "fail-through" implementation of a TapDelegate. */
public abstract class TapDelegateBase implements TapDelegate {

    /**
     * {@inheritDoc}
     */
    @Override
    @ThreadRestricted("Renderer")
    public boolean shouldPickModel(Model tappedModel) {
        // Answering false declines picking for every model unless a subclass overrides this.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @ThreadRestricted("Renderer")
    public boolean onModelTapped(Model tappedModel, float screenX, float screenY,
            Vector3d localWorldPosition) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @ThreadRestricted("Renderer")
    public boolean onMapTapped(float screenX, float screenY) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @ThreadRestricted("UI")
    public boolean onMapLongPress(float screenX, float screenY) {
        return false;
    }
}
