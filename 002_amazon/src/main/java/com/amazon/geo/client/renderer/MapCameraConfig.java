/*
 * Snapshots the camera settings from a NativeSystemBridgeConfig into its own public fields, while
 * keeping a reference to the source in nativeConfig. The copy happens once in the constructor;
 * because the fields are primitives, later changes to the source are not reflected. Only some
 * fields are filled from the source, and the rest keep Java's zero or false defaults until other
 * code assigns them.
 */
package com.amazon.geo.client.renderer;

/**
 * A copy of the camera-related parameters in {@link NativeSystemBridgeConfig}.
 */
public class MapCameraConfig {
    /**
     * Each assignment reads the source field of matching meaning, whose names differ in style; a
     * null argument throws NullPointerException at the first read.
     */
    public MapCameraConfig(NativeSystemBridgeConfig nativeSystemBridgeConfig) {
        this.nativeConfig = nativeSystemBridgeConfig;

        // The three interpolation values, compatibility mode and fixed field of view are copied as
        // given, with no range checks.
        this.fcpInterpolateLowPitch = nativeSystemBridgeConfig.cameraFcpInterpolateLowPitch;
        this.fcpInterpolateHighPitch = nativeSystemBridgeConfig.cameraFcpInterpolateHighPitch;
        this.fcpInterpolateFactor = nativeSystemBridgeConfig.cameraFcpInterpolateFactor;
        this.compatibilityMode = nativeSystemBridgeConfig.cameraCompatibilityMode;
        this.fixedFov = nativeSystemBridgeConfig.cameraFixedFov;
        // Snap-to-north threshold, duration and velocity threshold are copied as given.
        this.snapToNorthThreshold = nativeSystemBridgeConfig.snapToNorthThreshold;
        this.snapToNorthDuration = nativeSystemBridgeConfig.snapToNorthDuration;
        this.snapToNorthVelocityThresh = nativeSystemBridgeConfig.snapToNorthVelocityThresh;
        // The pitch, clip-plane and zoom deceleration values below are copied without conversion,
        // so they carry the source's units.
        this.camera_base_ncp = nativeSystemBridgeConfig.cameraBaseNcp;
        this.camera_floor = nativeSystemBridgeConfig.camera_floor;
        this.camera_max_pitch_allowed =
                nativeSystemBridgeConfig.camera_max_pitch_allowed;
        this.camera_pitch_factor = nativeSystemBridgeConfig.camera_pitch_factor;
        this.camera_use_pitch_zones =
                nativeSystemBridgeConfig.camera_use_pitch_zones;
        this.camera_max_pitch_breach_min_z =
                nativeSystemBridgeConfig.camera_max_pitch_breach_min_z;
        this.camera_max_pitch_breach_min_z_pitch =
                nativeSystemBridgeConfig.camera_max_pitch_breach_min_z_pitch;
        this.camera_max_pitch_breach_max_z =
                nativeSystemBridgeConfig.camera_max_pitch_breach_max_z;
        this.camera_max_pitch_breach_max_z_pitch =
                nativeSystemBridgeConfig.camera_max_pitch_breach_max_z_pitch;
        this.camera_max_pitch_negative =
                nativeSystemBridgeConfig.camera_max_pitch_negative;
        this.camera_min_fcp = nativeSystemBridgeConfig.cameraMinFcp;
        this.camera_ncp_flex_min_z = nativeSystemBridgeConfig.cameraNcpFlexMinZ;
        this.camera_ncp_flex_ratio = nativeSystemBridgeConfig.cameraNcpFlexRatio;
        this.camera_ncp_tilt = nativeSystemBridgeConfig.cameraNcpTilt;
        this.camera_ncp_tilt_max_z = nativeSystemBridgeConfig.cameraNcpTiltMaxZ;
        // The glide limits are copied as pairs; nothing here checks that the minimums stay below
        // the maximums.
        this.camera_zoom_max_deceleration_velocity =
                nativeSystemBridgeConfig.camera_zoom_max_deceleration_velocity;
        this.minGlide_distance =
                nativeSystemBridgeConfig.minGlide_distance;
        this.minGlide_time =
                nativeSystemBridgeConfig.minGlide_time;
        this.maxGlide_distance =
                nativeSystemBridgeConfig.maxGlide_distance;
        this.maxGlide_time =
                nativeSystemBridgeConfig.maxGlide_time;

        // The last three copies; everything from here down to the end is only declared.
        this.touch_zoom_in_double_tap_factor = nativeSystemBridgeConfig.touch_zoom_in_double_tap_factor;
        this.touch_zoom_out_double_tap_factor = nativeSystemBridgeConfig.touch_zoom_out_double_tap_factor;
        this.touch_zoom_multiplier = nativeSystemBridgeConfig.touch_zoom_multiplier;
    }

    /**
     * Holds the source itself rather than a copy, so its values can still be read after the
     * snapshot fields diverge.
     */
    public final NativeSystemBridgeConfig nativeConfig;

    /**
     * The easing, glide strength, tilt bounce and Bezier fields are not set by the constructor and
     * start at 0 until assigned elsewhere.
     */
    public float easing_smooth;

    public float easing_accel;

    public float easing_decel;

    public float touch_swipe_glide_strength_multiplier;

    public float camera_tilt_bounce_duration;

    public float camera_tilt_bounce_percent_uninterruptible;

    public float bezier_easing_x1;

    public float bezier_easing_x2;

    public float bezier_easing_y1;

    public float bezier_easing_y2;

    /**
     * From here through touch_zoom_multiplier, apart from cameraSlightMovementEpsilon, every field
     * is filled by the constructor.
     */
    public float fcpInterpolateLowPitch;

    public float fcpInterpolateHighPitch;

    public float fcpInterpolateFactor;

    public boolean compatibilityMode;

    public float fixedFov;

    public double snapToNorthThreshold;

    public int snapToNorthDuration;

    public double snapToNorthVelocityThresh;

    public float camera_base_ncp;

    public float camera_floor;

    public float camera_max_pitch_allowed;

    public float camera_pitch_factor;

    public boolean camera_use_pitch_zones;

    public float camera_max_pitch_breach_min_z;

    public float camera_max_pitch_breach_min_z_pitch;

    public float camera_max_pitch_breach_max_z;

    public float camera_max_pitch_breach_max_z_pitch;

    public float camera_max_pitch_negative;

    public float camera_min_fcp;

    public float camera_ncp_flex_min_z;

    public float camera_ncp_flex_ratio;

    public float camera_ncp_tilt;

    public float camera_ncp_tilt_max_z;

    public float camera_zoom_max_deceleration_velocity;

    public float minGlide_distance, minGlide_time;
    public float maxGlide_distance, maxGlide_time;

    /**
     * Not copied by the constructor, so it reads 0 until something assigns it.
     */
    public float cameraSlightMovementEpsilon;

    public float touch_zoom_in_double_tap_factor;

    public float touch_zoom_out_double_tap_factor;

    public float touch_zoom_multiplier;
}
