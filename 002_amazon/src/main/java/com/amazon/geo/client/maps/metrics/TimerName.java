package com.amazon.geo.client.maps.metrics;

/**
 * Marker interface for identifying timer names for metrics.
 * The value of toString() is used as the timer name.
 */
public interface TimerName { }
