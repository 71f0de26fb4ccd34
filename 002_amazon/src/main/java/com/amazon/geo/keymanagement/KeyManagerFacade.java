package com.amazon.geo.keymanagement;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.geo.keymanagement.cache.KeySetCache;
import com.amazon.geo.keymanagement.cache.KeySetCacheEntry;
import com.amazon.geo.keymanagement.configuration.ConfigurationManager;
import com.amazon.geo.keymanagement.coral.GetKeysV2Input;
import com.amazon.geo.keymanagement.coral.GetKeysV2Output;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementException;
import com.amazon.geo.keymanagement.coral.NotifyKeysErrorV2Input;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricEvent;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetrics;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricsFactory;
import com.amazon.geo.keymanagement.remote.MapsKeyManagementService;
import com.amazon.geo.keymanagement.remote.MapsKeyManagementServiceUnauthenticated;
import com.amazon.geo.keymanagement.remote.Translator;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.keymanagement.util.KMLogger;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is an implementation for the Maps Key Management service.
 *
 * <p>
 * Several steps need to take place before keys can be returned to the caller.
 * These steps are outlined below:
 * <ol>
 * <li>Validate method arguments</li>
 * <li>Detect and prevent clients that have been selected for dynamic
 * disablement from using the service. See {@link ConfigurationManager} for
 * details.</li>
 * <li>Package Signature Lookup - We need to know the package name and signature
 * hash of the application making the request.</li>
 * <li>Cache Lookup - Keys are returned from cache if a cached entry matches the
 * app version and signature and has not expired.</li>
 * <li>Remote Key Fetch - Keysets that could not be served from cache are
 * fetched from the backend and stored in the cache.</li>
 * <li>Return Key - The combined keysets are translated and returned to the
 * client.</li>
 * </ol>
 * </p>
 */
public final class KeyManagerFacade {
	/** The name of this class. **/
	private static final String TAG = "KeyManagerFacade";

	/** Used to look up application signatures. */
	private final PackageValidator mPackageValidator;

	/** Used to save and restore keys. */
	private final KeySetCache mKeySetCache;

	/** The remote service that will give us the keys on cache miss. */
	private final MapsKeyManagementService mKeyService;

	/** Used to issue notifications of errors in an asynchronous manner. */
	private final ExecutorService mMkmExecutorService;

	/** The configuration manager used by this key manager. */
	private final ConfigurationManager mConfigManager;

	/**
	 * Constructor used for dependency injection during factory object
	 * creation.
	 *
	 * @param packageValidator
	 *            Used to lookup data about calling packages.
	 * @param keyCache
	 *            Used to save and restore keys.
	 * @param keyService
	 *            The remote service that will give us the keys on cache miss.
	 * @param configManager
	 *            The configuration manager used by this object.
	 */
	KeyManagerFacade(final PackageValidator packageValidator,
			final KeySetCache keyCache,
			final MapsKeyManagementService keyService,
			final ConfigurationManager configManager) {
		ArgsValidator.checkNotNull(packageValidator);
		ArgsValidator.checkNotNull(keyCache);
		ArgsValidator.checkNotNull(keyService);
		ArgsValidator.checkNotNull(configManager);
		mPackageValidator = packageValidator;
		mKeyService = keyService;
		mKeySetCache = keyCache;
		mConfigManager = configManager;
		// A single worker thread runs remote error notifications one at a time, in submission
		// order, off the caller's thread. Nothing in this class shuts it down, including close().
		mMkmExecutorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * @param context
	 *            The current application context.
	 * @return A new key manager facade object.
	 */
	static KeyManagerFacade createNewInstance(final Context context) {
		// The cache is built from the context as given. KeyManagerLocal instead passes a cache
		// built from the application context.
		return createNewInstance(context, new KeySetCache(context));
	}

	/**
	 * @param context
	 *            The current application context.
	 * @param keyCache
	 *            The cache to which this factory will provide a key manager.
	 * @return A new key manager facade object.
	 */
	static KeyManagerFacade createNewInstance(final Context context,
			final KeySetCache keyCache) {
		ArgsValidator.checkNotNull(context);
		final ConfigurationManager configManager = ConfigurationManager
				.createConfigurationManager(context);
		// Validation of the context happens before the configuration manager is created from it,
		// so a null context fails here with a clear argument error.
		return createNewInstance(context, keyCache, configManager);
	}

	/**
	 * Creates an instance of the KeyManagerFacade.
	 *
	 * @param context
	 *            The current application context.
	 * @param configManager
	 *            The configuration manager used by this client.
	 * @return A new key manager facade object.
	 */
	static KeyManagerFacade createNewInstance(final Context context,
			final ConfigurationManager configManager) {
		return createNewInstance(context, new KeySetCache(context),
				configManager);
	}

	/**
	 * Creates an instance of the KeyManagerFacade.
	 *
	 * @param context
	 *            The current application context.
	 * @param keyCache
	 *            The cache to which this factory will provide a key manager.
	 * @param configManager
	 *            The config manager used by this client.
	 * @return A new key manager facade object.
	 */
	private static KeyManagerFacade createNewInstance(final Context context,
			final KeySetCache keyCache, final ConfigurationManager configManager) {
		ArgsValidator.checkNotNull(context);
		// The package validator and the unauthenticated remote service are both built here. Only
		// the cache and the configuration manager can be supplied by the callers.
		return new KeyManagerFacade(PackageValidator.createNewInstance(context),
				keyCache, new MapsKeyManagementServiceUnauthenticated(context,
						configManager),
				configManager);
	}

	/**
	 * This method will fetch keys either from cache or remote depending on
	 * whether the cached key is usable.
	 *
	 * @param packageName
	 *            The name of the package (apk) making the request.
	 * @param appVersion
	 *            The version of the app making the request.
	 * @param requestedKeySets
	 *            The keysets to retrieve
	 * @param allowNoAccount
	 *            A boolean indicating whether client is running without
	 *            accounts.
	 * @param metricEvent
	 *            The key manager metric event.
	 * @return A list of {@link KeySetClient} objects requested by the user, or
	 *         an empty list if key fetching is disabled.
	 */
	public synchronized List<KeySetClient> getKeySets(final String packageName,
			final int appVersion, final List<KeySetID> requestedKeySets,
			final boolean allowNoAccount, final KeyManagerMetricEvent metricEvent) {
		// Validate all inputs
		ArgsValidator.checkStringNotNullOrEmpty(packageName, "packageName");
		// A null or empty list is rejected before any cache or remote work, so every later step
		// may assume at least one requested keyset.
		ArgsValidator.checkNotNull(requestedKeySets, "requestedKeySets");
		ArgsValidator.check(!requestedKeySets.isEmpty(),
				"Empty keyset requested");
		ArgsValidator.checkNotNull(metricEvent, "metricEvent");

		final List<KeySetClient> resultKeySets;
		// Stop fetching keys if the client has been selected for
		// disablement.
		if (mConfigManager.isKeyFetchDisabled(allowNoAccount)) {
			// While key fetch is disabled, the call returns an empty list. It does not throw, and
			// it reads neither the cache nor the remote service.
			KMLogger.devError(
					KMLogger.ErrorCode.KEY_401,
					"Amazon Maps is currently disabled for devices sold in this marketplace or country of residence",
					"", packageName);
			resultKeySets = new ArrayList<KeySetClient>();
		} else {
			// The signature is looked up before the cache read because cache entries only match
			// for the same package and signature. A failed lookup throws IllegalStateException and
			// ends the call.
			final String signature = getPackageSignature(packageName);
			final Map<String, List<KeySetCacheEntry>> cacheMap = mKeySetCache
					.getKeySetEntryList(packageName, signature,
							requestedKeySets);

			/*
			 * Keys that we were able to validate from cache. We use a map so we
			 * can merge with anything fetched from remote. If a keySetName is
			 * in this map, then the entry is valid, not expired, and can be
			 * returned from cache.
			 */
			final Map<String, List<KeySetCacheEntry>> resultKeySetsCacheEntryMap = new HashMap<String, List<KeySetCacheEntry>>();

			/*
			 * keySets that were expired or unavailable in the cache. If it was
			 * unavailable and we also cannot fetch it remotely, we do NOT put a
			 * null value into the final result map.
			 */
			final List<KeySetID> keySetsToRequestFromRemote = new ArrayList<KeySetID>();

			// check for any valid keysets from cache
			for (KeySetID keySet : requestedKeySets) {
				// A keyset counts as served from cache only if its newest entry matches the app
				// version and signature and has not expired. Any other keyset is added to the
				// remote request.
				if (useKeySetFromCache(keySet, appVersion, signature, cacheMap)) {
					// Use the keyset from cache just retrieved from cache
					resultKeySetsCacheEntryMap.put(keySet.getName(),
							cacheMap.get(keySet.getName()));
				} else {
					// otherwise get the keyset remotely later
					keySetsToRequestFromRemote.add(keySet);
				}
			}

			// Record cache stats.
			// Number of key-sets returned from cache.
			metricEvent.addCounter(KeyManagerMetrics.Counter.CacheHit,
					resultKeySetsCacheEntryMap.size());
			// Number of key-sets requested from the remote key service
			metricEvent.addCounter(KeyManagerMetrics.Counter.CacheMiss,
					keySetsToRequestFromRemote.size());

			// Get the remaining keysets from remote
			if (keySetsToRequestFromRemote.size() > 0) {
				// A remote failure propagates out of this method. In that case no keysets are
				// returned, including ones already found valid in the cache.
				Map<String, List<KeySetCacheEntry>> remoteKeySetCacheEntryMap = getRemoteKeySet(
						packageName, signature, appVersion,
						keySetsToRequestFromRemote, metricEvent);
				// If remote returns nothing, the result holds only the cache hits. Keysets that
				// were not found anywhere are left out rather than mapped to null.
				if (remoteKeySetCacheEntryMap != null
						&& !remoteKeySetCacheEntryMap.isEmpty()) {

					// Combine remote and cached keysets.
					resultKeySetsCacheEntryMap
							.putAll(remoteKeySetCacheEntryMap);

					// Store key sets in cache for future use
					mKeySetCache.addKeySetsToCache(packageName,
							resultKeySetsCacheEntryMap);
				}
			}

			// Translate to KeySetClient and return the result
			resultKeySets = Translator.convert(resultKeySetsCacheEntryMap);
		}
		// This list is empty when key fetch is disabled. Otherwise it holds only the keysets found
		// in cache or fetched remotely, so it may hold fewer than were requested.
		return resultKeySets;
	}

	/**
	 * Returns a signature for a given package.
	 *
	 * @param packageName
	 *            The name of the calling package.
	 * @return The signature hash.
	 * @throws IllegalStateException
	 *             on failure
	 */
	private String getPackageSignature(final String packageName) {
		// Get the signature hash of the calling package.
		try {
			// Each checked failure below is logged with its own error code and rethrown as
			// IllegalStateException, so callers only need to handle that one unchecked type.
			return mPackageValidator.getSignatureHash(packageName);
		} catch (CertificateException e) {
			KMLogger.devError(KMLogger.ErrorCode.KEY_200, "Unable to use certificate",
					e.getMessage(), packageName);
			throw new IllegalStateException(e);
		} catch (PackageManager.NameNotFoundException e) {
			KMLogger.devError(KMLogger.ErrorCode.KEY_201, "Unable to read PackageInfo",
					e.getMessage(), packageName);
			throw new IllegalStateException(e);
		} catch (NoSuchAlgorithmException e) {
			KMLogger.devError(
					KMLogger.ErrorCode.KEY_301,
					"Amazon Maps did not find the required Message Digest Algorithm",
					e.getMessage(), packageName);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A helper method for fetching keys from remote, including metrics.
	 *
	 * @param packageName
	 *            The name of the calling client's package.
	 * @param signature
	 *            The signature hash of the calling package.
	 * @param appVersion
	 *            The version of the calling package.
	 * @param requestedKeySets
	 *            A list of requested keysets
	 * @param metricEvent
	 *            The key manager metric event.
	 * @return A map keyed by key set name containing a list of keysets from
	 *         remote.
	 */
	private Map<String, List<KeySetCacheEntry>> getRemoteKeySet(
			final String packageName, final String signature,
			final int appVersion, final List<KeySetID> requestedKeySets,
			final KeyManagerMetricEvent metricEvent) {

		// Setup key request
		final GetKeysV2Input input = new GetKeysV2Input();
		input.setAppPackage(packageName);
		input.setAppSignature(signature);
		input.setAppVersion(appVersion);
		final Map<String, String> requestedKeys = new HashMap<String, String>();
		for (KeySetID keySetID : requestedKeySets) {
			// Keysets are keyed by name, so if two requested IDs share a name, the later version
			// overwrites the earlier one.
			requestedKeys.put(keySetID.getName(), keySetID.getVersion());
		}
		input.setRequestedKeys(requestedKeys);

		// Fetch keys
		final GetKeysV2Output output;
		// The timer goes in a finally block, so remote time is recorded even when getKeysV2
		// throws. The exception still propagates.
		final long remoteServiceStartTime = KeyManagerMetrics.getTimestamp();
		try {
			output = mKeyService.getKeysV2(input, metricEvent);
		} finally {
			final long duration = KeyManagerMetrics.getTimestamp()
					- remoteServiceStartTime;
			metricEvent.accumulateTimer(
					KeyManagerMetrics.Timer.RemoteServiceTime, duration);
		}

		// Convert output to required format
		return Translator.convert(output, input);
	}

	/**
	 * Determines whether a keysetCacheEntry is up to date and should be used
	 *
	 * @param keySet
	 *            KeySetID of requested keyset
	 * @param appVersion
	 *            The version of the app making the request.
	 * @param signature
	 *            The signature hash of the calling package.
	 * @param cacheMap
	 *            The cache for a given client.
	 *
	 * @return true if there is a keySetCacheEntry for keySet and that
	 *         keySetCacheEntry is up to date, false otherwise
	 */
	boolean useKeySetFromCache(final KeySetID keySet, final int appVersion,
			final String signature,
			final Map<String, List<KeySetCacheEntry>> cacheMap) {
		// Only the first list entry is checked, on the assumption that the cache lists the most
		// recent entry first.
		boolean isCacheHit = false;

		// get keyset from cache
		final List<KeySetCacheEntry> cachedKeySetList = cacheMap.get(keySet
				.getName());
		final long currentTime = System.currentTimeMillis();
		if (cachedKeySetList == null || cachedKeySetList.isEmpty()) {
			KMLogger.debug(
					TAG,
					"Cache miss for " + keySet.getName() + ", version "
							+ keySet.getVersion() + ", not found");
		} else {
			// Only compare with most recent keyset in cache
			KeySetCacheEntry cachedKey = cachedKeySetList.get(0);

			// Cache hit if constraints match and TTL not expired
			if (appVersion == cachedKey.getAppVersion()
					&& signature.equals(cachedKey.getAppSignature())) {
				// A query time equal to or later than now also counts as a miss, so an entry
				// stamped in the future is never served.
				if (cachedKey.getQueryTime() < currentTime
						&& !cachedKey.isExpired()) {
					KMLogger.debug(
							TAG,
							"Cache hit for " + keySet.getName() + ", version "
									+ keySet.getVersion());
					isCacheHit = true;
				} else {
					KMLogger.debug(
							TAG,
							"Cache miss for " + keySet.getName() + ", version "
									+ keySet.getVersion()
									+ ", expired or invalid query time");
				}
			} else {
				KMLogger.debug(
						TAG,
						"Cache miss for "
								+ keySet.getName()
								+ ", version "
								+ keySet.getVersion()
								+ ", wrong app version or signature");
			}
		}
		return isCacheHit;
	}

	/**
	 * This method invalidates keysets and notifies the remote server about it.
	 * Updates the cache keyEntries' validity to false.
	 *
	 * @param packageName
	 *            The name of the package (apk) making the request.
	 * @param appVersion
	 *            The version of the app making the request.
	 * @param keySetsToInvalidate
	 *            The list of keysets to be invalidated.
	 * @param clientName
	 *            A name uniquely identifying the initiator of the metrics.
	 * @param metricsFactory
	 *            The factory for recording metrics to.
	 */
	public synchronized void invalidateKeySets(final String packageName,
			final int appVersion, final List<KeySetID> keySetsToInvalidate,
			final String clientName,
			final KeyManagerMetricsFactory metricsFactory) {
		// Validate the input params.
		ArgsValidator.checkStringNotNullOrEmpty(packageName, "packageName");
		ArgsValidator.checkNotNull(keySetsToInvalidate, "keySetsToInvalidate");
		ArgsValidator.check(!keySetsToInvalidate.isEmpty(), "Empty requests");
		ArgsValidator.checkStringNotNullOrEmpty(clientName, "clientName");
		ArgsValidator.checkNotNull(metricsFactory, "metricsFactory");

		// The same signature lookup as in getKeySets is used, so a package that cannot be read
		// fails here before any cache change.
		final String sha1Signature = getPackageSignature(packageName);

		// Get the set of keysets requested
		final Map<String, List<KeySetCacheEntry>> cacheMap = mKeySetCache
				.getKeySetEntryList(packageName, sha1Signature,
						keySetsToInvalidate);

		// This set contains the keysets that are identified to be invalidated.
		// The remote server will be furnished an update for this set.
		final List<KeySetID> keySetsToNotifyRemote = new ArrayList<KeySetID>();

		// compile a list of keyset ids that need to be invalidated.
		for (KeySetID keySetID : keySetsToInvalidate) {
			List<KeySetCacheEntry> keySetList = cacheMap.get(keySetID
					.getName());
			// Keysets with nothing in the cache are skipped entirely and are not reported to
			// remote.
			if (keySetList == null || keySetList.isEmpty()) {
				// Nothing cached for this keyset, so there is nothing to
				// invalidate or report to remote.
				continue;
			} else {
				// In the cache, there may be multiple keysetCacheEntries
				// corresponding to each keyset. We're only interested in the
				// most recent one.
				KeySetCacheEntry keySet = keySetList.get(0);

				// An entry that is already invalid is reported again only once it has expired. An
				// invalid entry that has not yet expired is skipped.
				if (!keySet.isValid() && keySet.isExpired()) {
					// An already invalidated keyset that has expired is
					// reported to remote again.
					keySetsToNotifyRemote.add(keySetID);
				}

				// A valid entry is replaced by a single invalid copy, which drops any older
				// entries for that keyset from the map written back below.
				if (keySet.isValid()) {
					// In cases where an invalidate request comes from a
					// client, clear the ones in cache and include it in the
					// list of keysets to send a remote notification about.
					final List<KeySetCacheEntry> keysToInvalidateInCache = new ArrayList<KeySetCacheEntry>();
					// Clone the keySet cache entry to invalidate.
					// The only change is to set "isValid" to false.
					final KeySetCacheEntry.KeySetCacheEntryBuilder keySetCloneBuilder = keySet
							.getCloneBuilder();
					keySetCloneBuilder.setValid(false);
					// Build the keyset and flag it for update to the cache.
					keysToInvalidateInCache.add(keySetCloneBuilder.build());
					// Flag the keyset for invalidation.
					cacheMap.put(keySetID.getName(), keysToInvalidateInCache);
					// Flag the keyset to update the remote about.
					keySetsToNotifyRemote.add(keySetID);
				}
			}
		}

		// Store the updated entries in the cache.
		mKeySetCache.addKeySetsToCache(packageName, cacheMap);
		// The cache is updated before the remote notification is queued. This call runs even when
		// the list is empty.
		notifyKeysErrorV2Remote(packageName, sha1Signature, appVersion,
				keySetsToNotifyRemote, clientName, metricsFactory);

	}

	/**
	 * A helper method that makes the remote call to notify the remote service
	 * about the invalidated keys.
	 *
	 * @param packageName
	 *            Name of the calling package
	 * @param sha1Signature
	 *            The signature hash of the calling package.
	 * @param appVersion
	 *            The calling app's version.
	 * @param keySetsToNotifyRemote
	 *            The list of keySets that is to be invalidated in the remote
	 *            server.
	 * @param clientName
	 *            The name of the client.
	 * @param metricsFactory
	 *            The factory for recording metrics to.
	 */
	private void notifyKeysErrorV2Remote(final String packageName,
			final String sha1Signature, final int appVersion,
			final List<KeySetID> keySetsToNotifyRemote,
			final String clientName,
			final KeyManagerMetricsFactory metricsFactory) {
		final NotifyKeysErrorV2Input remoteRequest = new NotifyKeysErrorV2Input();
		remoteRequest.setAppPackageName(packageName);
		remoteRequest.setAppSignature(sha1Signature);
		remoteRequest.setAppVersion(appVersion);

		final Map<String, String> keysToNotify = new HashMap<String, String>();
		for (KeySetID keyId : keySetsToNotifyRemote) {
			keysToNotify.put(keyId.getName(), keyId.getVersion());
		}
		remoteRequest.setErroredKeySets(keysToNotify);

		try {
			// Submission only queues the task, so failures inside the remote call surface on the
			// worker thread, not in these handlers. Only a rejected submission reaches them.
			mMkmExecutorService.submit(new NotifyKeysErrorV2Task(remoteRequest,
					clientName, packageName, metricsFactory));
		} catch (MapsKeyManagementException e) {
			KMLogger.error(TAG,
					"Remote DPMkmService threw exception while notifying errors",
					e);
		} catch (Exception e) {
			KMLogger.error(TAG,
					"Unknown exception, unable to notify DPMkmService of errors",
					e);
		}
	}

	/**
	 * Calculates the absolute standard expiration of a cache entry.
	 *
	 * @param keySetCacheEntry
	 *            The cache entry for which to calculate expiration.
	 * @return The query time plus the standard TTL.
	 */
	static final long calculateStandardExpiration(
			final KeySetCacheEntry keySetCacheEntry) {
		// For example, a query time of 1000 with a standard TTL of 500 gives an expiration of
		// 1500.
		return keySetCacheEntry.getQueryTime()
				+ keySetCacheEntry.getStandardTTL();
	}

	/**
	 * Calculates the absolute error expiration of a cache entry.
	 *
	 * @param keySetCacheEntry
	 *            The cache entry for which to calculate expiration.
	 * @return The query time plus the error TTL.
	 */
	static final long calculateErrorExpiration(
			final KeySetCacheEntry keySetCacheEntry) {
		// For example, a query time of 1000 with an error TTL of 200 gives an expiration of 1200.
		return keySetCacheEntry.getQueryTime() + keySetCacheEntry.getErrorTTL();
	}

	/**
	 * Releases the resources held by the configuration manager and the remote
	 * key service. Call this method when done using KeyManagerFacade.
	 */
	public void close() {
		// Release bound services.
		mConfigManager.close();
		// The executor is not shut down here, so queued notifications may still call the service
		// after it is closed.
		mKeyService.close();
	}

	/**
	 * Task to issue a request to the backend to notify it of errors.
	 */
	private class NotifyKeysErrorV2Task implements Runnable {
		/** The input that we will pass to the service. */
		private final NotifyKeysErrorV2Input input;

		/** The name of the client on behalf of which this task is run. */
		private final String clientName;

		/** The app package to use for metrics recording. */
		private final String appPackage;

		/** The factory we will use to record metrics. */
		private final KeyManagerMetricsFactory metricsFactory;

		/**
		 * Creates a new task for submitting errors to the remote service.
		 *
		 * @param input
		 *            The input message to send to the coral service.
		 * @param clientName
		 *            The name of the client on behalf of which this task is
		 *            run.
		 * @param appPackage
		 *            The app package to use for metrics recording.
		 * @param metricsFactory
		 *            The factory we will use to record metrics.
		 */
		public NotifyKeysErrorV2Task(final NotifyKeysErrorV2Input input,
				final String clientName, final String appPackage,
				final KeyManagerMetricsFactory metricsFactory) {
			this.input = input;
			this.clientName = clientName;
			this.appPackage = appPackage;
			this.metricsFactory = metricsFactory;
		}

		/** {@inheritDoc} */
		@Override
		public void run() {
			// Create a MetricEvent for Coral service call.
			final KeyManagerMetricEvent coralMethodMetricEvent = metricsFactory
					.create(clientName, appPackage,
							KeyManagerMetrics.ApiMethod.NotifyKeysErrorV2);

			// Call the Coral service.
			final long coralStartTime = KeyManagerMetrics.getTimestamp();
			// Success and failure are counted here, and the event is recorded in the finally block
			// even when the call throws. Runtime exceptions are rethrown after counting.
			try {
				mKeyService.notifyKeysErrorV2(input, coralMethodMetricEvent);
				coralMethodMetricEvent
						.incrementCounter(KeyManagerMetrics.Counter.Success);
			} catch (RuntimeException e) {
				coralMethodMetricEvent
						.incrementCounter(KeyManagerMetrics.Counter.Failure);
				throw e;
			} finally {
				long totalCoralCallTime = KeyManagerMetrics.getTimestamp()
						- coralStartTime;
				coralMethodMetricEvent.accumulateTimer(
						KeyManagerMetrics.Timer.RemoteServiceTime,
						totalCoralCallTime);
				metricsFactory.record(coralMethodMetricEvent);
			}
		}
	}
}
