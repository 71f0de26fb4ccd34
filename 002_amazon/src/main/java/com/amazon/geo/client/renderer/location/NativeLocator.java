package com.amazon.geo.client.renderer.location;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.interactivity.overlays.ModelOverlay;
import com.amazon.geo.client.renderer.interactivity.overlays.OverlayLayer;
import com.amazon.geo.client.renderer.interactivity.overlays.OverlayTransform;

/**
 * The locator is an overlay above the map used to facilitate an user in determining their
 * location.
 */
public class NativeLocator {


    /**
     * These constants are static but not final, so a change here affects every locator instance.
     */
    private static float BUTTON_SCALE = 25;
    private static float BASE_DISC_SCALE = 0.5f;
    private static float ANIMATION_TIME_SECONDS = 1.0f;

    private final MapControl mMapControl;
    private final ModelOverlay mLocationPin;
    private final ModelOverlay mInaccurateLocationPin;
    private final ModelOverlay mDiscOverlay;
    /**
     * True when the inaccurate pin is the overlay in use, otherwise the pin and disc are.
     */
    private boolean mUsingInaccurate;
    /**
     * Stays true until the pin and disc are first added to the layer, so that is done only once.
     */
    private boolean mFirstTimeUse;

    /**
     * Create the native locator from its overlays.
     */
    public NativeLocator(MapControl mapControl, ModelOverlay locationPin, ModelOverlay inaccurateLocationPin, ModelOverlay discOverlay) {
        mMapControl = mapControl;
        mLocationPin = locationPin;
        mInaccurateLocationPin = inaccurateLocationPin;
        mDiscOverlay = discOverlay;
        mUsingInaccurate = false;
        mFirstTimeUse = true;
    }

    /**
     * Removes the locator overlays from the map.
     */
    @ThreadSafe
    public void removeLocator() {
        final OverlayLayer overlayLayer = mMapControl.getOverlayLayer();
        if (overlayLayer != null) {
            overlayLayer.removeOverlay(mDiscOverlay);
            overlayLayer.removeOverlay(mInaccurateLocationPin);
            overlayLayer.removeOverlay(mLocationPin);
        }
    }

    /**
     * Used to translate the location pin in viewport.
     * @param x the world x coordinate to display
     * @param y the world y coordinate to display
     * @param radius the accuracy radius of the position
     * @param animate whether to animate the move
     * @param inaccurate whether to show the inaccurate location pin
     */
    @ThreadSafe
    public void setLocation(double x, double y, 
            float radius, boolean animate, boolean inaccurate) {

        final OverlayLayer overlayLayer = mMapControl.getOverlayLayer();
        if (overlayLayer != null) {
            final float[] scaleButton = new float[]{BUTTON_SCALE, BUTTON_SCALE, 1.0f};
            // The disc scales with the accuracy radius (for example radius 40 gives 20) and has
            // zero depth so it stays flat.
            final float[] scaleDisc = new float[]{
                    BASE_DISC_SCALE * radius,
                    BASE_DISC_SCALE * radius,
                    0
            };
            final double[] position = new double[]{x, y, 0};
            float secondsForTransition;
            if (animate) {
                secondsForTransition = ANIMATION_TIME_SECONDS;
            } else {
                secondsForTransition = 0;
            }

            // Must run before the mode switch below, since that code assumes the accurate overlays
            // were already added.
            checkFirstTimeUse(overlayLayer);

            if (inaccurate) {
                final OverlayTransform inaccurateLocationPinTransform =
                        new OverlayTransform(position, scaleButton, 0, secondsForTransition);
                mInaccurateLocationPin.setTransform(inaccurateLocationPinTransform);
                // Only switches overlays when the mode changes; transforms are updated on every
                // call.
                if (!mUsingInaccurate) {
                    overlayLayer.removeOverlay(mLocationPin);
                    overlayLayer.removeOverlay(mDiscOverlay);
                    overlayLayer.addOverlay(mInaccurateLocationPin);
                    mUsingInaccurate = true;
                }
            } else {
                final OverlayTransform buttonTransform =
                    new OverlayTransform(position, scaleButton, 0, secondsForTransition);
                final OverlayTransform discTransform =
                    new OverlayTransform(position, scaleDisc, 0, secondsForTransition);
                mLocationPin.setTransform(buttonTransform);
                mDiscOverlay.setTransform(discTransform);
                // Switching back adds the pin and disc again, so both modes never show at once.
                if (mUsingInaccurate) {
                    overlayLayer.removeOverlay(mInaccurateLocationPin);
                    overlayLayer.addOverlay(mLocationPin);
                    overlayLayer.addOverlay(mDiscOverlay);
                    mUsingInaccurate = false;
                }
            }
        }
    }

    /**
     * Called to set whether we are rendering the locator or not.
     */
    @ThreadSafe
    public void setVisible(boolean visible) {
        final OverlayLayer overlayLayer = mMapControl.getOverlayLayer();
        if (overlayLayer != null) {
            // On first use the pin and disc are added here, so showing them again in the accurate
            // branch adds them a second time.
            checkFirstTimeUse(overlayLayer);
            if (visible) {
                // Adds or removes only the overlays for the current mode.
                if (mUsingInaccurate) {
                    overlayLayer.addOverlay(mInaccurateLocationPin);
                } else {
                    overlayLayer.addOverlay(mLocationPin);
                    overlayLayer.addOverlay(mDiscOverlay);
                }
            } else {
                if (mUsingInaccurate) {
                    overlayLayer.removeOverlay(mInaccurateLocationPin);
                } else {
                    overlayLayer.removeOverlay(mLocationPin);
                    overlayLayer.removeOverlay(mDiscOverlay);
                }
            }
        }
    }

    /**
     * Check to see if this is the first time the native locator was used,
     * and if so add the location pin and disc to the overlay layer.
     *
     * @param overlayLayer the normal layer
     */
    private void checkFirstTimeUse(final OverlayLayer overlayLayer) {
        if (overlayLayer != null && mFirstTimeUse) {
            overlayLayer.addOverlay(mLocationPin);
            overlayLayer.addOverlay(mDiscOverlay);
            mFirstTimeUse = false;
        }
    }
}
