package com.amazon.geo.client.renderer.bootstrap;

import android.content.Context;

import com.amazon.geo.client.maps.versions.VersioningComponent;

/**
 * Factory to create {@link MapDescriptor} objects.
 */
public interface MapDescriptorFactory {

    /**
     * Creates a MapDescriptor object.
     *
     * @param context
     *            The context.
     * @param versioningComponent
     *            {@link VersioningComponent} for version information.
     * @return {@link MapDescriptor}
     */
    MapDescriptor create(Context context, VersioningComponent versioningComponent);
}
