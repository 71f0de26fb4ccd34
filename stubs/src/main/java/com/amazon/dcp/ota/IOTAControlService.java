// Stand-in for the OTA service's control interface (outside code, not served by any registry).
package com.amazon.dcp.ota;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The calls the OTA service answers. The stand-in serves callers in its own process only.
 */
public interface IOTAControlService extends IInterface {
    String checkForUpdates(boolean lookForForced) throws RemoteException;

    Uri importManifest(String manifestIdentifier, String downloadManifest) throws RemoteException;

    String processManifest(UpdateManifest manifest) throws RemoteException;

    String getInventory() throws RemoteException;

    List<OTAInstallWaitReason> getReasonsNotToInstallUpdates(String manifestIdentifier)
            throws RemoteException;

    void startInstallUpdates(String manifestIdentifier) throws RemoteException;

    boolean cancelUpdates(String manifestIdentifier) throws RemoteException;

    void registerSideloadCallback(ISideloadCallback callback) throws RemoteException;

    void unregisterSideloadCallback(ISideloadCallback callback) throws RemoteException;

    int installSideload(String updateFilePath) throws RemoteException;

    /** Local binder of the service. */
    abstract class Stub extends Binder implements IOTAControlService {
        private static final String DESCRIPTOR = "com.amazon.dcp.ota.IOTAControlService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** @return the service behind a binder of this process, else null */
        public static IOTAControlService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOTAControlService ? (IOTAControlService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
