/*
 * Copies the near and far clipping-plane settings and the download-report flag from the native
 * bridge config into a MapPrefetcher builder, attaches the map control and builds the prefetcher.
 */
package com.amazon.geo.client.renderer.prefetch;

import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.NativeSystemBridgeConfig;

public class MapPrefetcherFactory {
  public static MapPrefetcher createMapPrefetcher(NativeSystemBridgeConfig config,
                                                  MapControlPolaris mapControl) {
    MapPrefetcher.Builder b = new MapPrefetcher.Builder();
    b.camera_ncp_tilt_max_z(config.cameraNcpTiltMaxZ);
    b.camera_ncp_tilt(config.cameraNcpTilt);
    b.camera_ncp_flex_min_z(config.cameraNcpFlexMinZ);
    b.camera_ncp_flex_ratio(config.cameraNcpFlexRatio);
    b.camera_base_ncp(config.cameraBaseNcp);
    b.camera_fcp_interpolate_low_pitch(config.cameraFcpInterpolateLowPitch);
    b.camera_fcp_interpolate_high_pitch(config.cameraFcpInterpolateHighPitch);
    b.camera_fcp_interpolate_factor(config.cameraFcpInterpolateFactor);
    b.camera_min_fcp(config.cameraMinFcp);
    // The map control must be set before build, because the constructor immediately posts the
    // download-report notification through its notification center.
    b.mapControl(mapControl);
    b.downloadReportActive(config.downloadReportEnabled);
    return b.build();
  }
}
