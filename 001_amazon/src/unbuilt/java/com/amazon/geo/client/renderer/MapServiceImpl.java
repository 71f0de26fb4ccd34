/*
 * Connects an Android app to a native map engine and answers the engine's callbacks. The
 * constructor builds a post office, a notification sender and receiver joined through one PO box,
 * a notification center and a periodic distributor, then creates the native map application with
 * those same channels. Native code then calls back for network state, key sets, knobs, assets and
 * resources, and most of the answers are packed as null-terminated strings or raw bytes in
 * ByteBuffers. Map descriptors are built lazily from versioning and replaced when a new tileset
 * arrives. A descriptor is pushed to the native peer only inside a tileset transaction, which
 * holds a lock until it ends, and Android memory, configuration and connectivity events are
 * reposted as notifications.
 */
package com.amazon.geo.client.renderer;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.client.framework.acf.ComponentCallbacks2Adapter;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.BridgeNativeAccess;
import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.maps.network.NetworkInspector;
import com.amazon.geo.client.maps.security.KeyErrorHandler;
import com.amazon.geo.client.maps.security.KeyManager;
import com.amazon.geo.client.maps.security.KeySetName;
import com.amazon.geo.client.maps.util.IOUtils;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.versions.Tileset;
import com.amazon.geo.client.maps.versions.VersioningComponent;
import com.amazon.geo.client.maps.versions.VersioningHelper;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenter;
import com.amazon.geo.client.messaging.notificationcenter.NotificationCenterPolaris;
import com.amazon.geo.client.messaging.notificationcenter.NotificationReceiver;
import com.amazon.geo.client.messaging.notificationcenter.NotificationSender;
import com.amazon.geo.client.messaging.notificationcenter.PeriodicNotificationDistributor;
import com.amazon.geo.client.messaging.postoffice.PostOffice;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptorContainer;
import com.amazon.geo.client.renderer.bootstrap.MapDescriptorFactory;
import com.amazon.geo.client.renderer.location.GeographicProjector;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Normalizer;
import com.amazon.geo.client.renderer.util.BufferUtils;
import com.amazon.geo.client.renderer.util.ImageUtils;
import com.amazon.geo.keymanagement.shared.KeyID;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Serves as the map service for the app, as the native bridge's Java-side callback target, and as
 * a tileset listener, so versioning can hand it a real tileset once a dummy one has been replaced.
 */
public class MapServiceImpl extends ApplicationComponentBase implements
    MapService,
    BridgeNativeAccess,
    VersioningComponent.TilesetListener {
  private static final boolean DEBUG = true;

  private static final String TAG = MapsLog.getTag(MapServiceImpl.class);

  private static final String POST_OFFICE_NAME = "global_post_office";
  /**
   * The sender targets this box and the receiver reads from it, so both must use the same name or
   * notifications never reach the receiver.
   */
  private static final String NOTIFICATION_PO_BOX_NAME = "po_box_app_notification_center";
  private static final String NOTIFICATION_SENDER_NAME = "app_notification_sender_UI";

  /**
   * Also the initial target frame time, until the renderer_target_frame_ms knob replaces it.
   */
  public static final long NOTIFICATION_DISTRIBUTION_PERIOD_MILLIS = 16L;

  /**
   * Not final, because requestOSMKeys flips its requestOSMKeys flag at runtime and later
   * updateKeys calls read that flag.
   */
  NativeSystemBridgeConfig mConfig;
  private final Context mContext;
  private final PostOffice mPostOffice;
  
  private final MapDescriptorFactory mMapDescriptorFactory;

  private final NotificationSender mNotificationSender;
  private final NotificationReceiver mNotificationReceiver;
  private final NotificationCenter mNotificationCenter;

  private final MapProjector mProjector;

  private final KeyManager mKeyManager;
  private KeyErrorHandler mKeyErrorHandler;

  private final NetworkInspector mNetworkInspector;

  /**
   * The descriptor last pushed to the native peer. It stays null until the first loadTileset, and
   * hasKeys, updateKeys and isTilesetLoaded all depend on it.
   */
  private MapDescriptor mLoadedMapDescriptor;
  /**
   * Volatile so the unlocked first read in getMapDescriptorContainer sees a container that was
   * fully published under mMapDescriptorLock.
   */
  private volatile MapDescriptorContainer mMapDescriptorContainer;
  private final Object  mMapDescriptorLock = new Object();

  /**
   * Listeners are told about each container that onNewTilesetAvailable creates. Descriptor
   * creation on first access does not notify them.
   */
  private final List<MapDescriptorListener> mMapDescriptorListeners = new ArrayList<MapDescriptorListener>();

  /**
   * Held from the creation of each TilesetTransactionImpl until its end call, so only one thread
   * at a time loads tilesets.
   */
  private final ReentrantLock mTilesetLock = new ReentrantLock();

  /**
   * Per-thread scratch array that the BufferUtils stream copies use while reading assets and
   * resources.
   */
  private final ThreadLocal<byte[]> copy_buffer = new ThreadLocal<byte[]>() {
    @Override
    protected byte[] initialValue() {
      return new byte[4096];
    }
  };

  /**
   * Per-thread direct buffer that is reused across native transfers. getLocalBufferOfSize swaps in
   * a larger one when a request does not fit.
   */
  private final ThreadLocal<ByteBuffer> jniTransferBuffer = new ThreadLocal<ByteBuffer>() {
    @Override
    protected ByteBuffer initialValue() {
      return ByteBuffer.allocateDirect(350401);
    }
  };

  private float mTargetFrameMs = (float) NOTIFICATION_DISTRIBUTION_PERIOD_MILLIS;

  private final static String NATIVE_KEY_PREFIX_AMAZON_TILES = "amz";
  private final static String NATIVE_KEY_PREFIX_NOKIA_SATELLITE = "nok";
  private final static String NATIVE_KEY_PREFIX_TRAFFIC = "tfc";
  private final static String NATIVE_KEY_PREFIX_OSM = "osm";

  /**
   * Indexed by the keySetIndex that native passes to notifyKeyError, so it follows the enum's
   * declaration order.
   */
  private final KeySetName[] keySetIds = KeySetName.values();

  /**
   * Creates the map service, registers its components and creates the native map application.
   */
  public MapServiceImpl(
      Context context,
      NativeSystemBridgeConfig config,
      VersioningHelper.VersioningHelperConfig versioningHelperConfig,
      VersioningComponent.TilesetVersioningConfig defaultTilesetVersionConfig,
      VersioningComponent.VersioningKnobConfig versioningKnobConfig,
      VersioningComponent.ManifestDownloadConfig manifestDownloadConfig,
      MapDescriptorFactory mapDescriptorFactory) {
    
    super(context);

    // Both components are registered before native creation, so the native side and
    // Components.required lookups can find them.
    ComponentRegistry registry = Components.required(context, ComponentRegistry.class);
    Components.register(registry, BridgeNativeAccess.class, this);
    Class<VersioningComponent> vc = VersioningComponent.class;
    VersioningComponent versioning = new VersioningComponent(
        context,
        versioningHelperConfig,
        defaultTilesetVersionConfig,
        versioningKnobConfig,
        manifestDownloadConfig);
    
    Components.register(registry, vc, versioning);

    this.mConfig = config;
    this.mContext = context;
    this.mPostOffice = new PostOffice(POST_OFFICE_NAME);
    this.mMapDescriptorFactory = mapDescriptorFactory;

    mNotificationSender = new NotificationSender(
        mPostOffice,
        NOTIFICATION_SENDER_NAME,
        "",
        NOTIFICATION_PO_BOX_NAME);

    mNotificationReceiver =
        new NotificationReceiver(mPostOffice, NOTIFICATION_PO_BOX_NAME, "");

    mNotificationCenter = new NotificationCenterPolaris(mNotificationSender, mNotificationReceiver);

    // The distributor is not kept; creating it is enough to start periodic distribution.
    new PeriodicNotificationDistributor(
        mNotificationSender,
        mNotificationReceiver,
        HandlerComponent.from(mContext),
        NOTIFICATION_DISTRIBUTION_PERIOD_MILLIS);

    mProjector = new GeographicProjector(
        config.worldHeadersLength,
        config.worldHeadersScaleFactor,
        config.worldHeadersOriginEasting,
        config.worldHeadersOriginNorthing);

    // Native receives this service and the same post office, sender and receiver, so both sides
    // exchange notifications over one channel. The downloader is set up only after the application
    // exists.
    NativeBridge.createNativeMapApplication(
        this,
        mPostOffice,
        mNotificationSender,
        mNotificationReceiver,
        config.requestTilesKeys,
        config.requestSatelliteKeys,
        config.requestTrafficKeys);

    NativeBridge.initNativeMapApplicationDownloader();

    mNotificationSender.setEnableNotificationPostedCallback(true);

    // Components.required is expected to fail rather than return null, so mKeyManager is set once
    // construction completes.
    mKeyManager = Components.required(mContext, KeyManager.class);

    mNetworkInspector = new NetworkInspector(getApplicationContext());
    // The receiver is registered on the application context, so connectivity broadcasts keep
    // arriving for as long as the app runs.
    getApplicationContext()
        .registerReceiver(new ConnectivityBroadcastReceiver(), new IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Override
  @NativeAccess
  public NetworkInfo getNetworkInfo() { return mNetworkInspector.getNetworkInfo(); }

  @Override
  @NativeAccess
  public int getMobileNetworkType() {
    // When no TelephonyManager component is available, NETWORK_TYPE_UNKNOWN is reported instead of
    // failing.
    TelephonyManager telephonyManager = Components.optional(mContext, TelephonyManager.class);
    if (telephonyManager == null) {
      return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
    return  telephonyManager.getNetworkType();
  }


  @Override
  public NotificationCenter getNotificationCenter() {
    return mNotificationCenter;
  }

  @Override
  public boolean hasKeys() {
    // Before any tileset has loaded, the answer is false, because the tile key set version comes
    // from the loaded descriptor.
    if (mLoadedMapDescriptor == null) {
      MapsLog.info(TAG, "hasKeys called before tileset has loaded");
      return false;
    }

    // Builds the full key buffer and discards it, so the result is true only if the key manager
    // returned key sets that yielded at least one map entry.
    return (updateKeys(mLoadedMapDescriptor.getVersion().toString()) != null) ? true : false;
  }

  @Override
  @NativeAccess
  public ByteBuffer updateKeys(String amazonVersion) {
    if (mKeyManager == null) {
      MapsLog.info(TAG, "updateKeys called before we had attached to the native system.");
      return null;
    }

    if (mLoadedMapDescriptor == null) {
      MapsLog.info(TAG, "updateKeys called before tileset has loaded");
      return null;
    }

    String satelliteVersion = mConfig.satelliteSecurityVersion;
    String trafficVersion = mConfig.trafficSecurityVersion;
    String osmVersion = mConfig.osmSecurityVersion;
    String tilesCFVersion = mConfig.tilesCloudfrontSecurityVersion;
    String trafficCFVersion = mConfig.trafficCloudfrontSecurityVersion;

    boolean requestTileKeys = mConfig.requestTilesKeys;
    boolean requestSatelliteKeys = mConfig.requestSatelliteKeys;
    boolean requestTrafficKeys = mConfig.requestTrafficKeys;
    boolean requestOSMKeys = mConfig.requestOSMKeys;

    if (DEBUG) {
      MapsLog.debug(TAG, true, "UpdateKeys invoked",
          "version", amazonVersion);
    }

    // Maps each key set resource name to the prefix native expects. Both tile sets share one
    // prefix, and so do both traffic sets.
    Map<String, String> nativePrefixMap = new HashMap<String, String>(3);
    nativePrefixMap.put(
        KeySetName.AmazonTilesCloudfront.getResourceName(), NATIVE_KEY_PREFIX_AMAZON_TILES);
    nativePrefixMap.put(
        KeySetName.AmazonTilesContent.getResourceName(), NATIVE_KEY_PREFIX_AMAZON_TILES);
    nativePrefixMap.put(
        KeySetName.NokiaSatellite.getResourceName(), NATIVE_KEY_PREFIX_NOKIA_SATELLITE);
    nativePrefixMap.put(
        KeySetName.TrafficCloudfront.getResourceName(), NATIVE_KEY_PREFIX_TRAFFIC);
    nativePrefixMap.put(
        KeySetName.TrafficContent.getResourceName(), NATIVE_KEY_PREFIX_TRAFFIC);
    nativePrefixMap.put(
        KeySetName.OSMJapanTilesContent.getResourceName(), NATIVE_KEY_PREFIX_OSM);

    List<KeySetID> ids = new ArrayList<KeySetID>(3);
    // Tile key sets are skipped when the loaded descriptor uses the dynamic server. The content
    // set takes the caller's amazonVersion, while every other set takes its version from mConfig.
    if (!mLoadedMapDescriptor.isDynamicServerEnabled() && requestTileKeys) {
      MapsLog.debug(TAG, "requesting tile keys update");
      ids.add(new KeySetID(KeySetName.AmazonTilesCloudfront.getResourceName(), tilesCFVersion));
      ids.add(new KeySetID(KeySetName.AmazonTilesContent.getResourceName(), amazonVersion));
    }
    if (requestSatelliteKeys) {
      MapsLog.debug(TAG, "requesting satellite keys update");
      ids.add(new KeySetID(KeySetName.NokiaSatellite.getResourceName(), satelliteVersion));
    }
    if (requestTrafficKeys) {
      MapsLog.debug(TAG, "requesting traffic keys update");
      ids.add(new KeySetID(KeySetName.TrafficCloudfront.getResourceName(), trafficCFVersion));
      ids.add(new KeySetID(KeySetName.TrafficContent.getResourceName(), trafficVersion));
    }
    if (requestOSMKeys) {
      MapsLog.debug(TAG, "requesting OSM keys update");
      ids.add(new KeySetID(KeySetName.OSMJapanTilesContent.getResourceName(), osmVersion));
    }

    List<KeySetClient> keySets = mKeyManager.getKeySets(ids);

    if (keySets == null) {
      return null;
    }

    Map<String, String> map = new HashMap<String, String>();
    // A returned key set whose name is absent from nativePrefixMap gets a null prefix, which
    // string concatenation turns into the text "null".
    for (KeySetClient keySet : keySets) {
      String name = keySet.getKeySetID().getName();
      String native_prefix = nativePrefixMap.get(name);
      putKeySetInMap(native_prefix, keySet, map);
    }
    if (map.isEmpty()) {
      return null;
    }
    return getByteBufferFromMap(map);
  }

  // Request OSM keys via notification
  @Override
  public void requestOSMKeys() {
    // Only the first call posts, and it sets the flag so later updateKeys calls also request the
    // OSM key set. Every later call does nothing.
    if (mConfig.requestOSMKeys == false) { // update only if this is a new request.
      mConfig.requestOSMKeys = true;
      MutableNotification note = new MutableNotification("APP_REQUEST_NEW_KEYS");
      note.setDictionaryValue("requestOSMKeys", "1");
      mNotificationCenter.postNotification(note);
      // The notification is released right after posting, as with every notification this class
      // creates.
      note.release();
    }
  }

  private static void putKeySetInMap(String native_prefix, KeySetClient keySet,
                                     Map<String, String> map) {
    // Traffic and OSM keys get the native prefix on every key name
    boolean requiresNativePrefix =
        (NATIVE_KEY_PREFIX_TRAFFIC.equals(native_prefix) ||
         NATIVE_KEY_PREFIX_OSM.equals(native_prefix));
    // Only prefixes equal to the traffic or OSM constants prefix each key name. The tile and
    // satellite keys go in under their bare names, so they can overwrite each other if names
    // repeat.
    putKeySetInMap(native_prefix, keySet, map, requiresNativePrefix);
  }

  private static void putKeySetInMap(String native_prefix, KeySetClient keySet,
                                     Map<String, String> map,
                                     boolean usePrefixOnAllKeys) {
    // Every set also adds prefix_version and prefix_expirationTTL. Two sets that share a prefix
    // write the same two entries, so the later set in the list wins.
    String keyName = native_prefix + "_version";
    String value = keySet.getKeySetID().getVersion();
    map.put(keyName, value);
    // we get expiration time from the keymanager in milliseconds, but need seconds, so convert
    long expirationInSeconds = keySet.getExpiration() / 1000;
    keyName = native_prefix + "_expirationTTL";
    value = Long.toString(expirationInSeconds);
    map.put(keyName, value);
    if (usePrefixOnAllKeys) {
      for (KeyID key : keySet.getKeyList()) {
        // For example, a traffic key named sig is stored as tfc_sig, while a tile key named sig is
        // stored as sig.
        keyName = native_prefix + "_" + key.getName();
        value = key.getValue();
        map.put(keyName, value);
      }
    } else {
      for (KeyID key : keySet.getKeyList()) {
        keyName = key.getName();
        value = key.getValue();
        map.put(keyName, value);
      }
    }
    return;
  }

  @Override
  @NativeAccess
  public void notifyDiskError(int error_code) {
    MapsLog.info(TAG, "Recieved disk error:" + error_code + " from the native system.");

  }

  // Called from native to report an error with a key set
  @Override
  @NativeAccess
  public void notifyKeyError(int keySetIndex, String version) {
    // keySetIndex must be a valid index into keySetIds, or the array access throws
    // ArrayIndexOutOfBoundsException.
    if (mKeyManager == null) {
      throw new IllegalStateException("Invoked too soon. Must be attached to a native bridge first.");
    }
    // For the satellite, traffic content and OSM sets, the version reported by native is replaced
    // with the configured security version. The other sets pass native's version through
    // unchanged.
    switch (keySetIds[keySetIndex]) {
      case AmazonTilesCloudfront:
        break;
      case AmazonTilesContent:
        break;
      case NokiaSatellite:
        version = mConfig.satelliteSecurityVersion;
        break;
      case TrafficCloudfront:
        break;
      case TrafficContent:
        version = mConfig.trafficSecurityVersion;
        break;
      case OSMJapanTilesContent:
        version = mConfig.osmSecurityVersion;
        break;
      default:
        break;
    }

    // The key manager is told first, and the optional handler is told only after that.
    mKeyManager.notifyKeySetError(new KeySetID(keySetIds[keySetIndex].getResourceName(), version));

    if (mKeyErrorHandler != null) {
      mKeyErrorHandler.notifyKeyError();
    }

  }

  @Override
  public void setKeyErrorHandler(KeyErrorHandler h) {
    this.mKeyErrorHandler = h;
  }

  @Override
  public PostOffice getPostOffice() {
    return this.mPostOffice;
  }

  @Override
  public boolean isTilesetLoaded() {
    return mLoadedMapDescriptor != null;
  }

  @Override
  public MapDescriptorContainer getMapDescriptorContainer() {
    // Double-checked creation: the lock is taken only while no container exists yet. The second
    // check stops two racing threads from both building one.
    MapDescriptorContainer descriptorContainer;
    if((descriptorContainer = mMapDescriptorContainer) == null)

    synchronized (mMapDescriptorLock) {
      if((descriptorContainer = mMapDescriptorContainer) == null) {
        resetMapDescriptorUsingVersioning();
        
        descriptorContainer = mMapDescriptorContainer;

        // Clearing old directories happens only when the first container is created here, not when
        // onNewTilesetAvailable replaces the container.
        if (descriptorContainer.areNewDirectories()) {
          descriptorContainer.queueDeleteAllButDataDirectory();
        }
      }
    }

    return descriptorContainer;
  }

  @Override
  public void addMapDescriptorListener(MapDescriptorListener listener) {
    // The list is a plain ArrayList with no synchronization of its own, while
    // onNewTilesetAvailable iterates it.
    mMapDescriptorListeners.add(listener);
  }

  @Override
  public void removeMapDescriptorListener(MapDescriptorListener listener) {
    mMapDescriptorListeners.remove(listener);
  }

  @Override
  public TilesetTransaction startTilesetTransaction() {
    return new TilesetTransactionImpl();
  }

  private void resetMapDescriptorUsingVersioning() {
    // Callers hold mMapDescriptorLock, so the container is replaced only under that lock.
    VersioningComponent versioning = Components.required(this, VersioningComponent.class);
    MapDescriptorContainer newMapDescriptorContainer = new MapDescriptorContainer(
        this,
        mMapDescriptorFactory.create(getContext(), versioning));

    MapsLog.info(TAG, "Versioning: reset map descriptor, current [" + mMapDescriptorContainer + "], new [" + newMapDescriptorContainer + "]");

    mMapDescriptorContainer = newMapDescriptorContainer;

    // A dummy tileset registers this service with versioning, so onNewTilesetAvailable later
    // installs the real one.
    if (mMapDescriptorContainer.getMapDescriptor().isDummyTileset()) {
      versioning.addTilesetListener(this);
      MapsLog.info(TAG, "Versioning: using dummy tileset, registered to receive valid tileset when available");
    }
  }

  @Override
  public void onNewTilesetAvailable(Tileset tileset) {
    MapDescriptorContainer newMapDescriptorContainer;
    // The container is swapped under the lock, but listeners are called outside it, so a slow
    // listener cannot block getMapDescriptorContainer.
    synchronized(mMapDescriptorLock) {
      resetMapDescriptorUsingVersioning();

      newMapDescriptorContainer = mMapDescriptorContainer;
    }

    for (MapDescriptorListener listener : mMapDescriptorListeners) {
      listener.onNewMapDescriptorAvailable(newMapDescriptorContainer);
    }
  }

  /**
   * Expects mMapDescriptorContainer to be set already, for example by getMapDescriptorContainer.
   * Otherwise getMapDescriptor is called on null.
   */
  private MapDescriptorContainer loadTilesetInternal() {
    MapDescriptorContainer mapDescriptorContainer = mMapDescriptorContainer;
    MapDescriptor mapDescriptor = mapDescriptorContainer.getMapDescriptor();
    // The native peer reloads only on the first load or when the tileset ID changes, so repeated
    // transactions with the same tileset skip this work.
    if (mLoadedMapDescriptor == null ||
        !mLoadedMapDescriptor.getTileSetId().equals(mapDescriptor.getTileSetId())) {
      
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // Worked example: xdpi 320 and ydpi 316 give 320, and a tileset PPI of 160 then gives a
      // scale factor of 2.0.
      float devicePPI = Math.max(dm.xdpi, dm.ydpi);
      float versionTPI = mapDescriptor.getActualPPIForTileset();
      float runtimePPIScaleFactor = devicePPI / versionTPI;

      // The loaded descriptor is recorded before the native load runs, so key requests made during
      // loading already see the new version.
      mLoadedMapDescriptor = mapDescriptor;

      NativeBridge.loadTilesetPeer(
          mapDescriptor,
          mapDescriptorContainer.getCachePath(),
          mapDescriptorContainer.getDataPath(),
          mapDescriptor.getDynamicTileGeneratorURL(),
          mapDescriptor.getDropURL(),
          mapDescriptor.getLiveTrafficURL(),
          mapDescriptor.getLiveTrafficVersion(),
          mapDescriptor.getLanguage(),
          getAppVersion(),
          mapDescriptor.getTileBinaryFormatVersion(),
          runtimePPIScaleFactor);
      // Normalizer.setZone runs after the native load, with the same descriptor.
      Normalizer.setZone(mapDescriptor);
    }

    return mapDescriptorContainer;
  }

  private String getAppVersion() {
    VersionInfo info = Components.optional(this, VersionInfo.class);
    // A missing VersionInfo component and an empty name both fall back to the fixed default
    // string.
    String fullname = info == null ? "" : info.getName();
    return fullname.equals("") ? "0.0.0-0-0_000" : fullname;
  }

  /**
   * Returns callbacks that post Android memory management and configuration events
   * as notifications.
   */
  @Override
  public ComponentCallbacks2 getComponentCallbacks() {
    // Each callback creates a new notification, posts it through the shared center and releases
    // it. Trim level is sent as decimal text.
    return new ComponentCallbacks2Adapter() {
      @Override
      public void onLowMemory() {
        // post warning notification
        MutableNotification ml = new MutableNotification("APP_LOW_MEMORY_WARNING");
        mNotificationCenter.postNotification(ml);
        ml.release();
      }

      @Override
      public void onTrimMemory(int level) {
        // post level notification
        MutableNotification mtm = new MutableNotification("APP_TRIM_MEMORY");
        mtm.setDictionaryValue("level", String.valueOf(level));
        mNotificationCenter.postNotification(mtm);
        mtm.release();
      }

      @Override
      public void onConfigurationChanged(Configuration newConfig) {
        // post CONFIG CHANGE notification
        MutableNotification mrcc = new MutableNotification("APP_CONFIG_CHANGE");
        mNotificationCenter.postNotification(mrcc);
        mrcc.release();
      }
    };
  }

  @Override
  @NativeAccess
  public final void setCurrentThreadPriority(int priority) {
    android.os.Process.setThreadPriority(priority);
  }

  @Override
  public float getTargetFrameMs() {
    return mTargetFrameMs;
  }

  @Override
  @NativeAccess
  public final ByteBuffer getNativeKnobs(String buildDeviceName, String esn, boolean isDynamicRender) {
    // Knobs are loaded for the device name, esn and render mode that native passes in.
    Map<String, String> knobs = mConfig.loadNativeKnobs(getResources(), buildDeviceName, esn, isDynamicRender);

    try {
      // A missing knob makes parseFloat throw NullPointerException, and a malformed one throws
      // NumberFormatException. Both are caught, so the previous target frame time, 16 at first, is
      // kept.
      mTargetFrameMs = Float.parseFloat(knobs.get("renderer_target_frame_ms"));
    } catch (RuntimeException re) {
      MapsLog.warn(TAG, "Failed to read renderer_target_frame_ms knob");
    }

    return getByteBufferFromMap(knobs);
  }

  @Override
  @NativeAccess
  public final ByteBuffer getDownloadKnobs() {
    return getByteBufferFromMap(mConfig.loadDownloadKnobs(getResources()));
  }

  /**
   * Helper to convert a map to a ByteBuffer of null-terminated UTF-8 keys and values.
   */
  public final static ByteBuffer getByteBufferFromMap(Map<String, String> map) {
    // A null map gives null, and an empty map gives a zero-size buffer.
    if (map == null) {
      return null;
    }

    // The first pass sums encoded sizes, so the buffer can be allocated exactly. The map is not
    // changed between passes, so both loops see the same entry order.
    int bufferSize = 0;
    for (Map.Entry<String, String> e : map.entrySet()) {
      bufferSize += BufferUtils.sizeOfStringUTF8NullTerm(e.getKey());
      bufferSize += BufferUtils.sizeOfStringUTF8NullTerm(e.getValue());
    }

    ByteBuffer buffer = BufferUtils.createByteBuffer(bufferSize);

    // Keys and values alternate: a key, its terminator, the value and its terminator. For example,
    // the single entry a to bc takes five bytes.
    for (Map.Entry<String, String> e : map.entrySet()) {
      BufferUtils.putStringUTF8NullTerm(e.getKey(), buffer);
      BufferUtils.putStringUTF8NullTerm(e.getValue(), buffer);
    }

    return buffer;
  }

  @Override
  @NativeAccess
  public final ByteBuffer getTextureAssetRGBA8888(String resourceName, int[] widthHeight_out,
      int[] mipLevelCount_out) {
    return ImageUtils.getTextureAssetRGBA8888(
        resourceName,
        mContext,
        widthHeight_out,
        mipLevelCount_out);
  }

  @NativeAccess
  public final ByteBuffer getTextureAssetByIdRGBA8888(int id, int[] widthHeight_out,
      int[] mipLevelCount_out) {
    return ImageUtils.getTextureAssetRGBA8888(
        id,
        mContext,
        widthHeight_out,
        mipLevelCount_out);
  }

  @Override
  @NativeAccess
  public final ByteBuffer getAssetList(String path) {
    // The digest file lists one asset name per line, and that list is what gets packed.
    final String DIGEST_FILENAME = "/digest.txt";

    InputStream is = null;

    try {
      List<String> files = new ArrayList<String>();

      String digestPath = path + DIGEST_FILENAME;

      // A missing digest is logged and gives an empty buffer rather than an exception. Any other
      // failure is wrapped in a RuntimeException after logging.
      try {
        is = mContext.getAssets().open(digestPath);
      } catch (FileNotFoundException e) {
        is = null;
        MapsLog.warn(TAG, "No digest file found for assets at path [" + digestPath
        + "] -- assets will not be preloaded");
      }

      if (is != null) {
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = r.readLine()) != null) {
          files.add(line);
        }
      }

      int bufferSize = 0;

      for (String file : files) {
        bufferSize += BufferUtils.sizeOfStringUTF8NullTerm(file);
      }

      ByteBuffer buffer = BufferUtils.createByteBuffer(bufferSize);

      for (String file : files) {
        BufferUtils.putStringUTF8NullTerm(file, buffer);
      }

      return buffer;
    } catch (IOException ioe) {
      MapsLog.error(TAG, "IO exception reading assets list at path [" + path + "]", ioe);
      throw new RuntimeException(ioe);
    } catch (Exception ex) {
      MapsLog.error(TAG, "Exception reading assets list at path [" + path + "]", ex);
      throw new RuntimeException(ex);
    } finally {
      // Runs on every path, including the missing-digest path where is is null.
      IOUtils.closeNoThrow(is);
    }
  }

  private ByteBuffer getLocalBufferOfSize(int size) {
    // Rewinding sets the position to zero. If the space from there to the limit is smaller than
    // size, a new direct buffer of exactly size replaces this thread's buffer.
    ByteBuffer out = jniTransferBuffer.get();
    ((Buffer) out).rewind();
    if (out.remaining() < size) {
      out = ByteBuffer.allocateDirect(size);
      jniTransferBuffer.set(out);
    }
    return out;
  }

  @Override
  @NativeAccess
  public final ByteBuffer getRawAsset(String assetID, int[] sizeOut) {
    InputStream is = null;
    try {
      is = mContext.getAssets().open(assetID);
      // The returned buffer is this thread's shared transfer buffer, so its contents are valid
      // only until the next asset or resource read on the same thread.
      ByteBuffer out = getLocalBufferOfSize(is.available());

      BufferUtils.streamToBuffer(is, copy_buffer.get(), out);
      ((Buffer) out).flip();
      sizeOut[0] = out.limit();
      return out;
    } catch (IOException ioe) {
      MapsLog.error(TAG, "IO exception reading asset [" + assetID + "]", ioe);
      throw new RuntimeException(ioe);
    } catch (Exception ex) {
      MapsLog.error(TAG, "Exception reading asset [" + assetID + "]", ex);
      throw new RuntimeException(ex);
    } finally {
      IOUtils.closeNoThrow(is);
    }
  }

  @Override
  @NativeAccess
  public final ByteBuffer getRawResource(String resourceID, int[] sizeOut) {
    // An unknown name resolves to 0, which openRawResource rejects with
    // Resources.NotFoundException. That exception propagates unwrapped, because only IOException
    // is caught here.
    int resId = getRawResId(resourceID);
    InputStream is = null;
    try {
      is = getResources().openRawResource(resId);
      ByteBuffer out = getLocalBufferOfSize(is.available());

      BufferUtils.streamToBuffer(is, copy_buffer.get(), out);
      ((Buffer) out).flip();
      sizeOut[0] = out.limit();
      return out;
    } catch (IOException ioe) {
      throw new RuntimeException(ioe);
    } finally {
      IOUtils.closeNoThrow(is);
    }
  }

  @Override
  @ThreadRestricted("Renderer")
  @NativeAccess
  public final String getRawStringResource(String stringId) {
    int resId = getRawResId(stringId);
    InputStream is = null;
    try {
      is = getResources().openRawResource(resId);
      byte[] buffBytes = BufferUtils.streamToBytes(is, copy_buffer.get());
      // The bytes are decoded with the platform default charset.
      String buffString = new String(buffBytes);
      return buffString;
    } catch (IOException ioe) {
      throw new RuntimeException(ioe);
    } finally {
      IOUtils.closeNoThrow(is);
    }
  }

  @NativeAccess
  public final int getRawResId(String name) {
    Resources resources = getResources();
    // Resources.getIdentifier looks the name up among this package's raw resources and returns 0
    // when nothing matches.
    int id = resources.getIdentifier(name, "raw", mContext.getPackageName());
    return id;
  }

  @Override
  @NativeAccess
  public final boolean isAcosDevice() {
    return mConfig.isAcosDevice;
  }

  @Override
  public MapProjector getProjector() {
    return mProjector;
  }

  @Override
  @NativeAccess
  public final void wtf(String error) {
    MapsLog.wtf(TAG, error);
  }

  /**
   * Returns the context this service was created with.
   */
  @Override
  public Context getContext() {
    return mContext;
  }

  /**
   * Broadcast receiver to inspect the incoming connectivity broadcasts and extract network state
   */
  public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      // Initialize network event
      final MutableNotification networkNote = new MutableNotification("APP_NETWORK_SWITCH");

      // Get the current state
      NetworkInspector.NetworkState currentState = mNetworkInspector.getNetworkState();

      // Now we will check if we are connected to a network
      if(currentState.equals(NetworkInspector.NetworkState.CONNECTED)) {
        // If we are not totally offline, we found a network
        networkNote.setDictionaryValue("status", "on");
        // This can be either the wifi or the cellular network.
        networkNote.setDictionaryValue("wifi",
            getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ? "true" : "false");
      } else {
        // If we are completely offline, we didn't find a network
        networkNote.setDictionaryValue("status", "off");
      }

      // Send a network switch event
      getNotificationCenter().postNotification(networkNote);
      // The wifi flag is sent only with status on. An offline note carries status alone.
      networkNote.release();
    }

  }

  /**
   * Each instance owns one hold on mTilesetLock from construction until end. ReentrantLock
   * requires end to be called on the creating thread, and calling it a second time throws
   * IllegalMonitorStateException once the hold is gone.
   */
  private class TilesetTransactionImpl implements TilesetTransaction {
    private boolean mEnded = false;

    public TilesetTransactionImpl() {
      mTilesetLock.lock();
    }

    @Override
    public MapDescriptorContainer loadTileset() {
      // After end, the lock is no longer held, so loading is refused instead of running unguarded.
      if (mEnded) {
        throw new IllegalStateException("TilesetTransaction already ended");
      }

      return loadTilesetInternal();
    }

    @Override
    public void end() {
      mEnded = true;
      mTilesetLock.unlock();
    }

  }
}
