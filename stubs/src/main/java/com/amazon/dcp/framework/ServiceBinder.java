// Stand-in for the device platform's blocking service binder (outside code, not served by any registry).
package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Binds a service and waits for its binder. The connection is delivered on the main thread, so
 * {@link #bind} must be called on another one.
 */
public class ServiceBinder {
    private final Context mContext;
    private final Intent mIntent;
    private final int mFlags;
    private ServiceConnection mConnection;
    private volatile IBinder mBinder;

    public ServiceBinder(Context context, Intent intent, int flags) {
        mContext = context;
        mIntent = intent;
        mFlags = flags;
    }

    /**
     * Binds the service the intent resolves to, unless bound already.
     *
     * @return its binder, or null when no service answers the intent
     * @throws TimeoutException when the service did not connect in time
     */
    public synchronized IBinder bind(long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException {
        if (mConnection != null) {
            return mBinder;
        }
        Intent intent = new Intent(mIntent);
        if (intent.getComponent() == null) {
            List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
            if (services.isEmpty()) {
                return null;
            }
            intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
        }
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mBinder = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mBinder = null;
            }
        };
        if (!mContext.bindService(intent, connection, mFlags)) {
            mContext.unbindService(connection);
            return null;
        }
        if (!connected.await(timeout, unit)) {
            mContext.unbindService(connection);
            throw new TimeoutException("Service " + intent.getComponent() + " did not connect");
        }
        mConnection = connection;
        return mBinder;
    }

    /**
     * Unbinds the service if bound.
     */
    public synchronized void unbind() {
        if (mConnection != null) {
            mContext.unbindService(mConnection);
            mConnection = null;
            mBinder = null;
        }
    }
}
