/*
 * Supplies fixed per-density sizes for an image overlay using the satellite_attribution resource;
 * image and content sizes are equal in every case, so the image has no padding.
 */
package com.amazon.geo.client.renderer.screenoverlay;

import android.util.DisplayMetrics;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

@ThreadSafe
public class SatelliteAttributionOverlay extends ImageOverlay {
    private static final String RESOURCE_NAME = "satellite_attribution";

    public SatelliteAttributionOverlay(ScreenOverlayLayer screenOverlayLayer,
    		int[] size, int alignment) {
        super(screenOverlayLayer, RESOURCE_NAME, size[0], size[1],
        		size[2], size[3], alignment);
    }

    //This function returns {imageWidth, imageHeight, contentWidth, contentHeight}
    public static final int[] getSize(int density) {
        switch (density) {
            // default sits with the low-to-high group, so any density not listed, such as
            // DENSITY_TV, gets the smallest 52 by 39 size.
            default:
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case DisplayMetrics.DENSITY_HIGH:
            	return new int[] {52, 39, 52, 39};
            case DisplayMetrics.DENSITY_XHIGH:
            	return new int[] {60, 46, 60, 46};
            case DisplayMetrics.DENSITY_400:
        	case DisplayMetrics.DENSITY_XXHIGH:
        	    return new int[] {78, 60, 78, 60};

        	case DisplayMetrics.DENSITY_560:
        	case DisplayMetrics.DENSITY_XXXHIGH:
        	    return new int[] {105, 81, 105, 81};
        }
    }
}
