package com.amazon.geo.client.renderer;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class MapServiceImpl extends ApplicationComponentBase implements MapService,
		BridgeNativeAccess, VersioningComponent.TilesetListener {
	private static final boolean DEBUG = true;
	private static final String TAG = MapsLog.getTag(MapServiceImpl.class);

	/** Name of PO Box local to this process where application code receives
	 * notifications from the Maps Native System. */
	private static final String NOTIFICATION_PO_BOX_NAME = "po_box_app_notification_center";

	/** Name of PO Box local to this process where Maps Native System receives
	 * notifications from the application code. */
	private static final String NOTIFICATION_SENDER_NAME = "app_notification_sender_UI";

	public static final long NOTIFICATION_DISTRIBUTION_PERIOD_MILLIS = 16;

	/** Global PO Box through which all components code can talk. */
	private static final String POST_OFFICE_NAME = "global_post_office";
	private static final String NATIVE_KEY_PREFIX_AMAZON_TILES = "amz";
	private static final String NATIVE_KEY_PREFIX_NOKIA_SATELLITE = "nok";
	private static final String NATIVE_KEY_PREFIX_OSM = "osm";
	private static final String NATIVE_KEY_PREFIX_TRAFFIC = "tfc";

	private final MapProjector mProjector;
	private final MapDescriptorFactory mMapDescriptorFactory;
	NativeSystemBridgeConfig mConfig;
	private final Object mMapDescriptorLock = new Object();
	private final List<MapDescriptorListener> mMapDescriptorListeners =
			new ArrayList<MapDescriptorListener>();
	private final PostOffice mPostOffice;
	private final NotificationSender mNotificationSender;
	private final NotificationReceiver mNotificationReceiver;
	private final NotificationCenter mNotificationCenter;
	private final KeyManager mKeyManager;

	private final Context mContext;

	/**
	 * only one native map descriptor will ever be active on the C++ side of
	 * things the Java side generates map descriptors on-demand and stores the
	 * last-used one here
	 */
	private MapDescriptor mLoadedMapDescriptor;

	private volatile MapDescriptorContainer mMapDescriptorContainer;

	/** Held for the whole lifetime of a TilesetTransaction. */
	private final ReentrantLock mTilesetLock = new ReentrantLock();
	private KeyErrorHandler mKeyErrorHandler;

	public MapServiceImpl(Context context, NativeSystemBridgeConfig config,
	        VersioningHelper.VersioningHelperConfig versioningHelperConfig,
	        VersioningComponent.TilesetVersioningConfig tilesetConfig,
	        VersioningComponent.VersioningKnobConfig knobConfig,
	        VersioningComponent.ManifestDownloadConfig manifestConfig,
	        MapDescriptorFactory mapDescriptorFactory) {
		super(context);

		// Register the bridge and versioning interface, against which we want
		// people to code rather than against our implementation. This is just
		// a convenience for other components to get hold of those interfaces.
		ComponentRegistry registry = Components.required(context, ComponentRegistry.class);
		Components.register(registry, BridgeNativeAccess.class, this);
		Components.register(registry, VersioningComponent.class, new VersioningComponent(context,
		        versioningHelperConfig, tilesetConfig, knobConfig, manifestConfig));

		mConfig = config;

		mContext = context;
		mPostOffice = new PostOffice(POST_OFFICE_NAME);

		mMapDescriptorFactory = mapDescriptorFactory;

		mNotificationSender = new NotificationSender(mPostOffice, NOTIFICATION_SENDER_NAME, "",
		        NOTIFICATION_PO_BOX_NAME);

		mNotificationReceiver = new NotificationReceiver(mPostOffice, NOTIFICATION_PO_BOX_NAME, "");

		mNotificationCenter = new NotificationCenterPolaris(mNotificationSender,
		        mNotificationReceiver);

		// The distributor is not stored. It moves notifications between sender and receiver every
		// 16 ms on the handler.
		new PeriodicNotificationDistributor(mNotificationSender, mNotificationReceiver,
		        HandlerComponent.from(mContext), NOTIFICATION_DISTRIBUTION_PERIOD_MILLIS);

		mProjector = new GeographicProjector(config.worldHeadersLength,
		        config.worldHeadersScaleFactor, config.worldHeadersOriginEasting,
		        config.worldHeadersOriginNorthing);

		// The native application is created before the downloader is initialised, and before
		// posted-notification callbacks are enabled on the sender.
		NativeBridge.createNativeMapApplication(this, mPostOffice, mNotificationSender,
		        mNotificationReceiver, config.requestTilesKeys, config.requestSatelliteKeys,
		        config.requestTrafficKeys);

		NativeBridge.initNativeMapApplicationDownloader();

		mNotificationSender.setEnableNotificationPostedCallback(true);

		mKeyManager = Components.required(mContext, KeyManager.class);
	}

	/** get active network info, or null if not connected */
	@NativeAccess
	@Override
	public NetworkInfo getNetworkInfo() {
		ConnectivityManager manager = Components.optional(mContext, ConnectivityManager.class);
		if (manager == null) {
			return null;
		}
		return manager.getActiveNetworkInfo();
	}

	@NativeAccess
	@Override
	public int getMobileNetworkType() {
		TelephonyManager tm = Components.optional(mContext, TelephonyManager.class);
		if (tm == null) {
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
		return tm.getNetworkType();
	}

	/** get an instance of the native notification center, perhaps this should be
	 * done via the component system instead of an accessor method */
	@Override
	public NotificationCenter getNotificationCenter() {
		return mNotificationCenter;
	}

	@Override
	public boolean hasKeys() {
		/** we can't verify keys before we've loaded the tileset, since the
		 * tile keys are tied to specific tileset versions */
		if (mLoadedMapDescriptor == null) {
			MapsLog.info(TAG, "hasKeys called before tileset has loaded");
			return false;
		}

		// This performs a full key fetch, not just a check. Keys count as present when updateKeys
		// returns non-null.
		return updateKeys(mLoadedMapDescriptor.getVersion().toString()) != null;
	}

	@NativeAccess
	@Override
	public ByteBuffer updateKeys(String amazonTilesVersion) {
		if (mKeyManager == null) {
			/** this has never been tested, but the goal is to make sure no one
			 * tries to connect to the map system before we're regsitered in on
			 * the native side */

			MapsLog.info(TAG, "updateKeys called before we had attached " +
					"to the native system.");
			return null;
		}

		if (mLoadedMapDescriptor == null) {
			MapsLog.info(TAG, "updateKeys called before tileset has loaded");
			return null;
		}

		String nokiaSatelliteSecurityVersion = mConfig.satelliteSecurityVersion;
		String trafficVersion = mConfig.trafficSecurityVersion;
		String osmVersion = mConfig.osmSecurityVersion;
		String amazonTilesCloudfrontSecurityVersion = mConfig.tilesCloudfrontSecurityVersion;
		String trafficCloudfrontSecurityVersion = mConfig.trafficCloudfrontSecurityVersion;

		boolean requestTilesKeys = mConfig.requestTilesKeys;
		boolean requestSatelliteKeys = mConfig.requestSatelliteKeys;
		boolean requestTrafficKeys = mConfig.requestTrafficKeys;
		boolean requestOSMKeys = mConfig.requestOSMKeys;

		if (DEBUG) {
			MapsLog.debug(TAG, DEBUG, "UpdateKeys invoked",
			        new Object[] { "version", amazonTilesVersion });
		}

		Map<String, String> keyMap = null;

		Map<String, String> nativeKeyPrefixes = new HashMap<String, String>(
		        3);

		// Amazon tiles
		nativeKeyPrefixes.put(KeySetName.AmazonTilesCloudfront.getResourceName(),
		        NATIVE_KEY_PREFIX_AMAZON_TILES);
		nativeKeyPrefixes.put(KeySetName.AmazonTilesContent.getResourceName(),
		        NATIVE_KEY_PREFIX_AMAZON_TILES);

		// Nokia satellite
		nativeKeyPrefixes.put(KeySetName.NokiaSatellite.getResourceName(),
		        NATIVE_KEY_PREFIX_NOKIA_SATELLITE);

		// Traffic
		nativeKeyPrefixes.put(KeySetName.TrafficCloudfront.getResourceName(),
		        NATIVE_KEY_PREFIX_TRAFFIC);
		nativeKeyPrefixes.put(KeySetName.TrafficContent.getResourceName(),
		        NATIVE_KEY_PREFIX_TRAFFIC);

		// OSM
		nativeKeyPrefixes.put(KeySetName.OSMJapanTilesContent.getResourceName(),
		        NATIVE_KEY_PREFIX_OSM);

		List<KeySetID> requestedKeySets = new ArrayList<KeySetID>(3);
		// Tile keys are not requested when the dynamic tile server is enabled
		if (!mLoadedMapDescriptor.isDynamicServerEnabled()) {
			// only request those keys if explicitly required
			if ( requestTilesKeys ) {
				if (DEBUG) {
					MapsLog.debug(TAG, "requesting tile keys update");
				}
				requestedKeySets.add(new KeySetID(
				        KeySetName.AmazonTilesCloudfront.getResourceName(),
				        amazonTilesCloudfrontSecurityVersion));
				// The content key set is versioned by the tileset version passed in, while the
				// Cloudfront set uses the configured security version.
				requestedKeySets.add(new KeySetID(
				        KeySetName.AmazonTilesContent.getResourceName(), amazonTilesVersion));
			}
		}
		if ( requestSatelliteKeys ) {
			if (DEBUG) {
				MapsLog.debug(TAG, "requesting satellite keys update");
			}
			requestedKeySets.add(new KeySetID(
			        KeySetName.NokiaSatellite.getResourceName(), nokiaSatelliteSecurityVersion));
		}
		if ( requestTrafficKeys ) {
			if (DEBUG) {
				MapsLog.debug(TAG, "requesting traffic keys update");
			}
			requestedKeySets.add(new KeySetID(
			        KeySetName.TrafficCloudfront.getResourceName(), trafficCloudfrontSecurityVersion));
			requestedKeySets.add(new KeySetID(
			        KeySetName.TrafficContent.getResourceName(), trafficVersion));
		}
		if ( requestOSMKeys ) {
			if (DEBUG) {
				MapsLog.debug(TAG, "requesting OSM keys update");
			}
			requestedKeySets.add(new KeySetID(
			        KeySetName.OSMJapanTilesContent.getResourceName(), osmVersion));
		}

		List<KeySetClient> keySets = mKeyManager.getKeySets(requestedKeySets);
		if (keySets == null) {
			return null;
		}

		keyMap = new HashMap<String, String>();

		// mapping the KeyManager output to the key format expected by jni
		for (KeySetClient ks : keySets) {
			String name = ks.getKeySetID().getName();
			// A key set whose name is not in nativeKeyPrefixes gets a null prefix.
			String prefix = nativeKeyPrefixes.get(name);

			//No prefix is not a fatal error
			//We can continue to work with just the data we have.
			putKeySetInMap(prefix, ks, keyMap);
		}

		// An empty map is turned into null so native receives null rather than a zero-length
		// buffer, the same result as a failed fetch.
		if (keyMap.isEmpty()) {
			keyMap = null;
		}
		return getByteBufferFromMap(keyMap);
	}

	@Override
	public void requestOSMKeys() {
		// Only the first call flips the flag and posts APP_REQUEST_NEW_KEYS. Later calls do
		// nothing, and the flag is never cleared here.
		if (!mConfig.requestOSMKeys) {
			mConfig.requestOSMKeys = true;
			MutableNotification note = new MutableNotification("APP_REQUEST_NEW_KEYS");
			note.setDictionaryValue("requestOSMKeys", "1");
			mNotificationCenter.postNotification(note);
			note.release();
		}
	}

	private static void putKeySetInMap(String prefix, KeySetClient keySet,
	        Map<String, String> keySetMap) {
		// Only traffic and OSM key names get prefixed. Amazon tile and satellite keys go in under
		// their own names.
		putKeySetInMap(prefix, keySet, keySetMap,
		        NATIVE_KEY_PREFIX_TRAFFIC.equals(prefix) || NATIVE_KEY_PREFIX_OSM.equals(prefix));
	}

	/** converts a small amount of interesting data in KeySetClient into a plain string:string
	 * map to bring it across jni */
	private static void putKeySetInMap(String prefix, KeySetClient keySet,
	        Map<String, String> keySetMap,
	        boolean putKeyNamesWithPrefix) {

		keySetMap.put(prefix + "_version", keySet.getKeySetID().getVersion());
		long expirationTTL = keySet.getExpiration();
		// getExpiration() is divided by 1000 with integer truncation. For example 90500 becomes
		// "90", the value sent across JNI.
		expirationTTL = expirationTTL / 1000;
		String ttl = Long.toString(expirationTTL);
		keySetMap.put(prefix + "_expirationTTL", ttl);

		if (putKeyNamesWithPrefix) {
			// traffic and OSM key names get the prefix prepended
			for (KeyID kid : keySet.getKeyList()) {
				keySetMap.put(prefix + "_" + kid.getName(), kid.getValue());
			}
		} else {
			// other key sets keep their key names as they are
			for (KeyID kid : keySet.getKeyList()) {
				keySetMap.put(kid.getName(), kid.getValue());
			}
		}
	}

	private final KeySetName[] keySetIds = KeySetName.values();

	/** called out of the native layer to force key updates when certain critical
	 * errors occur
	 *
	 * @param keySetId
	 *            index into {@link KeySetName#values()} of the key set that failed */
	@NativeAccess
	@Override
	public void notifyKeyError(int keySetId, String version) {
		// this means that this method was invoked before someone attached the
		// map system host to the native system, this has never been tested but
		// it should be pretty clear that we can't really handle that situation
		// well
		if (mKeyManager == null) {
			throw new IllegalStateException("Invoked too soon." +
			        " Must be attached to a native bridge first.");
		}
		// For satellite, OSM and traffic content, the configured security version replaces the
		// version passed from native. Every other key set is reported with the version native
		// supplied.
		switch (keySetIds[keySetId]) {
		case NokiaSatellite:
			version = mConfig.satelliteSecurityVersion;
			break;
		case OSMJapanTilesContent:
			version = mConfig.osmSecurityVersion;
			break;
		case TrafficContent:
			version = mConfig.trafficSecurityVersion;
			break;
		default:
			break;
		}
		mKeyManager.notifyKeySetError(
		        new KeySetID(keySetIds[keySetId].getResourceName(), version));
		// The field is read once so a concurrent setKeyErrorHandler(null) cannot clear it between
		// the null check and the call.
		KeyErrorHandler handler = mKeyErrorHandler;
		if (handler != null) {
			handler.notifyKeyError();
		}
	}

	@Override
	public void setKeyErrorHandler(KeyErrorHandler handler) {
		mKeyErrorHandler = handler;
	}

	@Override
	public PostOffice getPostOffice() {
		return mPostOffice;
	}

	/** notification of a disk error, sent from the native layer */
	@NativeAccess
	@Override
	public void notifyDiskError(int errorCode) {
		MapsLog.info(TAG, "Recieved disk error:" + errorCode + " from the native system.");
	}

	@Override
	public boolean isTilesetLoaded() {
		return mLoadedMapDescriptor != null;
	}


	/**
	 * mMapDescriptorContainer is volatile, which makes the double-checked lock valid. The first
	 * caller builds the container under mMapDescriptorLock and later callers skip the lock.
	 */
	@Override
	public MapDescriptorContainer getMapDescriptorContainer() {
		// We are using double-checked locking here, so we need a local variable to
		// avoid reading mMapDescriptorContainer twice and getting different values.
		MapDescriptorContainer container = mMapDescriptorContainer;

		if (container == null) {
			synchronized (mMapDescriptorLock) {
				// Need to check again in case another thread got there first.
				container = mMapDescriptorContainer;

				if (container == null) {
					// First access: build the map descriptor from versioning.
					resetMapDescriptorUsingVersioning();

					container = mMapDescriptorContainer;

					// If the new location is now on new directories we need to queue
					// all the old ones for deletion
					if (container.areNewDirectories()) {
						container.queueDeleteAllButDataDirectory();
					}
				}
			}
		}
		return container;
	}

	@Override
	public void addMapDescriptorListener(MapDescriptorListener listener) {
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

	/** Replaces the current map descriptor container with one built from versioning. */
	private void resetMapDescriptorUsingVersioning() {
		VersioningComponent versioning = Components.required(this, VersioningComponent.class);
		MapDescriptorContainer newMapDescriptorContainer =
		    new MapDescriptorContainer(this,
		        mMapDescriptorFactory.create(getContext(), versioning));
		MapsLog.info(TAG, "Versioning: reset map descriptor, current [" + mMapDescriptorContainer
		        + "], new [" + newMapDescriptorContainer + "]");

		mMapDescriptorContainer = newMapDescriptorContainer;

		// When using the dummy tileset, register to receive the real tileset
		// once it becomes available.
		if (mMapDescriptorContainer.getMapDescriptor().isDummyTileset()) {
			versioning.addTilesetListener(this);
			MapsLog.info(TAG, "Versioning: using dummy tileset, "
			        + "registered to receive valid tileset when available");
		}
	}

	/**
	 * The container is swapped under the lock, but listeners are called outside it with the
	 * captured container. This means a listener can call back into getMapDescriptorContainer
	 * without blocking.
	 */
	@Override
	public void onNewTilesetAvailable(Tileset tileset) {
		MapDescriptorContainer newMapDescriptorContainer;
		synchronized (mMapDescriptorLock) {
			resetMapDescriptorUsingVersioning();
			newMapDescriptorContainer =
			        mMapDescriptorContainer;
		}
		// Tell listeners about the new map descriptor
		for (MapDescriptorListener listener : mMapDescriptorListeners) {
			listener.onNewMapDescriptorAvailable(newMapDescriptorContainer);
		}
	}

	/** Called by the transaction. */
	private MapDescriptorContainer loadTilesetInternal() {
		MapDescriptorContainer mapDescriptorContainer = mMapDescriptorContainer;
		MapDescriptor mapDescriptor = mapDescriptorContainer.getMapDescriptor();
		if (mLoadedMapDescriptor == null ||
				!mLoadedMapDescriptor.getTileSetId().equals(mapDescriptor.getTileSetId())) {
			// set new tileset version
			final DisplayMetrics metrics = getResources().getDisplayMetrics();
			// The scale factor is the larger device dpi divided by the tileset's PPI. For example,
			// xdpi 320 against a 160 PPI tileset gives 2.0.
			final float devicePPI = Math.max(metrics.xdpi, metrics.ydpi);
			final float tilesetPPI = mapDescriptor.getActualPPIForTileset();
			final float runtimePPIScaleFactor =
					devicePPI / tilesetPPI;

			// keep a reference to the map descriptor around
			mLoadedMapDescriptor = mapDescriptor;

			// fire off the map descriptor peer
			NativeBridge.loadTilesetPeer(mapDescriptor,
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

			// set the normalizer zone to the loaded tileset
			Normalizer.setZone(mapDescriptor);
		}
		return mapDescriptorContainer;
	}

	private String getAppVersion() {
		String version = "";
		VersionInfo versionInfo = Components.optional(this, VersionInfo.class);
		if (versionInfo != null) {
			version = versionInfo.getName();
		}
		// An empty or missing version name is replaced by a fixed placeholder, so native always
		// receives a non-empty string.
		if(version.equals("")) {
			version = "0.0.0-0-0_000";
		}
		return version;
	}

	/** @return a component callbacks handler that forwards memory and configuration
	 *         events as notifications */
	@Override
	public ComponentCallbacks2 getComponentCallbacks() {
		return new ComponentCallbacks2Adapter() {

			@Override
			public void onLowMemory() {
				MutableNotification lowMemoryNotification =
						new MutableNotification("APP_LOW_MEMORY_WARNING");
				mNotificationCenter.postNotification(lowMemoryNotification);
				lowMemoryNotification.release();
			}

			@Override
			public void onTrimMemory(int level) {
				MutableNotification lowMemoryNotification =
						new MutableNotification("APP_TRIM_MEMORY");
				// The trim level goes to native as a decimal string under the "level" key.
				lowMemoryNotification.setDictionaryValue("level", String.valueOf(level));
				mNotificationCenter.postNotification(lowMemoryNotification);
				lowMemoryNotification.release();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				MutableNotification configChangeNotification =
						new MutableNotification("APP_CONFIG_CHANGE");
				mNotificationCenter.postNotification(configChangeNotification);
				configChangeNotification.release();
			}
		};
	}

	@Override
	@NativeAccess
	public final void setCurrentThreadPriority(int priority) {
		android.os.Process.setThreadPriority(priority);
	}

	@Override
	@NativeAccess
	public final ByteBuffer getNativeKnobs(String vendor, String renderer, boolean lowMemory) {
		return getByteBufferFromMap(mConfig.loadNativeKnobs(getResources(), vendor, renderer, lowMemory));
	}

	@Override
	@NativeAccess
	public final ByteBuffer getDownloadKnobs(){
		return getByteBufferFromMap(mConfig.loadDownloadKnobs(getResources()));
	}

	// Dumb flattening of string map to string buffer
	@SuppressWarnings("boxing")
	public static final ByteBuffer getByteBufferFromMap(Map<String, String> map) {
		if (map == null) {
			return null;
		}

		int kvSize = 0;
		for (Map.Entry<String, String> kv : map.entrySet()) {
			kvSize += BufferUtils.sizeOfStringUTF8NullTerm(kv.getKey());
			kvSize += BufferUtils.sizeOfStringUTF8NullTerm(kv.getValue());
		}

		// The buffer is sized exactly from the first pass. Writing anything beyond those entries
		// would overflow it.
		ByteBuffer byteBuffer = BufferUtils.createByteBuffer(kvSize);

		for (Map.Entry<String, String> kv : map.entrySet()) {
			BufferUtils.putStringUTF8NullTerm(kv.getKey(), byteBuffer);
			BufferUtils.putStringUTF8NullTerm(kv.getValue(), byteBuffer);
		}

		return byteBuffer;
	}

	@Override
	@NativeAccess
	public final ByteBuffer getTextureAssetRGBA8888(String path, int[] widthOut, int[] heightOut) {
		return ImageUtils.getTextureAssetRGBA8888(path, mContext, widthOut, heightOut);
	}

	@NativeAccess
	public final ByteBuffer getTextureAssetByIdRGBA8888(int resource_id, int[] widthOut,
	        int[] heightOut) {
		return ImageUtils.getTextureAssetRGBA8888(resource_id, mContext, widthOut, heightOut);
	}

	@Override
	@NativeAccess
	public final ByteBuffer getAssetList(String root) {
		InputStream digestStream = null;
		BufferedReader digestReader = null;
		try {
			List<String> assets = new ArrayList<String>();

			String digestPath = root + "/digest.txt";

			try {
				digestStream = mContext.getAssets().open(digestPath);
			} catch (FileNotFoundException fnf) {
				MapsLog.warn(TAG, "No digest file found for assets at path [" + digestPath
				        + "] -- assets will not be preloaded");
				digestStream = null;
			}

			if (digestStream != null) {
				digestReader = new BufferedReader(new InputStreamReader(digestStream));
				String line = null;
				while ((line = digestReader.readLine()) != null) {
					assets.add(line);
				}
			}

			int size = 0;
			for (String asset : assets) {
				size += BufferUtils.sizeOfStringUTF8NullTerm(asset);
			}

			ByteBuffer buffer = BufferUtils.createByteBuffer(size);

			for (String asset : assets) {
				BufferUtils.putStringUTF8NullTerm(asset, buffer);
			}

			return buffer;
		} catch (IOException e) {
			MapsLog.error(TAG, "IO exception reading assets list at path [" + root + "]", e);
			throw new RuntimeException(e);
		} catch (Exception e) {
			MapsLog.error(TAG, "Exception reading assets list at path [" + root + "]", e);
			throw new RuntimeException(e);
		} finally {
			// Only the stream is closed. The reader wraps that same stream, so closing the stream
			// releases it.
			IOUtils.closeNoThrow(digestStream);
		}
	}

	// initial size of the per-thread buffer used to hand assets to the native side
	private final static int ASSET_READ_BUFFER_INITIAL_SIZE = 350401;

	private final ThreadLocal<byte[]> copy_buffer = new ThreadLocal<byte[]>() {
		@Override
		protected byte[] initialValue() {
			return new byte[4 * 1024];
		};
	};

	private final ThreadLocal<ByteBuffer> jniTransferBuffer = new ThreadLocal<ByteBuffer>() {
		@Override
		protected ByteBuffer initialValue() {
			return ByteBuffer.allocateDirect(ASSET_READ_BUFFER_INITIAL_SIZE);
		};
	};

	/**
	 * Returns this thread's reusable direct buffer, rewound to position 0, or a new direct buffer
	 * of exactly size bytes when the cached one is too small. The new buffer replaces the cached
	 * one, so the cache only ever grows. Callers share the buffer: the next call on the same
	 * thread overwrites what an earlier caller got.
	 */
	private ByteBuffer getLocalBufferOfSize(int size) {
		ByteBuffer localBuffer = jniTransferBuffer.get();
		localBuffer.rewind();
		if (localBuffer.remaining() < size) {
			ByteBuffer newBuffer = ByteBuffer.allocateDirect(size);
			jniTransferBuffer.set(newBuffer);
			localBuffer = newBuffer;
		}
		return localBuffer;
	}

	@Override
	@NativeAccess
	public final ByteBuffer getRawAsset(String path, int[] sizeOut) {
		InputStream in = null;
		try {
			in = mContext.getAssets().open(path);
			// in.available() is taken as the full asset length. The shared buffer is sized from it
			// before any byte is read.
			final ByteBuffer bfr = getLocalBufferOfSize(in.available());
			BufferUtils.streamToBuffer(in, copy_buffer.get(), bfr);
			// flip() sets limit to the number of bytes written and position to 0, so sizeOut[0]
			// holds the byte count of the asset. The rest of the shared buffer past that limit is
			// stale.
			bfr.flip();
			sizeOut[0] = bfr.limit();
			return bfr;
		} catch (IOException e) {
			MapsLog.error(TAG, "IO exception reading asset [" + path + "]", e);
			throw new RuntimeException(e);
		} catch (Exception e) {
			MapsLog.error(TAG, "Exception reading asset [" + path + "]", e);
			throw new RuntimeException(e);
		} finally {
			IOUtils.closeNoThrow(in);
		}
	}

	@Override
	@NativeAccess
	public final ByteBuffer getRawResource(String resource_id, int[] sizeOut) {
		final int id = getRawResId(resource_id);
		InputStream in = null;
		try {
			in = getResources().openRawResource(id);
			final ByteBuffer bfr = getLocalBufferOfSize(in.available());
			BufferUtils.streamToBuffer(in, copy_buffer.get(), bfr);
			bfr.flip();
			sizeOut[0] = bfr.limit();
			return bfr;
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			IOUtils.closeNoThrow(in);
		}
	}

	/** Reads a raw resource and returns its content as a string. */
	@ThreadRestricted("Renderer")
	@Override
	@NativeAccess
	public final String getRawStringResource(String resource_id) {
		final int id = getRawResId(resource_id);
		InputStream in = null;
		try {
			in = getResources().openRawResource(id);
			// The bytes are decoded with the platform default charset.
			byte[] buff = BufferUtils.streamToBytes(in, copy_buffer.get());
			return new String(buff);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			IOUtils.closeNoThrow(in);
		}
	}

	@NativeAccess
	public final int getRawResId(String resource_id) {
		// Returns 0 when no raw resource of that name exists in this package.
		int id =
		        getResources().getIdentifier(resource_id, "raw",
		                mContext.getPackageName());
		return id;
	}

	@NativeAccess
	@Override
	public final boolean isAcosDevice() {
		return mConfig.isAcosDevice;
	}

	@Override
	public MapProjector getProjector() {
		return mProjector;
	}

	@NativeAccess
	@Override
	public final void wtf(String message) {
		MapsLog.wtf(TAG, message);
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	/**
	 * The lock is taken when the transaction is constructed and released by end(). Because
	 * mTilesetLock is reentrant and owner-bound, end() must run on the thread that started the
	 * transaction, and each transaction must be ended exactly once.
	 */
	private class TilesetTransactionImpl implements TilesetTransaction {

		private boolean mEnded = false;

		public TilesetTransactionImpl() {
			mTilesetLock.lock();
		}

		@Override
		public MapDescriptorContainer loadTileset() {
			// After end() the lock is no longer held, so loading would run unguarded. That is why
			// it throws instead.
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
	};

}
