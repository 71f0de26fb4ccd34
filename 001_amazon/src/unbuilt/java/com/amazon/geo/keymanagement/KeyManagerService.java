/*
 * Exposes a bound Android service through which client apps fetch key sets, invalidate them and
 * push metric data points. onCreate initializes MAP, then builds the binder and a default facade,
 * package validator and metrics factory for any of the three not already supplied through a
 * setter. Each binder call first checks that the package name it is given belongs to the calling
 * uid, then delegates to the facade or the metrics factory and records a metric event. Start and
 * bind intents may carry an extra naming a package that may fetch keys without an account;
 * getKeySets reads this shared set of names.
 */
package com.amazon.geo.keymanagement;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointEnvelope;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricEvent;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetrics;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricsFactory;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.keymanagement.util.ErrorCode;
import com.amazon.geo.keymanagement.util.KMLogger;
import com.amazon.identity.auth.device.api.MAPInit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyManagerService extends Service
{
    private static final String TAG = "KeyManagerService";
    private static final String ALLOW_NO_ACCOUNT_KEY = "ALLOW_NO_ACCOUNT_KEY";

    private PackageValidator mPackageValidator;

    private KeyManagerMetricsFactory mMetricsFactory;

    private KeyManagerFacade mKeyManagerFacade;

    /**
     * Package names collected from ALLOW_NO_ACCOUNT_KEY extras. Entries are only ever added, so a
     * name stays allowed for the life of this service instance.
     */
    private Set<String> mAllowNoAccountPackages = new HashSet<String>();

    private IKeyManagerService.Stub mKeyManagerServiceBinder;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Runs before any of the collaborators below are created, so MAP is initialized by the
        // time they are built from this context.
        MAPInit.getInstance(this).initialize();

        mKeyManagerServiceBinder = new KeyManagerServiceBinder();

        // The null checks let a caller inject the facade, validator or metrics factory through the
        // package-private setters before onCreate runs; only the missing ones get default
        // instances. A later setter call throws because each setter accepts a value once.
        if (mKeyManagerFacade == null)
        {
            setKeyManagerFacade(KeyManagerFacade.createNewInstance(this));
        }
        if (mPackageValidator == null)
        {
            setPackageValidator(PackageValidator.createNewInstance(this));
        }
        if (mMetricsFactory == null)
        {
            setMetricsFactory(new KeyManagerMetricsFactory(this));
        }
    }

    /**
     * Write-once setter: rejects null through ArgsValidator and throws IllegalStateException if a
     * facade is already present, so onCreate's default never replaces an injected one. It is
     * synchronized so two concurrent calls cannot both see null and both assign.
     */
    synchronized void setKeyManagerFacade(final KeyManagerFacade keyManager)
    {
        ArgsValidator.checkNotNull(keyManager);

        if (mKeyManagerFacade != null)
        {
            throw new IllegalStateException("KeyManagerFacade has already been set");
        }

        mKeyManagerFacade = keyManager;
    }

    /**
     * Same non-null, write-once rule as setKeyManagerFacade.
     */
    synchronized void setPackageValidator(final PackageValidator packageValidator)
    {
        ArgsValidator.checkNotNull(packageValidator);

        if (mPackageValidator != null)
        {
            throw new IllegalStateException("PackageManagerFacade has already been set");
        }

        mPackageValidator = packageValidator;
    }

    /**
     * Same non-null, write-once rule as setKeyManagerFacade.
     */
    synchronized void setMetricsFactory(final KeyManagerMetricsFactory metricsFactory)
    {
        ArgsValidator.checkNotNull(metricsFactory, "metricsFactory");

        if (mMetricsFactory != null)
        {
            throw new IllegalStateException("KeyManagerMetricsFactory has already been set");
        }

        mMetricsFactory = metricsFactory;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        KMLogger.debug(TAG, "KeyManagerService started");

        // A start request is used only to register an allow-no-account package from its extras.
        // The service then stops itself, although Android keeps it alive while clients remain
        // bound.
        checkIntentForAllowNoAccount(intent);

        // No more messages to process.
        // We do not want to leave the service running unnecessarily.
        stopSelf();

        // Service is stopping after startCommand was completed so we don't want to receive
        // new instructions and recreate ourselves.
        return START_NOT_STICKY;
    }

    /**
     * Called to indicate that the service is no longer in use and is being destroyed.
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        KMLogger.debug(TAG, "KeyManagerService destroyed");

        if (mKeyManagerFacade != null)
        {
            mKeyManagerFacade.close();
        }

        KMLogger.debug(TAG, "KeyManagerService Resources released");
    }


    @Override
    public final IBinder onBind(final Intent intent)
    {
        // A missing intent or action makes onBind return null, so the client gets no binder.
        if (intent == null || intent.getAction() == null)
        {
            KMLogger.debug(TAG, "Incorrect or null intent received. Rejecting binding");
            return null;
        }

        // Only the GET_KEYS_V2 action receives the binder, and its extras can register an
        // allow-no-account package just as in onStartCommand. Every client receives the same
        // binder instance created in onCreate.
        if (intent.getAction().equals("com.amazon.geo.keymanagement.GET_KEYS_V2"))
        {
            KMLogger.debug(TAG, "Map Control intent received");

            checkIntentForAllowNoAccount(intent);

            // When client binds, return the newly created binder.
            return mKeyManagerServiceBinder;
        }
        else
        {
            KMLogger.debug(TAG, "Incorrect intent action, expected: " +
                    "com.amazon.geo.keymanagement.GET_KEYS_V2" + ", actual: " + intent.getAction());
        }

        KMLogger.debug(TAG, "Incorrect or null intent received. Rejecting binding");
        return null;
    }

    private void checkIntentForAllowNoAccount(final Intent intent)
    {
        // Missing extras, or an extra that is absent or empty (it defaults to ""), add nothing. A
        // repeated name changes nothing because the target is a set.
        final Bundle extras = intent.getExtras();
        if (extras != null)
        {
            final String allowNoAccountPackage = extras.getString(ALLOW_NO_ACCOUNT_KEY, "");
            if (!allowNoAccountPackage.isEmpty())
            {
                mAllowNoAccountPackages.add(allowNoAccountPackage);
            }
        }
    }

    /**
     * Throws SecurityException, not RemoteException, when the validator says callingUid does not
     * own the package. Every binder method catches that exception, so it never reaches the remote
     * caller.
     */
    private void validatePackageName(final String packageName, final int callingUid)
            throws RemoteException
    {
        if (!mPackageValidator.validatePackageName(packageName, callingUid))
        {
            final String message = "packageName: " + packageName +
                    " does not belong to the uid: " + callingUid;

            throw new SecurityException(message);
        }
    }

    private void recordExternalMetrics(final String identityPfd, final String obfuscatedDirectedId,
            final List<DataPoint> dataPoints)
    {
        // Invalid data points make createExternal throw MetricsException. The error is logged and
        // nothing is recorded, so a bad batch from a client is dropped without failing the binder
        // call.
        KeyManagerMetricEvent metricEvent = null;
        try
        {
            metricEvent = mMetricsFactory.createExternal(identityPfd, obfuscatedDirectedId,
                    dataPoints);
        }
        catch (MetricsException e)
        {
            KMLogger.error(TAG, "Can't record metrics (invalid data)", e);
            return;
        }

        mMetricsFactory.record(metricEvent);
    }


    /**
     * Binder implementation of IKeyManagerService
     */
    private class KeyManagerServiceBinder extends IKeyManagerService.Stub
    {
        @Override
        public List<KeySetClient> getKeySets(final String identityPfd,
                final String obfuscatedDirectedId, final int appVersion,
                final List<KeySetID> requestedKeySets) throws RemoteException
        {
            // The event is created before the try so the finally block can always time and record
            // the call, whether it succeeds or fails.
            final KeyManagerMetricEvent metricEvent = mMetricsFactory.create(identityPfd,
                    obfuscatedDirectedId, KeyManagerMetrics.ApiMethod.GetKeysV2);
            final long startMillis = KeyManagerMetrics.getTimestamp();
            boolean success = false;

            List<KeySetClient> keySets = null;

            try
            {
                // The flag is read before validation, but it only matters for the facade call,
                // which is skipped if validation fails.
                final boolean allowNoAccount =
                        mAllowNoAccountPackages.contains(obfuscatedDirectedId);

                validatePackageName(obfuscatedDirectedId, Binder.getCallingUid());

                keySets = mKeyManagerFacade.getKeySets(obfuscatedDirectedId, appVersion,
                        requestedKeySets, allowNoAccount, metricEvent);
                success = true;
            }
            catch (SecurityException e)
            {
                KMLogger.devError(ErrorCode.KEY_302, obfuscatedDirectedId, e);
                // If validation fails, the caller gets an empty list rather than null. Any other
                // exception propagates, but because success is still false the finally block
                // counts it as a Failure too.
                keySets = new ArrayList<KeySetClient>();
            }
            finally
            {
                // The elapsed time covers validation plus the facade call. For example, timestamps
                // of 1000 at start and 1250 here add 250 to the TotalTime timer.
                final long totalTime = KeyManagerMetrics.getTimestamp() - startMillis;
                metricEvent.accumulateTimer(KeyManagerMetrics.Timer.TotalTime, totalTime);

                if (success)
                {
                    metricEvent.incrementCounter(KeyManagerMetrics.Counter.Success);
                }
                else
                {
                    metricEvent.incrementCounter(KeyManagerMetrics.Counter.Failure);
                }

                mMetricsFactory.record(metricEvent);
            }
            return keySets;
        }

        @Override
        public void invalidateKeySets(final String identityPfd, final String obfuscatedDirectedId,
                final int appVersion, final List<KeySetID> keySetsToInvalidate)
                throws RemoteException
        {
            final KeyManagerMetricEvent metricEvent = mMetricsFactory.create(identityPfd,
                    obfuscatedDirectedId, KeyManagerMetrics.ApiMethod.NotifyKeysErrorV2);
            final long startMillis = KeyManagerMetrics.getTimestamp();
            boolean success = false;

            try
            {
                // Same uid check as in getKeySets; on failure the facade is never asked to
                // invalidate anything.
                validatePackageName(obfuscatedDirectedId, Binder.getCallingUid());

                mKeyManagerFacade.invalidateKeySets(obfuscatedDirectedId, appVersion,
                        keySetsToInvalidate, identityPfd, mMetricsFactory);
                success = true;
            }
            catch (SecurityException e)
            {
                KMLogger.devError(ErrorCode.KEY_302, obfuscatedDirectedId, e);
            }
            finally
            {
                final long totalTime = KeyManagerMetrics.getTimestamp() - startMillis;
                metricEvent.accumulateTimer(KeyManagerMetrics.Timer.TotalTime, totalTime);

                // Only failures are counted here; a successful call records just the TotalTime
                // timer. The facade receives the metrics factory itself, so it may record its own
                // events.
                if (!success)
                {
                    metricEvent.incrementCounter(KeyManagerMetrics.Counter.Failure);
                }

                mMetricsFactory.record(metricEvent);
            }
        }

        @Override
        public void recordMetrics(final String identityPfd, final String obfuscatedDirectedId,
                final List<DataPointEnvelope> dataPoints) throws RemoteException
        {
            try
            {
                // Data points are converted from their envelope form only after validation passes.
                // A rejected caller's points are discarded after KEY_302 is logged.
                validatePackageName(obfuscatedDirectedId, Binder.getCallingUid());

                recordExternalMetrics(identityPfd, obfuscatedDirectedId,
                        DataPointEnvelope.convertFromEnvelopes(dataPoints));
            }
            catch (SecurityException e)
            {
                KMLogger.devError(ErrorCode.KEY_302, obfuscatedDirectedId, e);
            }
        }

    }

}
