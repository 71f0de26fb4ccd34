package com.amazon.geo.client.renderer.interactivity.effects;

import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;

/**
 * Holds desaturation values for the main map layers.
 */
public class DesaturationGroup {

    /**
     * Brightness for the map roads.
     */
    public double roadBrightness;

    /**
     * Desaturation for the map roads.
     */
    public double roadDesaturation;

    /**
     * Brightness for the map polygons.
     */
    public double polygonBrightness;

    /**
     * Desaturation for the map polygons.
     */
    public double polygonDesaturation;

    /**
     * Brightness for the base layer.
     */
    public double baseBrightness;

    /**
     * Desaturation for the base layer.
     */
    public double baseDesaturation;

    /**
     * Brightness for the static layer.
     */
    public double staticBrightness;

    /**
     * Desaturation for the static layer.
     */
    public double staticDesaturation;

    /**
     * Writes all eight fields as strings under fixed keys. String.valueOf(double) always gives a
     * decimal form, for example 0.5 becomes "0.5" and 1 becomes "1.0". Existing values in the
     * notification under the same keys are overwritten.
     */
    public void toNotification(MutableNotification notification) {
        notification.setDictionaryValue("road_brightness", String.valueOf(roadBrightness));
        notification.setDictionaryValue("road_desat", String.valueOf(roadDesaturation));
        notification.setDictionaryValue("poly_brightness", String.valueOf(polygonBrightness));
        notification.setDictionaryValue("poly_desat", String.valueOf(polygonDesaturation));
        notification.setDictionaryValue("base_brightness", String.valueOf(baseBrightness));
        notification.setDictionaryValue("base_desat", String.valueOf(baseDesaturation));
        notification.setDictionaryValue("static_brightness", String.valueOf(staticBrightness));
        notification.setDictionaryValue("static_desat", String.valueOf(staticDesaturation));
    }
}
