/*
 * Implements KeyManager by forwarding each call to an IKeyManagerService, which is either a bound
 * service in another package or an in-process instance returned by getLocalKeyManager. The
 * constructor creates a KeyManagerServiceBinder, which starts and binds the service at once. The
 * proxy and binder share an AtomicReference to a CountDownLatch that is released when the service
 * connects, when a local instance is obtained, or on disconnect. Each public call first runs
 * waitForConnection: on a background thread it blocks up to five seconds on that latch, while on
 * the main thread it never waits. Metrics recorded on the main thread before connection are queued
 * and replayed once the service connects.
 */
package com.amazon.geo.client.maps.security;

import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.client.metrics.DataPointEnvelope;
import com.amazon.client.metrics.MetricEvent;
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
 * Proxy to key managing component. Hides details of component location
 * and interaction.
 *
 * This class communicates with an instance of {@link IKeyManagerService}, either locally
 * or via AIDL.
 *
 * Subclasses may override only the methods for creating the service-proxy and key-manager.
 */
public class KeyManagerServiceProxy extends ApplicationComponentBase implements KeyManager {
    private static final TimeUnit SERVICE_CONNECTION_WAIT_TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Upper bound, in milliseconds, that a background caller blocks in waitForConnection before
     * giving up.
     */
    private static final long SERVICE_CONNECTION_WAIT_TIMEOUT = 5000;
    /**
     * Package and class that form the explicit component of the bind intent.
     */
    private static final String SERVICE_PACKAGE = "com.amazon.geo.mapsv2.services";
    private static final String SERVICE_CLASS = "com.amazon.geo.keymanagement.KeyManagerService";

    /** Log tag. */
    private static final String TAG = MapsLog.getTag(KeyManagerServiceProxy.class);

    /**
     * Passed to every MapsLog.debug call that takes a flag, so those messages depend on this
     * value.
     */
    private static final boolean DEBUG = true;

    private final Context mContext;
    private final String mClientName;
    private final String mCurrentPackageName;
    private final int mCurrentPackageVersion;
    private final boolean mForceLocal;
    private final boolean mAllowNoAccount;
    /**
     * Shared with the binder, which counts it down on connect and swaps it on disconnect. It is
     * wrapped in a reference so a fresh latch can replace a released one without either side
     * holding a stale copy.
     */
    private final AtomicReference<CountDownLatch> mServiceConnectionLatch;
    /**
     * Not final because waitForConnection and the factory can replace it with a new binder after
     * the old one has no live binder, no pending bind and no local instance.
     */
    private KeyManagerServiceBinder mConnection;
    /**
     * Events offered on the main thread while a bind is still pending; onServiceConnected drains
     * this list.
     */
    private final List<MetricEvent> mPendingMainThreadMetrics = new ArrayList<MetricEvent>();
    private static final String ALLOW_NO_ACCOUNT_KEY = "ALLOW_NO_ACCOUNT_KEY";

    /**
     * Instantiates a new key manager service proxy.
     *
     * @param baseContext the base context
     * @param clientName the client name
     * @param forceLocal true to force an "in process" service
     * @param allowNoAccount true to allow operation without an account
     */
    public KeyManagerServiceProxy(Context baseContext, String clientName,
            boolean forceLocal, boolean allowNoAccount) {
        super(baseContext);
        mContext = baseContext;
        mClientName = clientName;
        // The package name and version code are sent with every service call to identify the
        // caller.
        mCurrentPackageName = baseContext.getApplicationContext().getPackageName();
        mCurrentPackageVersion = getVersionCode(mCurrentPackageName);
        mForceLocal = forceLocal;
        mAllowNoAccount = allowNoAccount;
        // With forceLocal the latch starts at zero, so any await returns true immediately and no
        // bind callback is needed.
        mServiceConnectionLatch = new AtomicReference<CountDownLatch>(new CountDownLatch(mForceLocal ? 0 : 1));
        // The binder constructor calls bind, so binding starts here, during proxy construction,
        // through the overridable factory.
        mConnection = getServiceConnection(baseContext, mServiceConnectionLatch, mForceLocal, mAllowNoAccount);
    }

    /**
     * Instantiates a new key manager service proxy.
     *
     * @param baseContext the base context
     */
    public KeyManagerServiceProxy(Context baseContext) {
        this(baseContext, baseContext.getPackageName(), false, false);
    }

    /**
     * Returns 0 when the package manager does not know the package.
     */
    private int getVersionCode(String packageName) {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    @Override
    protected ComponentCallbacks2 getComponentCallbacks() {
        return null;
    }

    /**
     * Returns true only if the service looks connected or the latch reached zero in time. On the
     * main thread it just reports isServiceConnected, so it never blocks the UI. On other threads
     * it first rebuilds a dead binder, then awaits the latch. A latch released by disconnect also
     * yields true, so callers still null-check the service they get.
     */
    private boolean waitForConnection() {
        boolean isConnected;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // skip waiting if on main thread
            isConnected = isServiceConnected();
        } else {
            isConnected = false;
            if (!isConnectionPossible()) {
                MapsLog.debug(TAG, "Rebinding service");
                // The old binder is unbound before being replaced so its service binding and any
                // local instance are released.
                mConnection.unbind();
                mConnection = getServiceConnection(mContext, mServiceConnectionLatch, mForceLocal, mAllowNoAccount);
            }
            if (!isConnectionPossible()) {
                MapsLog.warn(TAG, "KeyManagerService connection not possible");
            } else {
                try {
                    isConnected = mServiceConnectionLatch.get().await(
                                      SERVICE_CONNECTION_WAIT_TIMEOUT, SERVICE_CONNECTION_WAIT_TIME_UNIT);
                } catch (InterruptedException e) {
                    // On interrupt isConnected stays false, so the caller treats the service as
                    // unavailable.
                    MapsLog.debug(TAG, DEBUG, "Latch wait interrupted");
                }
            }
        }
        return isConnected;
    }

    private boolean isConnectionPossible() {
        // True while a live binder exists, a bind is in flight, or a local instance is loaded;
        // waiting only makes sense in these states.
        return (mConnection.isBinderValid() || mConnection.isConnecting() || mConnection.mLocalKeyManager != null);
    }

    /**
     * Disconnect.
     */
    public void disconnect() {
        // Unbinds, installs a fresh latch, then releases the old one so threads blocked in
        // waitForConnection return instead of waiting for the full timeout.
        mConnection.unbind();
        final CountDownLatch oldLatch = mServiceConnectionLatch.getAndSet(new CountDownLatch(mForceLocal ? 0 : 1));
        oldLatch.countDown();
    }

    /**
     * Checks if is service connected.
     *
     * @return true, if is service connected
     */
    public boolean isServiceConnected() {
        // Unlike isConnectionPossible, a bind still in progress does not count here.
        return (mConnection.isBinderValid() || mConnection.mLocalKeyManager != null);
    }

    /* (non-Javadoc)
     * @see com.amazon.geo.client.maps.security.KeyManager#getKeySets(java.util.List)
     */
    @Override
    public List<KeySetClient> getKeySets(List<KeySetID> requestedKeySets) {
        // Any failure path returns null: no connection, a null service, a RemoteException, or a
        // RuntimeException from the service call.
        if (waitForConnection()) {
            IKeyManagerService keyManagerService = mConnection.getKeyManagerService();
            try {
                if (keyManagerService != null) {
                    MapsLog.debug(TAG, DEBUG,
                                  "Will Call KeyManagerService for", "package", mCurrentPackageName,
                                  "versionCode", mCurrentPackageVersion);
                    return keyManagerService.getKeySets(mClientName, mCurrentPackageName,
                                                        mCurrentPackageVersion, requestedKeySets);
                }
            } catch (RemoteException e) {
                MapsLog.error(TAG, "Remote service returned an exception, during key retrieval", e);
            } catch (RuntimeException re) {
                MapsLog.error(TAG, "Unknown Exception from AIDL service", re);
            }
        }
        MapsLog.debug(TAG, DEBUG, "Key retrieval failed as service is not available.");
        return null;
    }

    /* (non-Javadoc)
     * @see com.amazon.geo.client.maps.security.KeyManager#getKeySet(com.amazon.geo.keymanagement.shared.KeySetID)
     */
    @Override
    public KeySetClient getKeySet(KeySetID requestedKeySet) {
        List<KeySetClient> keySets = getKeySets(Collections.singletonList(requestedKeySet));

        // Returns the first entry of the result, or null when getKeySets returned null or an empty
        // list.
        return (keySets != null && !keySets.isEmpty()) ? keySets.get(0) : null;
    }

    @Override
    public void notifyKeySetsError(List<KeySetID> keySetIds) {
        // If no connection comes up, the error report is dropped without notice.
        if (waitForConnection()) {
            IKeyManagerService keyManagerService = mConnection.getKeyManagerService();
            try {
                if (keyManagerService != null) {
                    MapsLog.debug(TAG, DEBUG, "Calling remote invalidate key sets");
                    keyManagerService.invalidateKeySets(mClientName, mCurrentPackageName,
                                                        mCurrentPackageVersion, keySetIds);
                }
            } catch (RemoteException e) {
                MapsLog.error(TAG, "Remote service returned an exception, during notifyKeyError", e);
            } catch (RuntimeException re) {
                MapsLog.error(TAG, "Unknown Exception, during notifyKeyError", re);
            }
        }
    }

    @Override
    public void notifyKeySetError(KeySetID keySetId) {
        notifyKeySetsError(Collections.singletonList(keySetId));
    }

    /* (non-Javadoc)
     * @see com.amazon.geo.client.maps.security.KeyManager#recordMetrics(com.amazon.client.metrics.MetricEvent)
     */
    @Override
    public void recordMetrics(MetricEvent metricEvent) {
        // Null is rejected before any connection attempt, so the method fails fast even when the
        // service is down.
        if (metricEvent == null) {
            throw new IllegalArgumentException("metrics cannot be null");
        }
        if (waitForConnection()) {
            IKeyManagerService keyManagerService = mConnection.getKeyManagerService();
            try {
                if (keyManagerService != null) {
                    MapsLog.debug(TAG, DEBUG, "Calling remote record metrics");
                    keyManagerService.recordMetrics(mClientName, mCurrentPackageName,
                                                    DataPointEnvelope.convertToEnvelopes(metricEvent.getAsDataPoints()));
                }
            } catch (RemoteException e) {
                MapsLog.error(TAG, "Remote service returned an exception, during recordMetrics", e);
            } catch (RuntimeException re) {
                MapsLog.error(TAG, "Unknown Exception, during recordMetrics", re);
            }
        } else if (Looper.myLooper() == Looper.getMainLooper() && isConnectionPossible()) {
            MapsLog.debug(TAG, DEBUG, "Enqueing main thread metric to be recorded after service is connected");
            mPendingMainThreadMetrics.add(metricEvent);
        }
    }

    /**
     * Each queued event goes back through recordMetrics, which now finds the service connected;
     * the queue is cleared afterwards.
     */
    private void onServiceConnected() {
        for (MetricEvent metric: mPendingMainThreadMetrics) {
            recordMetrics(metric);
        }
        mPendingMainThreadMetrics.clear();
    }

    /**
     * Factory hook run in the constructor and on every rebind; subclasses return their own binder
     * type here to supply a local service.
     */
    protected KeyManagerServiceBinder getServiceConnection(
            Context baseContext, AtomicReference<CountDownLatch> serviceConnectionLatch,
            boolean forceLocal,
            boolean allowNoAccount) {
        return new KeyManagerServiceBinder(this, serviceConnectionLatch, forceLocal, allowNoAccount);
    }

    /**
     * Maintains connection to keyManagerService.
     */
    protected static class KeyManagerServiceBinder
            implements ServiceConnection {

        private IKeyManagerService mService;
        private IBinder mBinder;

        /**
         * True from a successful bindService until onServiceConnected, onServiceDisconnected or
         * unbind; it stops bind from issuing a second request.
         */
        private AtomicBoolean mConnecting = new AtomicBoolean(false);
        /**
         * Records whether bindService succeeded, so unbind calls unbindService only for a binding
         * that exists.
         */
        private boolean mBound;

        private final Intent mIntent;
        private final boolean mAllowNoAccount;
        private final AtomicReference<CountDownLatch> mServiceConnectionLatch;
        /**
         * Weak so that the binder, which the system holds while bound, does not keep the proxy
         * alive.
         */
        private final WeakReference<KeyManagerServiceProxy> mProxy;

        protected final Context mContext;

        /**
         * In-process service instance; when set, calls go to it instead of over IPC.
         */
        protected IKeyManagerService mLocalKeyManager;

        protected KeyManagerServiceBinder(
                KeyManagerServiceProxy proxy,
                AtomicReference<CountDownLatch> serviceConnectionLatch,
                boolean forceLocal,
                boolean allowNoAccount) {
            mProxy = new WeakReference<KeyManagerServiceProxy>(proxy);
            mContext = proxy.mContext;
            mServiceConnectionLatch = serviceConnectionLatch;
            mIntent = new Intent("com.amazon.geo.keymanagement.GET_KEYS_V2");
            mIntent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
            mAllowNoAccount = allowNoAccount;
            // When operation without an account is allowed, the app's own package name is sent as
            // an intent extra.
            if (allowNoAccount) {
                mIntent.putExtra(ALLOW_NO_ACCOUNT_KEY, mContext.getApplicationContext().getPackageName());
            }

            if (forceLocal) {
                // Loaded before bind so that bind sees a local instance and skips the IPC binding.
                mLocalKeyManager = getLocalKeyManager(allowNoAccount); // Load service without IPC.
            }
            bind();
        }

        /**
         * Optional method to return a local instance of the service. This class
         * takes no action when called.
         *
         * @param allowNoAccount true to allow operation without an account
         * @return an instance of the service
         */
        protected IKeyManagerService getLocalKeyManager(boolean allowNoAccount) {
            // This base version has no local service, so a failed bind leaves the caller with no
            // service at all.
            return null;
        }

        /**
         * Optional cleanup method. This class takes no action when called.
         */
        protected void onUnbind() {
        }

        private synchronized boolean isBinderValid() {
            return (mBinder != null) && mBinder.isBinderAlive();
        }

        /**
         * The checks run in order: a live binder, then a local instance, then a pending bind, and
         * only otherwise a new bind. startService runs before bindService so the service keeps
         * running beyond the binding. If binding fails or throws SecurityException, the local
         * instance is tried, and the latch is counted down only when one exists.
         */
        protected synchronized void bind() {
            if (isBinderValid()) {
                MapsLog.debug(TAG, DEBUG, "Already bound to Service.");
            } else if (mLocalKeyManager != null) {
                MapsLog.debug(TAG, DEBUG, "Local key management already initialized.");
            } else if (mConnecting.get()) {
                MapsLog.debug(TAG, DEBUG, "Waiting for Service Connection.");
            } else {
                MapsLog.debug(TAG, DEBUG, "Initiaiting bind service.");
                boolean bindingSucceeded = false;
                try {
                    // Make sure Service keeps running.
                    mContext.startService(mIntent);
                    // Then bind to it.
                    bindingSucceeded = mContext.bindService(mIntent, this, Context.BIND_AUTO_CREATE
                                                            | Context.BIND_NOT_FOREGROUND);
                } catch (SecurityException e) {
                    MapsLog.warn(TAG, "Permission denied trying to connect to key manager service.");
                }
                if (bindingSucceeded) {
                    mBound = true;
                    mConnecting.set(true);
                } else {
                    // fall back to a local key manager
                    MapsLog.info(TAG, "Failed to bind service. Using local version.");

                    mLocalKeyManager = getLocalKeyManager(mAllowNoAccount); // Load service without IPC.
                    if (mLocalKeyManager != null) {
                        mServiceConnectionLatch.get().countDown();
                    } else {
                        MapsLog.error(TAG, "No local key manager found.");
                    }
                }
            }
        }

        protected boolean isConnecting() {
            return mConnecting.get();
        }

        private synchronized void unbind() {
            MapsLog.debug(TAG, DEBUG, "Initiaiting unbind service.");
            // Runs first so subclasses can close the local instance while mLocalKeyManager is
            // still set.
            onUnbind();
            if (mBound) {
                mContext.unbindService(this);
                mBound = false;
            }
            mConnecting.set(false);

            // Clearing all three makes isConnectionPossible false, which triggers a rebind on the
            // next background wait.
            mBinder = null;
            mService = null;
            mLocalKeyManager = null;
        }

        /**
         * Returns the remote service if the binder is alive. Otherwise it starts a bind when none
         * is pending and no local instance exists, and then returns the local instance, which may
         * be null.
         */
        private synchronized IKeyManagerService getKeyManagerService() {
            if (isBinderValid()) {
                return mService;
            }
            if (!mConnecting.get() && (mLocalKeyManager == null)) {
                bind();
            }

            return mLocalKeyManager;
        }

        @Override
        public final synchronized void onServiceConnected(ComponentName name, IBinder binder) {
            MapsLog.debug(TAG, DEBUG, "Service bound successfully. Thread = " + Thread.currentThread());
            mBinder = binder;
            mService = IKeyManagerService.Stub.asInterface(binder);
            mConnecting.set(false);
            // Releasing the latch wakes any background callers waiting in waitForConnection; the
            // proxy then replays its queued metrics.
            mServiceConnectionLatch.get().countDown();
            final KeyManagerServiceProxy proxy = mProxy.get();
            if (proxy != null) {
                proxy.onServiceConnected();
            }
        }

        @Override
        public final synchronized void onServiceDisconnected(ComponentName name) {
            MapsLog.debug(TAG, DEBUG, "Service disconnected.");
            mBinder = null;
            mService = null;
            mConnecting.set(false);
            // Replace the latch and release anyone still waiting on the old one.
            final CountDownLatch oldLatch = mServiceConnectionLatch.getAndSet(new CountDownLatch(1));
            oldLatch.countDown();
        }
    }
}
