/*
 * Declares static JNI entry points into the native map engine and holds no Java state, so each
 * call's behavior lives in the native library. That library must be loaded before any method here
 * runs, or the JVM throws UnsatisfiedLinkError. The calls cover download and renderer setup,
 * creating and destroying native map contexts, per-frame processing and display, timing and trace
 * reporting, surface and GL-context events, visibility refresh, and tileset loading. Methods
 * annotated ThreadRestricted("Renderer") are marked for the renderer thread, while those annotated
 * ThreadSafe are marked as callable from any thread.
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
 * Top level access to the native bridge to the map peer. Tiles also use 
 * this class to access the View.
 * 
 */
public class NativeBridge {

    /**
     * Initializes rendering infrastructure.
     */
    @ThreadRestricted("Renderer")
    public static native void initNativeMapContext(long id, MapControlPolaris control);

    /**
     * Both strings are passed unchanged to native code; it carries no thread annotation.
     */
    public static native void loadMapPeer(String managerFile, String managerNode);

    /**
     * Initializes download infrastructure.
     */
    public static native void initNativeMapApplicationDownloader();

    /**
     * Initializes rendering infrastructure.
     */
    public static native void initNativeMapApplicationRenderer();

    /**
     * Creates java-cpp bridge for this map context.
     * 
     */
    public static native void createNativeMapApplication(BridgeNativeAccess nativeAccess,
            PostOffice postOffice, NotificationSender notificationFromApp,
            NotificationReceiver notificationToApp, boolean offlineMode, boolean bypassMaps,
            boolean bypassRenderer);

    /**
     * Reset the JNI bridge's backside view pointer.
     * 
     */
    @ThreadRestricted("Renderer")
    public static native void eglContextLost();

    /**
     * Cleans up the native GL Activity peers.
     */
    public static native void destroyNativeMapContext(long id);

    /**
     * Creates tile set descriptor and associates it with context.
     * 
     */
    public static native int createNativeMapContext(NotificationSender sender,
            NotificationReceiver receiver);

    /**
     * The answer comes from native state, so it can only reflect what the native side has been
     * given before the call.
     */
    public static native boolean hasOffline();

    /**
     * The tileset id is produced natively and returned as a Java String.
     */
    @ThreadRestricted("Renderer")
    public static native String getNativeTileSetId();

    /**
     * Reports four per-frame durations to native code in one call, so timing for a frame is
     * delivered together.
     */
    @ThreadRestricted("Renderer")
    public static native void timerFramePeer(double totalTime, double drawTime,
            double prepareTime, double throttleTime);

    /**
     * Process the peer object for an existing map context.
     * 
     */
    @ThreadRestricted("Renderer")
    public static native void processPeer(int sixMHz, long count100ns);

    /**
     * Takes the same 100ns count that processPeer receives; the boolean result is produced by
     * native code.
     */
    @ThreadRestricted("Renderer")
    public static native boolean displayPeer(long count100ns);

    /**
     * Unlike queueForcedVisibilityRefresh, this takes no mask and requests a refresh directly.
     */
    @ThreadSafe
    public static native void forceVisibilityRefresh();

    /**
     * The bitmask selects what to refresh, and the request is queued rather than performed at
     * once.
     */
    @ThreadSafe
    public static native void queueForcedVisibilityRefresh(int bitmask);

    /**
     * Replaces the visibility mask with newMask; marked ThreadSafe like the other visibility
     * calls.
     */
    @ThreadSafe
    public static native void setVisibilityMask(int newMask);

    @ThreadRestricted("Renderer")
    public static native void timerUICamPeer(double totalTime, double makePeerTime);

    /**
     * The boolean tells native code whether a backup was requested during startup.
     */
    public static native void timerJavaStartup(double totalTime, boolean backupRequested);

    /**
     * Sends a named integer counter to the native tracing side.
     */
    public static native void traceCounter(String name, int value);

    @ThreadRestricted("Renderer")
    public static native void captureFrameStartTime();

    @ThreadRestricted("Renderer")
    public static native void captureFrameEndTime();

    @ThreadRestricted("Renderer")
    public static native void surfaceCreated();

    @ThreadRestricted("Renderer")
    public static native void surfaceChanged();

    /**
     * All override and identification values are passed as strings; adjustDepth and extraScale go
     * through as int and float.
     */
    public static native void loadTilesetPeer(MapDescriptor descriptor, String tilesetId,
            String tileset, String extension, String overrideVersion, String overrideScale,
            String overrideFormat, String customerId, String baseUrl, int adjustDepth,
            float extraScale);

    /**
     * Takes a native tileset peer handle as a long rather than a Java object.
     */
    public static native void toggleTileBoundaries(long tilesetPeer);

}
