/*
 * Loads the native rendering library once per process and holds tuning values ("knobs") for native
 * code. loadRenderingEngine reads a maximum version from the app's manifest metadata, turns it
 * into a library name, and tries the named package's native library directory before the system
 * library path. A static flag makes later calls return at once. Instances expose public camera,
 * gesture, download and display fields, and read property files from raw resources: the native
 * knobs, layered with optional low-memory and GL-driver overrides, and the download knobs. Later
 * files override earlier keys because each is merged with putAll.
 */
package com.amazon.geo.client.renderer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

@RegisteredComponent("amazon.activity.geo.NativeSystemBridgeConfig")
public class NativeSystemBridgeConfig {
  private static final String TAG = "Maps-NativeSystemBridge";

  /**
   * Set only after a load call returns without throwing. Once true, the version chosen by the
   * first successful call holds for the rest of the process.
   */
  private static boolean soLoaded = false;

  /**
   * These resolve only after the library is loaded and only if it exports them. Their sole caller
   * catches the UnsatisfiedLinkError they may throw.
   */
  private static native int getSoMajorVersion();
  private static native int getSoMinorVersion();

  /**
   * Used when the metadata key is absent, when there is no metadata at all, or when the package is
   * not found. A value of 2 gives a name ending in "_v2".
   */
  private static final int DEFAULT_MAX_VERSION = 2;
  private static final String MAX_VERSION_KEY = "com.amazon.geo.mapsv2.services.polaris.maxversion";

  public static void loadRenderingEngine(final Context applicationContext, final String packageName) {
    if (NativeSystemBridgeConfig.soLoaded) {
      return;
    }

    try {
      // GET_META_DATA is needed for metaData to be filled in. An unknown package throws
      // NameNotFoundException, which is handled at the outer catch.
      final ApplicationInfo appInfo = applicationContext.getApplicationContext().getPackageManager()
          .getApplicationInfo(packageName, PackageManager.GET_META_DATA);

      int maxAvailableVersion;
      // metaData is null when the manifest declares no meta-data. getInt returns the default when
      // this key is missing.
      if (appInfo.metaData != null) {
        maxAvailableVersion = appInfo.metaData.getInt(NativeSystemBridgeConfig.MAX_VERSION_KEY, NativeSystemBridgeConfig.DEFAULT_MAX_VERSION);
      } else {
        maxAvailableVersion = NativeSystemBridgeConfig.DEFAULT_MAX_VERSION;
      }

      try {
        // Loads by absolute path from the named package's native library directory. An
        // UnsatisfiedLinkError, such as a missing file, falls through to the system path.
        tryToLoadRenderingEngineVersion(maxAvailableVersion, appInfo.nativeLibraryDir);
        if (Log.isLoggable(NativeSystemBridgeConfig.TAG, Log.DEBUG)) {
          Log.d(NativeSystemBridgeConfig.TAG, String.format(Locale.CANADA,
              "Loaded version %d of the rendering engine from %s.", maxAvailableVersion, packageName));
        }

      } catch (final UnsatisfiedLinkError e) {
        // If this fallback also fails, the UnsatisfiedLinkError leaves the method and soLoaded
        // stays false, so the next call tries again.
        tryToLoadRenderingEngineVersion(maxAvailableVersion, null);
        if (Log.isLoggable(NativeSystemBridgeConfig.TAG, Log.DEBUG)) {
          Log.d(NativeSystemBridgeConfig.TAG,
              String.format(Locale.CANADA, "Loaded version %d of the rendering engine from the system.", maxAvailableVersion));
        }
      }
    } catch (final PackageManager.NameNotFoundException e) {
      // The metadata is never read in this branch, so the default version is always the one
      // loaded.
      tryToLoadRenderingEngineVersion(NativeSystemBridgeConfig.DEFAULT_MAX_VERSION, null);
      if (Log.isLoggable(NativeSystemBridgeConfig.TAG, Log.DEBUG)) {
        Log.d(NativeSystemBridgeConfig.TAG, String.format(Locale.CANADA, "Found and loaded the version %d of the rendering engine from %s",
            NativeSystemBridgeConfig.DEFAULT_MAX_VERSION, applicationContext.getApplicationContext().getApplicationInfo().nativeLibraryDir));
      }
    }

    // The version query runs only when debug logging is enabled for this tag. A library without
    // the version exports is logged rather than failing.
    if (Log.isLoggable(NativeSystemBridgeConfig.TAG, Log.DEBUG)) {
      try {
        Log.d(NativeSystemBridgeConfig.TAG,
            String.format(Locale.CANADA, "Loaded libpolaris version %d.%d", NativeSystemBridgeConfig.getSoMajorVersion(),
                NativeSystemBridgeConfig.getSoMinorVersion()));
      } catch(final UnsatisfiedLinkError e) {
        Log.d(NativeSystemBridgeConfig.TAG, "Either did not find libpolaris or loaded a version that did not support versioning.");
      }
    }
  }

  private static void tryToLoadRenderingEngineVersion(final int version, final String library) {
    String name;
    // A version of 1 or less, including 0 and negative values, gives the unsuffixed name. Example:
    // version 3 with directory "/x/lib" loads "/x/lib/libpolaris_v3.so", and with a null directory
    // it calls loadLibrary("polaris_v3").
    if (version <= 1) {
      name = "polaris";
    } else {
      name = "polaris_v" + Integer.toString(version, 10);
    }

    if (library != null) {
      // If load throws, the flag assignment after it is skipped.
      System.load(new File(library, "lib" + name + ".so").getAbsolutePath());
      NativeSystemBridgeConfig.soLoaded = true;
    } else {
      System.loadLibrary(name);
      NativeSystemBridgeConfig.soLoaded = true;
    }
  }

  // Camera Knobs
  public float cameraNcpTiltMaxZ;
  public float camera_floor;
  public float cameraNcpTilt;
  public float cameraMinFcp;
  public float cameraSlightMovementEpsilon;
  public float cameraFixedFov;
  public float cameraFcpInterpolateLowPitch;
  public float cameraNcpFlexRatio;
  public float cameraBaseNcp;
  public float cameraNcpFlexMinZ;
  public float cameraFcpInterpolateFactor;
  public float cameraFcpInterpolateHighPitch;
  public boolean cameraCompatibilityMode;

  public float minGlide_time;
  public float minGlide_distance;
  public float maxGlide_time;
  public float maxGlide_distance;
  public float easing_smooth;
  public float easing_accel;
  public float easing_decel;
  public float bezier_easing_x1;
  public float bezier_easing_x2;
  public float bezier_easing_y1;
  public float bezier_easing_y2;

  public float touch_zoom_in_double_tap_factor;
  public float touch_zoom_out_double_tap_factor;
  public float touch_swipe_velocity_clamp;
  public float touch_swipe_detection_magnitude;
  public float touch_swipe_glide_strength_multiplier;
  public float touch_single_finger_zoom_scale_factor;
  public float touch_zoom_multiplier;
  public float touch_roll_velocity_base;
  public float touch_roll_velocity_reference_z;
  public float touch_roll_velocity_pitch_slope;
  public float touch_long_press_distance_threshold;
  public float touch_two_finger_zoom_out_detection_min_seconds;
  public float touch_single_tap_threshold_ms;
  public float touch_single_finger_zoom_threshold;
  public int touch_double_tap_timeout;

  public float camera_pitch_factor;
  public float camera_zoom_max_deceleration_velocity;
  public float camera_tilt_bounce_duration;
  public float camera_tilt_bounce_percent_uninterruptible;
  public boolean camera_use_pitch_zones;
  public float camera_max_pitch_breach_max_z_pitch;
  public float camera_max_pitch_breach_max_z;
  public float camera_max_pitch_breach_min_z_pitch;
  public float camera_max_pitch_breach_min_z;
  public float camera_max_pitch_negative;
  public float camera_max_pitch_allowed;


  // Loading Properties
  public final String nativeKnobsResourceName;
  public final String nativeKnobsLowMemResourceName;
  public final String downloadKnobsResourceName;
  public final String knobsResourceNamespace;

  // Download Properties
  public boolean downloadReportEnabled;
  public String osmSecurityVersion;
  public String navSecurityVersion;
  public String routingSecurityVersion;
  public String routingSecurityAppID;
  public String routingSecurityAppCode;
  public String satelliteSecurityVersion;
  public String securityHmacVerificationKey;
  public String rsaVerificationKey;
  public String securityCFSigningKeyID;
  public String securityCFSigningKey;
  public boolean requestOSMKeys;
  public boolean requestSatelliteKeys;
  public boolean requestTrafficKeys;
  public String navSecurityKey;
  public String tilesCloudfrontSecurityVersion;
  public String trafficCloudfrontSecurityVersion;
  public String trafficSecurityVersion;
  public boolean requestTilesKeys;

  // Other Properties
  public boolean log_perf_summary_to_file;
  public boolean perfBudgetLoggingDisabled;
  public int dataAttributionOffsetX;
  public int dataAttributionOffsetY;
  public boolean dataAttributionOnRight;
  public boolean isAcosDevice;
  public int desaturationWaterArgb;
  public double desaturationTransitionSeconds;
  public double worldHeadersOriginEasting;
  public double worldHeadersOriginNorthing;
  public float worldHeadersScaleFactor;
  public float worldHeadersLength;
  public double snapToNorthThreshold;
  public double snapToNorthVelocityThresh;
  public int snapToNorthDuration;
  public float lowerBuildingTransitionSeconds;
  public float lowerBuildingFinalHeightPercent;

  public boolean logStartupTimes;

  /**
   * Builds one key/value map from up to three property files: the required base file, then an
   * optional low-memory file, then an optional file named after the GL vendor and renderer. A
   * missing base file makes getIdentifier return 0, and openRawResource then throws
   * Resources.NotFoundException uncaught. A read error on the base file is rethrown as
   * RuntimeException. Errors in the optional files are only logged.
   */
  Map<String, String> loadNativeKnobs(final Resources resources, final String glVendor, final String glRenderer, final boolean lowMemory) {
    final Map<String, String> result = new HashMap<>();
    InputStream in = null;
    int identifier = 0;

    try {
      identifier = resources.getIdentifier(nativeKnobsResourceName, "raw", knobsResourceNamespace);
      in = resources.openRawResource(identifier);
      final Properties props = new Properties();
      props.load(in);
      // Properties.load stores only String keys and values, so the raw cast is sound in practice.
      // putAll replaces existing keys, which lets later files override this one.
      result.putAll((Map) props);
    } catch (final IOException e) {
      MapsLog.error(TAG, "Error loading default native knobs resource", e);
      throw new RuntimeException(e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (final IOException e) {
          Log.v(TAG, "Error closing raw file. " + Log.getStackTraceString(e));
        }
      }
    }

    if (lowMemory) {
      MapsLog.info(TAG, "Searching for native knobs override file [" + nativeKnobsLowMemResourceName + "]");
      try {
        identifier = resources.getIdentifier(nativeKnobsLowMemResourceName, "raw", knobsResourceNamespace);
        // Identifier 0 means the optional file does not exist, and skipping it avoids the
        // NotFoundException openRawResource would throw. Because putAll runs only after load
        // finishes, a failed read merges none of this file's keys.
        if (identifier != 0) {
          in = resources.openRawResource(identifier);
          final Properties props = new Properties();
          props.load(in);
          result.putAll((Map) props);
          MapsLog.info(TAG, "Found native knobs override file [" + nativeKnobsLowMemResourceName + "]");
        }
      } catch (final IOException jse) {
        MapsLog.error(TAG, "IO error when reading low memory override native knobs", jse);
      } finally {
        if (in != null) {
          try {
            in.close();
          } catch (final IOException e) {
            Log.v(TAG, "Error closing raw file. " + Log.getStackTraceString(e));
          }
        }
      }
    }

    // If either GL string is null, the driver-specific override is skipped and only the base and
    // low-memory knobs are returned.
    if (glVendor == null || glRenderer == null) {
      return result;
    }

    // Each GL string is lowercased, spaces become underscores and parentheses are removed.
    // Example: vendor "Vendor X" and renderer "Renderer 2 (Lite)" give
    // "native_knobs_vendor_x_renderer_2_lite".
    final String overrideResourceName = nativeKnobsResourceName + "_" + glVendor.toLowerCase(Locale.CANADA).replace(" ", "_").replace("(", "")
        .replace(")", "") + "_" + glRenderer.toLowerCase(Locale.CANADA).replace(" ", "_").replace("(", "").replace(")", "");
    MapsLog.info(TAG, "Searching for native knobs override file [" + overrideResourceName + "]");
    try {
      identifier = resources.getIdentifier(overrideResourceName, "raw", knobsResourceNamespace);
      if (identifier != 0) {
        in = resources.openRawResource(identifier);
        final Properties props = new Properties();
        props.load(in);
        result.putAll((Map) props);
        MapsLog.info(TAG, "Found native knobs override file [" + overrideResourceName + "]");
      }
    } catch (final IOException jse) {
      MapsLog.error(TAG, "IO error when reading override native knobs for GL vendor [" + glVendor + "], renderer [" + glRenderer
          + "] -- will revert to default native knobs", jse);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (final IOException e) {
          Log.v(TAG, "Error closing raw file. " + Log.getStackTraceString(e));
        }
      }
    }
    return result;
  }

  /**
   * Reads only the single required download file, with no overrides. Its error handling matches
   * the base native knobs: a read failure becomes a RuntimeException, and a missing resource
   * throws NotFoundException.
   */
  Map<String, String> loadDownloadKnobs(final Resources resources) {
    final Map<String, String> result = new HashMap<>();
    InputStream in = null;
    int identifier = 0;

    try {
      identifier = resources.getIdentifier(downloadKnobsResourceName, "raw", knobsResourceNamespace);
      in = resources.openRawResource(identifier);
      final Properties props = new Properties();
      props.load(in);
      result.putAll((Map) props);
    } catch (final IOException e) {
      MapsLog.error(TAG, "Error loading download knobs resource", e);
      throw new RuntimeException(e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (final IOException e) {
          Log.v(TAG, "Error closing raw file. " + Log.getStackTraceString(e));
        }
      }
    }
    return result;
  }

  /**
   * Sets only the three resource names and the namespace. Using the app's package name as the
   * namespace makes getIdentifier search the app's own raw resources. Every public knob field
   * starts at its Java default (0, false or null) until assigned.
   */
  public NativeSystemBridgeConfig(final Context applicationContext) {
    nativeKnobsResourceName = "native_knobs";
    nativeKnobsLowMemResourceName = "native_knobs_lowmem";
    downloadKnobsResourceName = "download_knobs";

    knobsResourceNamespace = applicationContext.getPackageName();
  }
}
