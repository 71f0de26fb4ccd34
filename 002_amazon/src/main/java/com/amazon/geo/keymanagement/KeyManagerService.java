package com.amazon.geo.keymanagement;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointEnvelope;
import com.amazon.client.metrics.MetricsException;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricEvent;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetrics;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricsFactory;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.keymanagement.util.KMLogger;
import com.amazon.identity.auth.device.api.MAPInit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A service that provides key sets to client applications. Clients bind with the
 * {@code GET_KEYS_V2} action to obtain a binder to {@code IKeyManagerService}. Clients are
 * identified by their package name, which must belong to the calling UID.
 */
public class KeyManagerService extends Service {
    private static final String TAG = "KeyManagerService";
    private static final String ALLOW_NO_ACCOUNT_KEY = "ALLOW_NO_ACCOUNT_KEY";

    /* A binder object to handle Key Manager service requests. */
    private IKeyManagerService.Stub mKeyManagerServiceBinder;

    /* KeyManagerFacade does the heavy lifting inside KMS. */
    private KeyManagerFacade mKeyManagerFacade;

    /* Validates package names to enforce authentication to client applications. */
    private PackageValidator mPackageValidator;

    /* Creates and records metrics. */
    private KeyManagerMetricsFactory mMetricsFactory;

    /* Packages named in an intent's ALLOW_NO_ACCOUNT_KEY extra; their key requests are made
     * with allowNoAccount set.
     */
    private Set<String> mAllowNoAccountPackages = new HashSet<String>();

    /**
     * Binder creation and MAP initialization run on every onCreate. The facade, validator and
     * metrics factory are built only if none was set beforehand, so instances passed to the
     * setters before onCreate take precedence.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //initialize the MAP SDK.
        MAPInit.getInstance(this).initialize();
        mKeyManagerServiceBinder = new KeyManagerServiceBinder();

        // The null checks are required because each setter throws IllegalStateException when its
        // field is already set.
        if (mKeyManagerFacade == null) {
            setKeyManagerFacade(KeyManagerFacade.createNewInstance(this));
        }
        if (mPackageValidator == null) {
            setPackageValidator(PackageValidator.createNewInstance(this));
        }
        if (mMetricsFactory == null) {
            setMetricsFactory(new KeyManagerMetricsFactory(this));
        }
    }

    /**
     * Set the {@code KeyManagerFacade} for the {@code KeyManagerService} to use.
     *
     * @param keyManager the domain facade implementation to use in the service.
     */
    synchronized void setKeyManagerFacade(KeyManagerFacade keyManager) {
        // Set-once rule: null is rejected and a second call throws, so a dependency can never be
        // swapped after it is in use.
        ArgsValidator.checkNotNull(keyManager);
        if (mKeyManagerFacade != null) {
            throw new IllegalStateException("KeyManagerFacade has already been set");
        }
        mKeyManagerFacade = keyManager;
    }

    /**
     * Set the {@code PackageValidator} for the {@code KeyManagerService} to use.
     *
     * @param packageValidator handles the device package verification.
     */
    synchronized void setPackageValidator(PackageValidator packageValidator) {
        ArgsValidator.checkNotNull(packageValidator);
        if (mPackageValidator != null) {
            throw new IllegalStateException("PackageManagerFacade has already been set");
        }
        mPackageValidator = packageValidator;
    }

    /**
     * Set the {@code KeyManagerMetricsFactory} for the {@code KeyManagerService} to use.
     *
     * @param metricsFactory creates and records Key Manager Service metric events.
     */
    synchronized void setMetricsFactory(KeyManagerMetricsFactory metricsFactory) {
        ArgsValidator.checkNotNull(metricsFactory, "metricsFactory");
        if (mMetricsFactory != null) {
            throw new IllegalStateException("KeyManagerMetricsFactory has already been set");
        }
        mMetricsFactory = metricsFactory;
    }

    /**
     * A start intent only registers the ALLOW_NO_ACCOUNT_KEY package. The started state then ends
     * at once, and the service stays alive only while clients remain bound.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        KMLogger.debug(TAG, "KeyManagerService started");
        checkIntentForAllowNoAccount(intent);

        stopSelf();

        // START_NOT_STICKY: the system does not restart the service for this intent if it is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        KMLogger.debug(TAG, "KeyManagerService destroyed");
        if (mKeyManagerFacade != null) {
            mKeyManagerFacade.close();
        }
        KMLogger.debug(TAG, "KeyManagerService Resources released");
    }

    /**
     * Only the GET_KEYS_V2 action yields the binder. A null intent, a missing action or any other
     * action returns null, which makes the bind fail.
     */
    @Override
    public final IBinder onBind(final Intent intent) {
        if (intent != null
             && intent.getAction() != null) {
            if (intent.getAction().equals("com.amazon.geo.keymanagement.GET_KEYS_V2")) {
                KMLogger.debug(TAG, "Map Control intent received");
                // The extra is recorded before the binder is handed out, so the client's first
                // call already sees its allow-no-account entry.
                checkIntentForAllowNoAccount(intent);
                return mKeyManagerServiceBinder;
            } else {
                KMLogger.debug(TAG, "Incorrect intent action, expected: "
                        + "com.amazon.geo.keymanagement.GET_KEYS_V2"
                        + ", actual: " + intent.getAction());
            }
        }
        KMLogger.debug(TAG, "Incorrect or null intent received. Rejecting binding");
        return null;
    }

    /**
     * Records the package named in the intent's {@code ALLOW_NO_ACCOUNT_KEY} extra, if any.
     */
    private void checkIntentForAllowNoAccount(final Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The "" default means a missing extra and an empty value are both ignored.
            final String packageName = bundle.getString(ALLOW_NO_ACCOUNT_KEY, "");
            if (!packageName.isEmpty()) {
                // This is a set, so repeated intents for one package keep a single entry. Nothing
                // shown removes entries, so they last as long as this service instance.
                mAllowNoAccountPackages.add(packageName);
            }
        }
    }

    /**
     * Validates that the packageName belongs to the callingUid.
     *
     * @param packageName   the name of the package to be verified.
     * @param callingUid    the callingUid received by the binder.
     * @throws SecurityException if the package does not belong to the uid.
     */
    private void validatePackageName(final String packageName, final int callingUid) throws RemoteException {
        // SecurityException is unchecked. Each binder method catches it so that a rejected caller
        // gets an empty result instead of a remote exception.
        if (!mPackageValidator.validatePackageName(packageName, callingUid)){
            String errorMessage = "packageName: " + packageName
                    + " does not belong to the uid: " + callingUid;
            throw new SecurityException(errorMessage);
        }
    }

    /**
     * Records external metrics (reports provided by the client).
     *
     * @param packageName the package name of the calling application.
     * @param dataPoints the list of data points to be recorded.
     */
    private void recordExternalMetrics(final String clientName, final String packageName,
                                       final List<DataPoint> dataPoints) {
        // Invalid client data is logged and dropped; the client is never told.
        KeyManagerMetricEvent metricEvent;
        try {
            metricEvent = mMetricsFactory.createExternal(clientName, packageName, dataPoints);
        } catch (MetricsException e) {
            KMLogger.error(TAG, "Can't record metrics (invalid data)", e);
            return;
        }
        mMetricsFactory.record(metricEvent);
    }

    /**
     * A class for handling the binder requests of the {@code KeyManagerService} clients.
     */
    private class KeyManagerServiceBinder extends IKeyManagerService.Stub {
        @Override
        public List<KeySetClient> getKeySets(final String clientName,
                        final String packageName, final int callerVersion,
                        final List<KeySetID> requestedKeySets) throws RemoteException {
            // Success or Failure and the total time are recorded in the finally block, so every
            // call emits exactly one event. Exceptions other than SecurityException still
            // propagate after recording Failure.
            boolean success = false;
            final KeyManagerMetricEvent metricEvent =
                    mMetricsFactory.create(clientName, packageName, KeyManagerMetrics.ApiMethod.GetKeysV2);
            final long startTimestamp = KeyManagerMetrics.getTimestamp();
            List<KeySetClient> keys;
            try {
                // The flag comes only from packages registered through intents, never from the
                // caller's arguments.
                final boolean allowNoAccount = mAllowNoAccountPackages.contains(packageName);
                // Binder.getCallingUid must be read here, on the binder thread inside the incoming
                // call, to identify the remote caller.
                validatePackageName(packageName, Binder.getCallingUid());
                keys = mKeyManagerFacade.getKeySets(packageName,
                        callerVersion, requestedKeySets, allowNoAccount, metricEvent);
                success = true;
            } catch (SecurityException se) {
                KMLogger.devError(KMLogger.ErrorCode.KEY_302,
                            "Security Exception. Illegal package name detected.", se.getMessage(), packageName);
                // Rejected callers receive an empty list, never null.
                keys = new ArrayList<KeySetClient>();
            } finally {
                // Elapsed time is the difference of the two timestamps; for example, 1500 - 1200
                // records 300.
                final long timePeriod = KeyManagerMetrics.getTimestamp() - startTimestamp;
                metricEvent.accumulateTimer(KeyManagerMetrics.Timer.TotalTime, timePeriod);
                if (success) {
                    metricEvent.incrementCounter(KeyManagerMetrics.Counter.Success);
                } else {
                    metricEvent.incrementCounter(KeyManagerMetrics.Counter.Failure);
                }
                mMetricsFactory.record(metricEvent);
            }
            return keys;
        }

        @Override
        public void invalidateKeySets(final String clientName,
                        final String packageName, final int callerVersion,
                        final List<KeySetID> keySetsToInvalidate) throws RemoteException {
            boolean success = false;
            final KeyManagerMetricEvent metricEvent =
                    mMetricsFactory.create(clientName, packageName, KeyManagerMetrics.ApiMethod.NotifyKeysErrorV2);
            final long startTimestamp = KeyManagerMetrics.getTimestamp();
            try {
                validatePackageName(packageName, Binder.getCallingUid());
                // The factory is passed along so the facade can create and record its own events.
                mKeyManagerFacade.invalidateKeySets(packageName, callerVersion, keySetsToInvalidate, clientName, mMetricsFactory);
                success = true;
            } catch (SecurityException se) {
                KMLogger.devError(KMLogger.ErrorCode.KEY_302,
                            "Security Exception. Illegal package name detected.", se.getMessage(), packageName);
            } finally {
                final long timePeriod = KeyManagerMetrics.getTimestamp() - startTimestamp;
                metricEvent.accumulateTimer(KeyManagerMetrics.Timer.TotalTime, timePeriod);
                // Only Failure is counted here. A successful invalidation records the timer but no
                // Success counter.
                if (!success) {
                    metricEvent.incrementCounter(KeyManagerMetrics.Counter.Failure);
                }
                mMetricsFactory.record(metricEvent);
            }
        }

        @Override
        public void recordMetrics(final String clientName,
                                final String packageName,
                                final List<DataPointEnvelope> dataPointEnvelopes)
                throws RemoteException {
            // Metrics submitted by this API are external metrics (i.e. reported by a client app).

            try {
                // The caller is validated before the envelopes are converted, so metrics from a
                // package that does not match the calling UID are never recorded.
                validatePackageName(packageName, Binder.getCallingUid());
                final List<DataPoint> dataPoints
                        = DataPointEnvelope.convertFromEnvelopes(dataPointEnvelopes);
                recordExternalMetrics(clientName, packageName, dataPoints);
            } catch (SecurityException se) {
                KMLogger.devError(KMLogger.ErrorCode.KEY_302,
                                    "Security Exception. Illegal package name detected.", se.getMessage(),
                                    packageName);
            }
        }
    }

}
