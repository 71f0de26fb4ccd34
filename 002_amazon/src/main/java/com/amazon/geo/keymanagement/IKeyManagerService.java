/*
 * Defines a Binder IPC contract for fetching and invalidating key sets and for forwarding metric
 * data points across processes. A caller turns an IBinder into this interface with
 * Stub.asInterface, which gives back the local object when the service lives in the same process
 * and a Proxy otherwise. The Proxy writes an interface token and the arguments into a Parcel,
 * sends them under a transaction code, then reads back any exception and the result. On the
 * service side Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes the reply, so both sides must keep the same field order for each code.
 */
package com.amazon.geo.keymanagement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.client.metrics.DataPointEnvelope;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;

import java.util.List;

public interface IKeyManagerService extends IInterface {
    public List<KeySetClient> getKeySets(final String clientName, final String packageName, final int appVersion,
            final List<KeySetID> requestedKeySets) throws RemoteException;

    public void invalidateKeySets(final String clientName, final String packageName, final int appVersion,
            final List<KeySetID> keySetsToInvalidate) throws RemoteException;

    public void recordMetrics(final String clientName, final String packageName, final List<DataPointEnvelope> dataPoints)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IKeyManagerService {
        private static final String DESCRIPTOR = "com.amazon.geo.keymanagement.IKeyManagerService";
        /**
         * Each call is identified on the wire only by its number, so Proxy and onTransact must
         * agree on these three codes.
         */
        static final int TRANSACTION_getKeySets = 1;
        static final int TRANSACTION_invalidateKeySets = 2;
        static final int TRANSACTION_recordMetrics = 3;

        public Stub() {
            // Registering this object under the descriptor makes queryLocalInterface return it for
            // in-process callers, which lets asInterface skip the Proxy.
            this.attachInterface(this, "com.amazon.geo.keymanagement.IKeyManagerService");
        }

        /**
         * A null binder gives null; otherwise the result is either the local implementation or a
         * Proxy that marshals every call.
         */
        public static IKeyManagerService asInterface(IBinder obj) {
            IKeyManagerService ret;
            if (obj == null) {
                ret = null;
            } else {
                IInterface iin =
                        obj.queryLocalInterface("com.amazon.geo.keymanagement.IKeyManagerService");
                // No local interface means the binder belongs to another process, so calls must go
                // through a Proxy.
                if ((iin == null) || !(iin instanceof IKeyManagerService)) {
                    ret = new IKeyManagerService.Stub.Proxy(obj);
                } else {
                    ret = (IKeyManagerService) iin;
                }
            }

            return ret;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply,
                final int flags) throws RemoteException {
            switch (code) {
            // INTERFACE_TRANSACTION is the framework's descriptor query; replying with the string
            // lets a remote caller check which interface this binder implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.amazon.geo.keymanagement.IKeyManagerService");
                return true;
            }
            case TRANSACTION_getKeySets: {
                // enforceInterface checks the token written by writeInterfaceToken; the reads that
                // follow must match the proxy's write order: two strings, an int, then a typed
                // list.
                data.enforceInterface("com.amazon.geo.keymanagement.IKeyManagerService");
                final String clientName = data.readString();
                final String packageName = data.readString();
                final int appVersion = data.readInt();
                final List<KeySetID> keySetIds = data.createTypedArrayList(KeySetID.CREATOR);
                final List<KeySetClient> result =
                        this.getKeySets(clientName, packageName, appVersion, keySetIds);
                // The no-exception status has to come before the result so the proxy's
                // readException finds it ahead of the list.
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;
            }
            case TRANSACTION_invalidateKeySets: {
                data.enforceInterface("com.amazon.geo.keymanagement.IKeyManagerService");
                final String clientName = data.readString();
                final String packageName = data.readString();
                final int appVersion = data.readInt();
                final List<KeySetID> keySetIds = data.createTypedArrayList(KeySetID.CREATOR);
                this.invalidateKeySets(clientName, packageName, appVersion, keySetIds);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_recordMetrics: {
                data.enforceInterface("com.amazon.geo.keymanagement.IKeyManagerService");
                final String clientName = data.readString();
                final String packageName = data.readString();
                final List<DataPointEnvelope> dataPoints = data.createTypedArrayList(DataPointEnvelope.CREATOR);
                this.recordMetrics(clientName, packageName, dataPoints);
                reply.writeNoException();
                return true;
            }
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IKeyManagerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.amazon.geo.keymanagement.IKeyManagerService";
            }

            @Override
            public List<KeySetClient> getKeySets(final String clientName, final String packageName,
                    final int appVersion, final List<KeySetID> requestedKeySets) throws RemoteException {
                List<KeySetClient> result;
                // Parcels come from a pool; the finally block returns both even when transact or
                // readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.geo.keymanagement.IKeyManagerService");
                    data.writeString(clientName);
                    data.writeString(packageName);
                    data.writeInt(appVersion);
                    data.writeTypedList(requestedKeySets);
                    // Flag 0 makes a blocking two-way call, so the reply is filled by the time
                    // transact returns.
                    this.mRemote.transact(IKeyManagerService.Stub.TRANSACTION_getKeySets, data,
                            reply, 0);
                    // Rethrows an exception reported by the service before any result is read.
                    reply.readException();
                    result = reply.createTypedArrayList(KeySetClient.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void invalidateKeySets(final String clientName, final String packageName, final int appVersion,
                    final List<KeySetID> keySetsToInvalidate) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.geo.keymanagement.IKeyManagerService");
                    data.writeString(clientName);
                    data.writeString(packageName);
                    data.writeInt(appVersion);
                    data.writeTypedList(keySetsToInvalidate);
                    this.mRemote.transact(IKeyManagerService.Stub.TRANSACTION_invalidateKeySets,
                            data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void recordMetrics(final String clientName, final String packageName,
                    final List<DataPointEnvelope> dataPoints) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.amazon.geo.keymanagement.IKeyManagerService");
                    data.writeString(clientName);
                    data.writeString(packageName);
                    // Unlike the other two calls there is no app version here; the layout is two
                    // strings then the list, matching the TRANSACTION_recordMetrics branch of
                    // onTransact.
                    data.writeTypedList(dataPoints);
                    this.mRemote.transact(IKeyManagerService.Stub.TRANSACTION_recordMetrics,
                            data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
