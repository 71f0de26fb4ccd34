// Stand-in for the OTA service's sideload callback interface (outside code, not served by any registry).
package com.amazon.dcp.ota;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told when an update file to sideload appears or goes. The stand-in serves callers in its own
 * process only.
 */
public interface ISideloadCallback extends IInterface {
    void onSideloadFound(String updateFilePath) throws RemoteException;

    void onSideloadLost() throws RemoteException;

    /** Local binder of a callback. */
    abstract class Stub extends Binder implements ISideloadCallback {
        private static final String DESCRIPTOR = "com.amazon.dcp.ota.ISideloadCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
