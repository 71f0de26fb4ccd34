/*
 * Declares static native entry points for the map application. They create the application and
 * initialize its downloader and renderer, create, initialize and destroy per-map native contexts,
 * load map and tileset data, and drive display, surface events, visibility refreshes and timing
 * reports. Methods annotated ThreadRestricted("Renderer") are marked for the renderer thread, and
 * the visibility methods are marked ThreadSafe. Calling any of them before the native library is
 * loaded throws UnsatisfiedLinkError.
 */
package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.BridgeNativeAccess;
import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.messaging.postoffice.PostOffice;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;

/**
 * Class to bridge to the native world.
 */
public class NativeBridge {
  public static native void createNativeMapApplication(BridgeNativeAccess bridge, PostOffice postOffice, NotificationSender javato,
          NotificationReceiver javafrom, boolean offlineEnabled, boolean isPreview, boolean disableMapTilesImageryProvider);
  public static native void initNativeMapApplicationDownloader();
  public static native void initNativeMapApplicationRenderer();
  /**
   * Returns an int, while the context methods below take a long. An int passed where they expect a
   * long widens without change.
   */
  public static native int createNativeMapContext(NotificationSender to, NotificationReceiver from);
  /**
   * Pairs a native context handle with a Java-side context object. It is annotated for the
   * renderer thread, unlike create and destroy.
   */
  @ThreadRestricted("Renderer")
  public static native void initNativeMapContext(long nativeContext, MapControlPolaris javaContext);
  public static native void destroyNativeMapContext(long nativeContext);

  public static native boolean hasOffline();

  @ThreadRestricted("Renderer")
  public static native void captureFrameStartTime();
  @ThreadRestricted("Renderer")
  public static native void captureFrameEndTime();
  /**
   * The three visibility calls are annotated ThreadSafe, so they are marked as callable off the
   * renderer thread.
   */
  @ThreadSafe
  public static native void forceVisibilityRefresh();
  @ThreadSafe
  public static native void setVisibilityMask(int mask);
  @ThreadSafe
  public static native void queueForcedVisibilityRefresh(int range);

  @ThreadRestricted("Renderer")
  public static native String getNativeTileSetId();
  public static native void loadMapPeer(String invalidId, String icebox);
  /**
   * Credentials, first-use URLs, the app version and the display scale all pass positionally. Many
   * arguments are Strings, so swapping two of them still links but hands the native side the wrong
   * values.
   */
  public static native void loadTilesetPeer(MapDescriptor mapDescription, String serviceId, String password, String key1, String key2, String key3,
          String roadsUrlForFirstTime, String imageryUrlForFirstTime, String trafficUrlForFirstTime, int appVersion, float dpiScale);
  @ThreadRestricted("Renderer")
  public static native boolean displayPeer(long nativeContext);
  @ThreadRestricted("Renderer")
  public static native void processPeer(boolean takenAce, boolean ffd);

  @ThreadRestricted("Renderer")
  public static native void surfaceChanged();
  @ThreadRestricted("Renderer")
  public static native void surfaceCreated();
  @ThreadRestricted("Renderer")
  public static native void eglContextLost();
  @ThreadRestricted("Renderer")
  public static native void timerFramePeer(double totalStartMs, double totalEndMs, double totalCommitMs, double totalDisplayMs);
  @ThreadRestricted("Renderer")
  public static native void timerUICamPeer(double startMs, double endMs);
  /**
   * Unlike the frame and camera timers above, this startup timer carries no thread annotation.
   */
  public static native void timerJavaStartup(double javaStartupDuration, boolean useABShield);

  public static native void toggleTileBoundaries(long nativeContext);
}
