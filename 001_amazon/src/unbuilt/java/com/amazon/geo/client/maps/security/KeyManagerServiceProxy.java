package com.amazon.geo.client.maps.security;

import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.client.metrics.thirdparty.DataPointEnvelope;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.keymanagement.IKeyManagerService;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements KeyManager by delegating to the KeyManagerService, either bound
 * as a remote service or provided as a local instance.
 */
public class KeyManagerServiceProxy extends ApplicationComponentBase implements KeyManager {

    private static final boolean DEBUG = true;

    private static final String TAG = MapsLog.getTag(KeyManagerServiceProxy.class);

    /*
     * Package and class of the KeyManagerService to bind to.
     */
    private static final String SERVICE_PACKAGE = "com.amazon.geo.mapsv2.services";
    private static final String SERVICE_CLASS = "com.amazon.geo.keymanagement.KeyManagerService";

    private static final String ALLOW_NO_ACCOUNT_KEY = "ALLOW_NO_ACCOUNT_KEY";

    private KeyManagerServiceBinder mConnection;

    /*
     * The purpose of using an AtomicReference here is to have a means to replace the latch at runtime (as we go from connected to disconnected and vice
     * versa).
     *
     * A latch can only be counted down once, so a new one is installed on every disconnect.
     */
    private final AtomicReference<CountDownLatch> mServiceConnectionLatch;

    /*
     * Context used to connect to the service
     */
    private final Context mContext;

    /*
     * Application package name and version, read once at construction.
     */
    private final String mCurrentPackageName;
    private final int mCurrentPackageVersion;

    /*
     * Name of the API Client requesting the service
     */
    private final String mClientName;

    /*
     * Use a local key manager instead of binding to the service
     */
    private final boolean mForceLocal;
    private final boolean mAllowNoAccount;

    private static final long SERVICE_CONNECTION_WAIT_TIMEOUT = 5000;
    private static final TimeUnit SERVICE_CONNECTION_WAIT_TIME_UNIT = TimeUnit.MILLISECONDS;

    /*
     * If the calls are made from main thread prior to connection establishment then it is added to list for deferred execution later when connected.
     */
    private final List<MetricEvent> mPendingMainThreadMetrics = new ArrayList<MetricEvent>();

    /**
     * Creates a proxy. Begins the establishment of the connection to the
     * backing service.
     *
     * Since the proxy returns null when the service cannot be contacted or
     * accessed, it is up to the invoker to differentiate between not
     * accessible due to no access versus not accessible yet due to no
     * connection.
     *
     * @param context
     *        The context to use to connect to the service
     * @param clientName
     *        An Identifier that represents the API Client
     * @param forceLocal
     *        use local key management
     * @param allowNoAccount
     *        request keys without account check
     */
    public KeyManagerServiceProxy(final Context context, final String clientName, final boolean forceLocal, final boolean allowNoAccount) {
        super(context);
        mContext = context;

        mClientName = clientName;

        /*
         * Get the application package name, just once for efficiency.
         */
        mCurrentPackageName = context.getApplicationContext().getPackageName();
        mCurrentPackageVersion = getVersionCode(mCurrentPackageName);
        mForceLocal = forceLocal;
        mAllowNoAccount = allowNoAccount;

        /*
         * If force local is specified, then we do not need to synchronize.
         */
        mServiceConnectionLatch = new AtomicReference<CountDownLatch>(new CountDownLatch(mForceLocal ? 0 : 1));

        /*
         * Define an object with capability to perform binds, etc. so that we can do this asynchronously.
         */
        mConnection = getServiceConnection(context, mServiceConnectionLatch, mForceLocal, mAllowNoAccount);
    }

    /**
     * Creates a proxy that uses the context's package name as client name.
     *
     * @param context
     *        The context to use to connect to the service
     */
    public KeyManagerServiceProxy(final Context context) {
        this(context, context.getPackageName(), false, false);
    }

    /**
     * Gets the version code for the given application package name
     *
     * @param packageName
     *        The application package name
     * @return The version code of the package, or 0 if not found
     */
    private int getVersionCode(final String packageName) {
        int versionCode = 0;

        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;

        } catch (final PackageManager.NameNotFoundException e) {
            /*
             * For robustness, we do not throw; the version code stays 0.
             */
        }
        return versionCode;
    }

    @Override
    protected ComponentCallbacks2 getComponentCallbacks() {
        return null;
    }

    /**
     * Blocks the caller until a connection finishes establishing or the wait
     * times out. On the main thread it does not block.
     *
     * @return True if the service is connected.
     */
    private boolean waitForConnection() {

        boolean connected = false;
        // On the main thread this never blocks, so before the service connects it reports false
        // even though a bind may be in progress.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            connected = isServiceConnected();
        } else {
            /*
             * If a connection does not exist, and one was not being established, then reestablish the connection.
             */
            if (!isConnectionPossible()) {
                MapsLog.debug(TAG, "Rebinding service");
                mConnection.unbind();
                mConnection = getServiceConnection(mContext, mServiceConnectionLatch, mForceLocal, mAllowNoAccount);
            }
            if (!isConnectionPossible()) {
                MapsLog.warn(TAG, "KeyManagerService connection not possible");
            } else {
                try {
                    // A timeout returns false after 5000 ms; an interrupt also leaves the result
                    // false and the interrupt flag cleared.
                    connected = mServiceConnectionLatch.get().await(SERVICE_CONNECTION_WAIT_TIMEOUT, SERVICE_CONNECTION_WAIT_TIME_UNIT);
                } catch (final InterruptedException e) {
                    MapsLog.debug(TAG, true, "Latch wait interrupted");
                }
            }
        }
        return connected;
    }

    /**
     * @return <code>true</code> if service is either connected or is in the process of connection (used to determine whether we attempt during service
     *         invocation).
     */
    private boolean isConnectionPossible() {
        // A pending bind counts as possible, so callers wait on the latch rather than giving up at
        // once.
        return mConnection.isBinderValid() || mConnection.isConnecting() || mConnection.mLocalKeyManager != null;
    }

    /**
     * Disconnects the connection to the backing service.
     */
    public void disconnect() {
        mConnection.unbind();
        final CountDownLatch oldLatch = mServiceConnectionLatch.getAndSet(new CountDownLatch(mForceLocal ? 0 : 1));
        oldLatch.countDown();
    }

    /**
     * @return Returns true if the service is connected.
     */
    public boolean isServiceConnected() {
        // Unlike isConnectionPossible, a bind still in progress does not count as connected.
        return mConnection.isBinderValid() || mConnection.mLocalKeyManager != null;
    }

    /**
     * Retrieves key from the Key Manager service
     *
     * @param requestedKeySets
     *            The keysets being requested
     * @return Returns the list of requestedKeySets if permitted, else null
     */
    @Override
    public List<KeySetClient> getKeySets(final List<KeySetID> requestedKeySets) {

        /*
         * Wait until the service is connected or the wait times out.
         */
        final boolean connected = waitForConnection();

        if (connected) {
            // The service can drop between the wait and this call, so a null service falls through
            // to the failure path and returns null.
            final IKeyManagerService keyManagerService = mConnection.getKeyManagerService();
            try {
                if (keyManagerService != null) {
                    MapsLog.debug(TAG, true, "Will Call KeyManagerService for", "package", mCurrentPackageName, "versionCode",
                            mCurrentPackageVersion);
                    // Null from here means the caller cannot tell a denied request from an
                    // unreachable service; both return null.
                    return keyManagerService.getKeySets(mClientName, mCurrentPackageName, mCurrentPackageVersion, requestedKeySets);
                }
            } catch (final RemoteException e) {
                MapsLog.error(TAG, "Remote service returned an exception, during key retrieval", e);
            } catch (final RuntimeException e) {
                MapsLog.error(TAG, "Unknown Exception from AIDL service", e);
            }
        }

        MapsLog.debug(TAG, true, "Key retrieval failed as service is not available.");
        return null;
    }

    @Override
    public KeySetClient getKeySet(final KeySetID requestedKeySet) {
        final List<KeySetClient> keySets = getKeySets(Collections.singletonList(requestedKeySet));
        // An empty or null list maps to null, so the caller sees the same result for a refusal and
        // for a failure.
        return (keySets != null && !keySets.isEmpty()) ? keySets.get(0) : null;
    }

    @Override
    public void notifyKeySetsError(final List<KeySetID> keySetIds) {
        /*
         * If no connection is available, the notification is dropped.
         */
        if (waitForConnection()) {
            final IKeyManagerService keyManagerService = mConnection.getKeyManagerService();

            if (keyManagerService != null) {
                try {
                    MapsLog.debug(TAG, true, "Calling remote invalidate key sets");
                    keyManagerService.invalidateKeySets(mClientName, mCurrentPackageName, mCurrentPackageVersion, keySetIds);
                } catch (final RemoteException e) {
                    MapsLog.error(TAG, "Remote service returned an exception, during notifyKeyError", e);
                } catch (final RuntimeException e) {
                    MapsLog.error(TAG, "Unknown Exception, during notifyKeyError", e);
                }
            }
        }
    }

    @Override
    public void notifyKeySetError(final KeySetID keySetId) {
        notifyKeySetsError(Collections.singletonList(keySetId));
    }

    @Override
    public void recordMetrics(final MetricEvent dataEvent) {

        // Null is rejected here so the main-thread queue never holds a null event.
        if (dataEvent == null) {
            throw new IllegalArgumentException("metrics cannot be null");
        }

        /*
         * We first wait until the service is available, for a short time, and then use it.
         */
        boolean connected = waitForConnection();

        if (connected) {

            final IKeyManagerService keyManagerService = mConnection.getKeyManagerService();

            if (keyManagerService != null) {

                try {
                    MapsLog.debug(TAG, true, "Calling remote record metrics");
                    // Metrics carry no version code, unlike the key calls.
                    keyManagerService.recordMetrics(mClientName, mCurrentPackageName, DataPointEnvelope.convertToEnvelopes(dataEvent.getAsDataPoints()));
                } catch (final RemoteException e) {
                    MapsLog.error(TAG, "Remote service returned an exception, during recordMetrics", e);
                } catch (final RuntimeException e) {
                    MapsLog.error(TAG, "Unknown Exception, during recordMetrics", e);
                }
            }
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            /*
             * The main thread does not wait for the connection, so the metric is queued until the service connects.
             */
            if (isConnectionPossible()) {
                MapsLog.debug(TAG, true, "Enqueing main thread metric to be recorded after service is connected");
                mPendingMainThreadMetrics.add(dataEvent);
            }
        }
    }

    /**
     * Called when service has just been connected, and we want to start sending over pending events.
     */
    private void onServiceConnected() {
        // Runs on the thread delivering onServiceConnected; each recordMetrics call waits on the
        // latch that was just counted down, so it does not block.
        for (final MetricEvent dataEvent : mPendingMainThreadMetrics) {
            recordMetrics(dataEvent);
        }
        // Cleared after the loop rather than per item so the iteration is not disturbed while
        // events are sent.
        mPendingMainThreadMetrics.clear();
    }

    /**
     * @return Returns an instance of the ServiceConnection the proxy should
     *         use to connect to the KMS Service. Please never modify this to
     *         return null.
     */
    protected KeyManagerServiceBinder getServiceConnection(final Context context, final AtomicReference<CountDownLatch> latch, final boolean forceLocal,
            final boolean allowNoAccount) {
        // The proxy and constructors call methods on the result without null checks.
        return new KeyManagerServiceBinder(this, latch, forceLocal, allowNoAccount);
    }

    /**
     * A connection that handles the asynchronous binding of the service, and also
     * tracks the service connection.
     *
     */
    protected static class KeyManagerServiceBinder implements ServiceConnection {

        protected final Context mContext;
        private final Intent mIntent;

        private IBinder mBinder;
        private IKeyManagerService mService;

        protected IKeyManagerService mLocalKeyManager;

        private final AtomicReference<CountDownLatch> mServiceConnectionLatch;
        /**
         * Weak so the binder, which the platform holds while bound, does not keep the proxy alive.
         */
        private final WeakReference<KeyManagerServiceProxy> mProxy;

        private AtomicBoolean mConnecting = new AtomicBoolean(false);
        private boolean mBound;

        private final boolean mAllowNoAccount;

        /**
         * Instantiates a new key manager service connection.
         *
         * @param proxy
         *        The key manager service proxy that made the connection
         * @param connectionDoneLatch
         *        The latch that will be triggered when connection is
         *        completed.
         * @param forceLocal
         *        loads the local key manager immediately.
         * @param allowNoAccount
         *        request keys without account check
         */
        protected KeyManagerServiceBinder(final KeyManagerServiceProxy proxy, final AtomicReference<CountDownLatch> connectionDoneLatch,
                final boolean forceLocal, final boolean allowNoAccount) {

            // Reads proxy.mContext, so the proxy must have assigned mContext before building the
            // binder.
            mProxy = new WeakReference<KeyManagerServiceProxy>(proxy);
            mContext = proxy.mContext;
            mServiceConnectionLatch = connectionDoneLatch;

            mIntent = new Intent("com.amazon.geo.keymanagement.GET_KEYS_V2");
            mIntent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));

            // Ask the service to skip account based auth checking for this package.
            mAllowNoAccount = allowNoAccount;
            if (allowNoAccount) {
                // The extra carries this application's package name, not the client name.
                mIntent.putExtra(ALLOW_NO_ACCOUNT_KEY, mContext.getApplicationContext().getPackageName());
            }

            // Use the local key manager if requested and available
            if (forceLocal) {
                // Set before bind() so that bind() skips the remote service when a local manager
                // exists.
                mLocalKeyManager = getLocalKeyManager(allowNoAccount);
            }

            // Attempt to bind immediately.
            bind();
        }

        /**
         * Used by subclasses to provide local access.
         */
        protected IKeyManagerService getLocalKeyManager(final boolean allowNoAccount) {
            return null;
        }

        /**
         * Invoked when unbinding service, to clean up any subclass resources.
         */
        protected void onUnbind() {

        }

        private synchronized boolean isBinderValid() {
            return mBinder != null && mBinder.isBinderAlive();
        }

        /**
         * Establishes the connection to the service asynchronously.
         */
        protected synchronized void bind() {

            // Checks run in this order so a live binder wins over a local manager, and neither
            // starts a second bind while one is pending.
            if (isBinderValid()) {
                MapsLog.debug(TAG, true, "Already bound to Service.");
            } else if (mLocalKeyManager != null) {
                MapsLog.debug(TAG, true, "Local key management already initialized.");
            } else if (mConnecting.get()) {
                MapsLog.debug(TAG, true, "Waiting for Service Connection.");
            } else {
                MapsLog.debug(TAG, true, "Initiaiting bind service.");
                boolean rv = false;
                try {
                    // Starting the service as well as binding keeps it running after this binding
                    // is released.
                    mContext.startService(mIntent); // start a service
                    // A SecurityException leaves rv false, so a denied bind falls back to the
                    // local manager like a failed one.
                    rv = mContext.bindService(mIntent, this, Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND);
                } catch (final SecurityException e) {
                    MapsLog.warn(TAG, "Permission denied trying to connect to key manager service.");
                }

                if (rv) {
                    // Set only on success; onServiceConnected or onServiceDisconnected clears it.
                    mBound = true;
                    mConnecting.set(true);
                } else {
                    MapsLog.info(TAG, "Failed to bind service. Using local version.");
                    mLocalKeyManager = getLocalKeyManager(mAllowNoAccount);
                    if (mLocalKeyManager != null) {
                        // Releases waiters without a remote connection; the local manager then
                        // makes isServiceConnected true.
                        mServiceConnectionLatch.get().countDown();
                    } else {
                        MapsLog.error(TAG, "No local key manager found.");
                    }
                }
            }
        }

        /**
         * Not synchronized; the AtomicBoolean keeps the read current without taking the binder
         * lock.
         */
        protected boolean isConnecting() {
            return mConnecting.get();
        }

        /**
         * Requests unbind for the service.
         */
        private synchronized void unbind() {
            MapsLog.debug(TAG, true, "Initiaiting unbind service.");
            onUnbind();

            if (mBound) {
                mContext.unbindService(this);
                mBound = false;
            }
            mConnecting.set(false);
            mBinder = null;
            mService = null;
            // After this, isConnectionPossible is false unless a bind is pending, so the next
            // off-main-thread wait rebinds.
            mLocalKeyManager = null;
        }

        /**
         * @return Returns a reference to the service, or null if not connected.
         */
        private synchronized IKeyManagerService getKeyManagerService() {
            final IKeyManagerService rv;
            if (isBinderValid()) {
                // A live binder takes priority over any local manager.
                rv = mService;
            } else {
                /*
                 * Not bound: start a bind unless one is in progress or a local key manager is in use.
                 */
                if (!mConnecting.get() && mLocalKeyManager == null) {
                    bind();
                }

                /*
                 * This may be null until the bind has finished; callers check for null.
                 */
                rv = mLocalKeyManager;
            }
            return rv;
        }

        @Override
        public final synchronized void onServiceConnected(final ComponentName name, final IBinder binder) {
            MapsLog.debug(TAG, true, "Service bound successfully. Thread = " + Thread.currentThread());
            mBinder = binder;
            // Set before the latch opens so woken threads see a usable service.
            mService = IKeyManagerService.Stub.asInterface(mBinder);
            mConnecting.set(false);

            /*
             * Release waiting threads, then let the proxy send its pending metrics.
             */
            mServiceConnectionLatch.get().countDown();

            final KeyManagerServiceProxy proxy = mProxy.get();
            if (proxy != null) {
                // Called while holding this binder's lock; the proxy's recordMetrics re-enters
                // getKeyManagerService on the same thread, which the reentrant lock allows.
                proxy.onServiceConnected();
            }
        }

        @Override
        public final synchronized void onServiceDisconnected(final ComponentName name) {
            MapsLog.debug(TAG, true, "Service disconnected.");
            // mLocalKeyManager is kept, so a local fallback stays usable after a remote
            // disconnect.
            mBinder = null;
            mService = null;
            mConnecting.set(false);

            /*
             * Install a fresh latch so later waits block until the next connection.
             */
            final CountDownLatch oldLatch = mServiceConnectionLatch.getAndSet(new CountDownLatch(1));

            /*
             * Release any threads still waiting on the old latch.
             */
            oldLatch.countDown();
        }
    }
}
