package com.amazon.geo.client.maps.security;

import android.content.Context;

import com.amazon.geo.keymanagement.IKeyManagerService;
import com.amazon.geo.keymanagement.KeyManagerLocal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Proxy to the key managing component {@link KeyManager}. Hides details of
 * component location and interaction.
 * This class differs from {@link KeyManagerServiceProxy} by providing an
 * 'in process' service instead of IPC (inter-process communication) when a
 * local instance of the service is available.
 */
public class KeyManagerServiceProxyAPI extends KeyManagerServiceProxy {
    
    /**
     * Same as the base proxy, but its binder can create the service in process.
     */
    public KeyManagerServiceProxyAPI(Context baseContext, String clientName, boolean forceLocal, boolean allowNoAccount) {
        super(baseContext, clientName, forceLocal, allowNoAccount);
    }
    
    @Override
    protected KeyManagerServiceBinder getServiceConnection(
            Context baseContext, AtomicReference<CountDownLatch> serviceConnectionLatch,
            boolean forceLocal,
            boolean allowNoAccount) {
        return new KeyManagerServiceBinderAPI(this, serviceConnectionLatch, forceLocal, allowNoAccount);
    }

    /**
     * Instantiates key manager implementation directly.
     */
    private static class KeyManagerServiceBinderAPI extends KeyManagerServiceProxy.KeyManagerServiceBinder {

        protected KeyManagerServiceBinderAPI(
                KeyManagerServiceProxy proxy, 
                AtomicReference<CountDownLatch> serviceConnectionLatch,
                boolean forceLocal,
                boolean allowNoAccount) {
            super(proxy, serviceConnectionLatch, forceLocal, allowNoAccount);
        }

        /**
         * Checks for KeyManagerLocal through the context class loader first, so builds without
         * that class fall back to null instead of failing.
         */
        @Override
        protected IKeyManagerService getLocalKeyManager(boolean allowNoAccount) {
            try {
                mContext.getClassLoader().loadClass("com.amazon.geo.keymanagement.KeyManagerLocal");
                return createKeyManagerLocal(allowNoAccount);
            } catch (ClassNotFoundException e) {
                // No local key management available.
            }
            return null;
        }

        @Override
        protected void onUnbind() {
            // Closes the local instance only when one was created; the base unbind then clears the
            // field.
            if (mLocalKeyManager != null) { 
                closeKeyManagerLocal();
            }
        }

        private IKeyManagerService createKeyManagerLocal(boolean allowNoAccount) {
            return new KeyManagerLocal(mContext, allowNoAccount);
        }

        /**
         * The cast assumes the local manager came from createKeyManagerLocal, which is the only
         * way this binder sets it.
         */
        private void closeKeyManagerLocal() {
            ((KeyManagerLocal) mLocalKeyManager).close();
        }
    }
}
