package com.amazon.geo.keymanagement;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointEnvelope;
import com.amazon.client.metrics.MetricsException;
import com.amazon.geo.keymanagement.cache.KeySetCache;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricEvent;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetrics;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricsFactory;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;
import com.amazon.geo.keymanagement.util.KMLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the Maps Key Management service. This object allows client
 * apps to request key sets. To do so, it uses a {@link KeyManagerFacade}.
 *
 * <p>
 * A package name passed to this object that does not correspond to the
 * <i>uid</i> returned by {@link Binder#getCallingUid()} is rejected: the
 * request is logged and not carried out.
 * </p>
 */
public class KeyManagerLocal implements IKeyManagerService {
	/** The name of this class. */
	private static final String TAG = "KeyManagerLocal";

	/** The facade that handles key set requests. */
	private final KeyManagerFacade mKeyManagerFacade;

	/** Used to check that package names belong to the calling uid. */
	private final PackageValidator mPackageValidator;

	/** The factory we use to record metrics. */
	private final KeyManagerMetricsFactory mMetricsFactory;

	/**
	 * A boolean which indicates whether the client can fetch keys without
	 * accounts.
	 */
	private final boolean mAllowNoAccount;

	/**
	 * Create a new Key Manager Local.
	 *
	 * @param context
	 *            The context that is used to create the facade.
	 * @param allowNoAccount
	 *            allow key fetch without account
	 */
	public KeyManagerLocal(final Context context, final boolean allowNoAccount) {
		// The cache is given the application context, while the facade, the validator and the
		// metrics factory use the context as passed in.
		mKeyManagerFacade = KeyManagerFacade.createNewInstance(context,
				new KeySetCache(context.getApplicationContext()));
		mPackageValidator = PackageValidator.createNewInstance(context);
		mMetricsFactory = new KeyManagerMetricsFactory(context);
		mAllowNoAccount = allowNoAccount;
	}

	/**
	 * Releases any resources held. More specifically, it releases resources
	 * held by the underlying facade.
	 *
	 * @see KeyManagerFacade#close()
	 */
	public void close() {
		mKeyManagerFacade.close();
		KMLogger.debug(TAG, "Resources released");
	}

	/**
	 * Ensure that a package name passed to this object matches the uid passed
	 * to it by Binder. This ensures the caller is not forging the package name.
	 *
	 * @param packageName
	 *            The packageName to check.
	 * @param uid
	 *            The caller uid to check.
	 * @throws RemoteException
	 *             on internal failure
	 */
	private void validatePackageName(final String packageName, final int uid)
			throws RemoteException {
		// The check is done against the Binder caller's uid, so a client cannot obtain keys,
		// invalidate keys or record metrics under another package's name.
		boolean valid;
		valid = mPackageValidator.validatePackageName(packageName, uid);
		if (!valid) {
			throw new SecurityException(
					"packageName: " + packageName
							+ " does not belong to the uid: " + uid);
		}
	}

	/**
	 * Records metrics to close the loop for clients
	 *
	 * @param clientName
	 *            The clientName.
	 * @param packageName
	 *            The calling package name.
	 * @param externalEvents
	 *            external events in the data points that needs to be recorded
	 */
	private void recordExternalMetrics(String clientName, String packageName,
			List<DataPoint> externalEvents) {

		// Record the metrics for external events
		KeyManagerMetricEvent metricEvent = null;
		// If the data points cannot be turned into an event, the method logs and returns, and
		// nothing is recorded.
		try {
			metricEvent = mMetricsFactory.createExternal(clientName,
					packageName, externalEvents);
		} catch (MetricsException e) {
			KMLogger.error(TAG, "Can't record metrics (invalid data)", e);
			return;
		}
		// Recording failures are logged and swallowed so that the caller's request never fails
		// because of metrics.
		try {
			mMetricsFactory.record(metricEvent);
		} catch (Exception e) {
			Log.e(TAG, "An error occurred trying to record metrics.", e);
		}
	}

	/**
	 * This method will fetch keys either from cache or remote depending on
	 * whether the cached key is usable.
	 *
	 * @param clientName
	 *            The clientName.
	 * @param packageName
	 *            The name of the package making the request.
	 * @param appVersion
	 *            The version of the calling package.
	 * @param requestedKeySets
	 *            The list of key sets to fetch.
	 *
	 * @return A list of {@link KeySetClient} objects requested by the user, or
	 *         an empty list if the package name does not belong to the caller.
	 */
	@Override
	public List<KeySetClient> getKeySets(final String clientName,
			final String packageName, final int appVersion,
			final List<KeySetID> requestedKeySets) throws RemoteException {
		final KeyManagerMetricEvent metricEvent = mMetricsFactory.create(
				clientName, packageName, KeyManagerMetrics.ApiMethod.GetKeysV2);
		final long startTime = KeyManagerMetrics.getTimestamp();
		boolean success = false;
		final List<KeySetClient> result;
		// Only SecurityException is turned into an empty result. Argument and
		// IllegalStateException errors from the facade propagate, and the finally block counts
		// them as failures.
		try {
			// Validate the packageName
			this.validatePackageName(packageName, Binder.getCallingUid());

			// Get the KeySets
			result = mKeyManagerFacade.getKeySets(packageName, appVersion,
					requestedKeySets, mAllowNoAccount, metricEvent);

			// The success flag is set only after the facade returns. A disabled-fetch empty list
			// still counts as success.
			success = true;
			return result;
		} catch (SecurityException e) {
			KMLogger.devError(KMLogger.ErrorCode.KEY_302,
					"Security Exception. Illegal package name detected.",
					e.getMessage(), packageName);
			return new ArrayList<KeySetClient>();
		} finally {
			// Total time and the outcome counter are recorded on every path, including thrown
			// exceptions.
			final long duration = KeyManagerMetrics.getTimestamp() - startTime;
			metricEvent.accumulateTimer(KeyManagerMetrics.Timer.TotalTime,
					duration);
			if (success) {
				metricEvent.incrementCounter(KeyManagerMetrics.Counter.Success);
			} else {
				metricEvent.incrementCounter(KeyManagerMetrics.Counter.Failure);
			}
			try {
				mMetricsFactory.record(metricEvent);
			} catch (Exception e) {
				Log.e(TAG, "An error occurred trying to record metrics.", e);
			}
		}
	}

	/**
	 * Notification to the service that the given key sets should be
	 * invalidated.
	 *
	 * @param clientName
	 *            The clientName.
	 * @param packageName
	 *            The package name of the entity requesting the key.
	 * @param appVersion
	 *            The client application's version.
	 * @param keySetsToInvalidate
	 *            The list of keySets to invalidate.
	 *
	 * @see com.amazon.geo.keymanagement.IKeyManagerService#invalidateKeySets(String,
	 *      String, int, List)
	 */
	@Override
	public void invalidateKeySets(final String clientName,
			final String packageName, final int appVersion,
			final List<KeySetID> keySetsToInvalidate) throws RemoteException {
		final KeyManagerMetricEvent metricEvent = mMetricsFactory.create(
				clientName, packageName,
				KeyManagerMetrics.ApiMethod.NotifyKeysErrorV2);
		final long startTime = KeyManagerMetrics.getTimestamp();
		boolean success = false;
		try {
			// Validate the packageName
			this.validatePackageName(packageName, Binder.getCallingUid());

			// This call returns after queuing the remote notification, so the recorded total time
			// does not include the remote call itself.
			this.mKeyManagerFacade.invalidateKeySets(packageName, appVersion,
					keySetsToInvalidate, clientName, this.mMetricsFactory);

			success = true;
		} catch (SecurityException e) {
			KMLogger.devError(KMLogger.ErrorCode.KEY_302,
					"Security Exception. Illegal package name detected.",
					e.getMessage(), packageName);
		} finally {
			final long duration = KeyManagerMetrics.getTimestamp() - startTime;
			metricEvent.accumulateTimer(KeyManagerMetrics.Timer.TotalTime,
					duration);
			// Only failure is counted on this path. A successful invalidation adds no Success
			// counter.
			if (!success) {
				metricEvent.incrementCounter(KeyManagerMetrics.Counter.Failure);
			}

			try {
				mMetricsFactory.record(metricEvent);
			} catch (Exception e) {
				Log.e(TAG, "An error occurred trying to record metrics.", e);
			}
		}
	}

	/**
	 * Records metrics for external events coming in to be recorded.
	 *
	 * @param clientName
	 *            The clientName.
	 * @param packageName
	 *            The package name of the external client that sent us its
	 *            metrics.
	 * @param envelopeList
	 *            client event that needs to be recorded
	 */
	@Override
	public void recordMetrics(final String clientName,
			final String packageName, final List<DataPointEnvelope> envelopeList)
			throws RemoteException {
		// Unlike the two other entry points, this one records no timing or outcome metrics of its
		// own.
		try {
			// Validate the packageName
			this.validatePackageName(packageName, Binder.getCallingUid());

			recordExternalMetrics(clientName, packageName,
					DataPointEnvelope.convertFromEnvelopes(envelopeList));
		} catch (SecurityException e) {
			KMLogger.devError(KMLogger.ErrorCode.KEY_302,
					"Security Exception. Illegal package name detected.",
					e.getMessage(), packageName);
		}
	}

	/**
	 * This object is called in-process. It returns no binder, so it cannot be handed across a
	 * process boundary.
	 */
	@Override
	public IBinder asBinder() {
		// Local implementation; there is no binder behind it.
		return null;
	}

}
