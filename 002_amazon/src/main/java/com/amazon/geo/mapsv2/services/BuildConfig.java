package com.amazon.geo.mapsv2.services;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
