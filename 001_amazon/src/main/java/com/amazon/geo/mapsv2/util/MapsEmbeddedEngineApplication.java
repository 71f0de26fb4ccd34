package com.amazon.geo.mapsv2.util;

/**
 * An Application which preloads the Amazon Maps SDK; it behaves exactly like MapsPreloadApplication.
 */
public class MapsEmbeddedEngineApplication extends MapsPreloadApplication {
}
