package com.amazon.geo.keymanagement.remote;

import com.amazon.geo.keymanagement.cache.KeySetCacheEntry;
import com.amazon.geo.keymanagement.configuration.ConfigurationConstants;
import com.amazon.geo.keymanagement.coral.GetKeysV2Input;
import com.amazon.geo.keymanagement.coral.GetKeysV2Output;
import com.amazon.geo.keymanagement.coral.Key;
import com.amazon.geo.keymanagement.coral.KeySet;
import com.amazon.geo.keymanagement.coral.KeySetError;
import com.amazon.geo.keymanagement.coral.KeySetResult;
import com.amazon.geo.keymanagement.shared.KeyID;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.keymanagement.util.ErrorCode;
import com.amazon.geo.keymanagement.util.KMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Translator that is used for translating the object model from CORAL to keymanager and vice verse
 */
public class Translator {
	private static String TAG = "KeyManagerService-Translator";

	/**
	 * Converts from GetKeysV2Output, which is returned by the remote service, to a list of
	 * KeySetCacheEntry. Each entry in Map represents the keyset.
	 */
	public static Map<String, List<KeySetCacheEntry>> convert(GetKeysV2Output getKeysOutput,
			GetKeysV2Input getKeysInput) {
		ArgsValidator.checkNotNull(getKeysOutput);
        ArgsValidator.checkNotNull(getKeysInput);

		Map<String, KeySetResult> keySetResults = getKeysOutput.getResults();

		Map<String, List<KeySetCacheEntry>> keySetResultList = new HashMap<String, List<KeySetCacheEntry>>();

		// One timestamp is shared by every entry built in this call, so all keysets from one
		// response expire relative to the same query time.
		long now = System.currentTimeMillis();
		// Each keyset name maps to one list: a list of valid key entries when the service returned
		// keys, or a single invalid entry when it returned an error.
		for (String keySetName: keySetResults.keySet()) {
			KeySetResult keySetResult = keySetResults.get(keySetName);
			// Keys take precedence: a result carrying both keys and an error is treated as a
			// success and the error is ignored.
			if (keySetResult.getKeys() != null) {
				KeySet keySet = keySetResult.getKeys();
				keySetResultList.put(keySetName, convert(keySet, getKeysInput, now)); // Get keyset entry list
			} else if (keySetResult.getError() != null) {
	        	KeySetError error = keySetResult.getError();
	        	String errorType = error.getType();

	        	// Any error type other than the three named here is not logged, but still produces
	        	// an invalid cache entry below.
	        	if (errorType.equals("UNAUTHORIZED")) {
	        		// Unauthorized for new apps that are not yet registered
	            	KMLogger.devError(ErrorCode.KEY_203, getKeysInput.getAppPackage(), error);
				} else if (errorType.equals("INTERNAL_ERROR")) {
					// Internal error that we need to report in logcat.
					KMLogger.devError(ErrorCode.KEY_206, getKeysInput.getAppPackage(), error);	
				} else if (errorType.equals("UNKNOWN_KEYSET")) {
					KMLogger.error(TAG, error.getMessage());
				}

	        	// The invalid entry is cached under the keyset name so a failed keyset is
	        	// remembered for the error TTL instead of being requested again right away.
	        	List<KeySetCacheEntry> entries = new ArrayList<KeySetCacheEntry>();
	        	entries.add(convert(error, getKeysInput, keySetName, now));
	        	keySetResultList.put(keySetName, entries);
	        }
		}
		return keySetResultList;
	}

	/**
	 * Converts from a remote KeySet, which is returned by the remote service, to a list of
	 * KeySetCacheEntry to be inserted into the cache. Each entry represents the attributes and
	 * the list of keys for a keyset.
	 * @param keySet A KeySet object to be converted into list of KeySetCacheEntry objects.
	 * @param getKeysInput The original request that was sent to the server in order to acquire the
	 * keyset.
	 */
	public static List<KeySetCacheEntry> convert(KeySet keySet, GetKeysV2Input getKeysInput, long queryTime) {
		ArgsValidator.checkNotNull(keySet);
		ArgsValidator.checkNotNull(getKeysInput);
		List<KeySetCacheEntry> keySetEntries = new ArrayList<KeySetCacheEntry>();
		// One builder is reused for every key; each pass sets every field again before build(), so
		// values from the previous key must not be relied on to carry over.
		KeySetCacheEntry.KeySetCacheEntryBuilder builder = KeySetCacheEntry.builder();

		List<Key> keys = keySet.getKeys();
		// An empty key list yields an empty result list, which the client-side convert later skips
		// because it has no first entry.
		for (Key key: keys) {
			builder.setPkg(getKeysInput.getAppPackage())
				.setAppVersion(getKeysInput.getAppVersion())
				.setAppSignature(getKeysInput.getAppSignature())
				.setValid(true)
				.setKeySetID(new KeySetID(keySet.getName(), getKeysInput.getRequestedKeys().get(keySet.getName())))
				.setKeyID(key.getName())
				.setKeyValue(key.getValue())
				.setStandardTTL(keySet.getStandardTTLSeconds() * 1000L)
				.setErrorTTL(keySet.getErrorTTLSeconds() * 1000L)
				.setQueryTime(queryTime);
			KeySetCacheEntry entry = builder.build();
			keySetEntries.add(entry);
		}
		return keySetEntries;
	}

	/**
	 * Converts to a KeySetCacheEntry, which is not valid.
	 * @param error KeySetError
	 */
	public static KeySetCacheEntry convert(KeySetError error, GetKeysV2Input getKeysInput, String keySetName, long queryTime) {
		ArgsValidator.checkNotNull(error);
		ArgsValidator.checkNotNull(getKeysInput);

		KeySetCacheEntry.KeySetCacheEntryBuilder builder = KeySetCacheEntry.builder();
		// No key ID, key value or standard TTL is set, so such an entry carries only identity and
		// the default error TTL.
		builder.setPkg(getKeysInput.getAppPackage())
			.setAppVersion(getKeysInput.getAppVersion())
			.setAppSignature(getKeysInput.getAppSignature())
			.setValid(false)
			.setKeySetID(new KeySetID(keySetName, getKeysInput.getRequestedKeys().get(keySetName)))
			.setErrorTTL(ConfigurationConstants.getDefaultErrorTTLInMs())
			.setQueryTime(queryTime);
		return builder.build();
	}

	/**
	 * Create list of key sets for the key manager client from the list of keys found in keyCache
	 * @return a list of key sets
	 */
	public static List<KeySetClient> convert(Map<String, List<KeySetCacheEntry>> keySetCacheEntryMap) {
		ArgsValidator.checkNotNull(keySetCacheEntryMap);
		List<KeySetClient> keySets = new ArrayList<KeySetClient>();
		String keySetName;
		List<KeySetCacheEntry> keys;

		// The map key is used as the keyset name; the version is taken from the first entry, so
		// all entries in a list are assumed to share one version.
		for (String keySetId: keySetCacheEntryMap.keySet()) {
			keys = keySetCacheEntryMap.get(keySetId);
			// Only the first entry's validity is checked; a list built from an error holds exactly
			// one invalid entry and is dropped here, and empty lists are dropped as well.
			if (keys.size() > 0 && keys.get(0).isValid()) {
				KeySetCacheEntry key = keys.get(0);
				keySetName = key.getKeySetID().getVersion();
				// Expiry is query time plus standard TTL, both in milliseconds, e.g. 1000000 +
				// 3600000 gives 4600000.
				long expirationTimeStamp = key.getQueryTime();
				expirationTimeStamp += key.getStandardTTL();
				List<KeyID> keysClient = new ArrayList<KeyID>();

				for (KeySetCacheEntry keyCache: keys) {
					keysClient.add(new KeyID(keyCache.getKeyID(), keyCache.getKeyValue()));
				}
				KeySetID keySetIdentifier = new KeySetID(keySetId, keySetName);
				keySets.add(new KeySetClient(keySetIdentifier, expirationTimeStamp, keysClient));
			}
		}
		return keySets;
	}
}
