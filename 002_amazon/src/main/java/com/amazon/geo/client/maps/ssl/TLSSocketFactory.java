package com.amazon.geo.client.maps.ssl;

import com.amazon.geo.client.maps.util.MapsLog;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Custom SSL Socket Factory that enables TLS v1.0-v1.2 on the sockets it creates.
 * 
 */
public class TLSSocketFactory extends SSLSocketFactory {
    
    private static final String TAG = MapsLog.getTag(TLSSocketFactory.class);

    public TLSSocketFactory(final KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
    }

    /**
     * Gets a TLS Socket Factory configured to support TLS v1.0-v1.2.
     * 
     * @return null if a failure occurs.
     */
    public static TLSSocketFactory getSocketFactory() {
        try {
            // Any exception from the superclass constructor is logged and turned into a null
            // return, so callers must check the result before use.
            return new TLSSocketFactory(null);
        } catch (Exception e) {
            MapsLog.error(TAG, "Problem creating TLSSocketFactory", e);
        }

        return null;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket socket = super.createSocket();
        setSocketProtocols(socket);

        return socket;
    }

    @Override
    public Socket createSocket(final Socket basesocket, final String host, final int port,
            final boolean autoclose) throws UnknownHostException, IOException {
        // Layered sockets created over an existing connection get the same protocol list as plain
        // ones.
        Socket socket = super.createSocket(basesocket, host, port, autoclose);
        setSocketProtocols(socket);

        return socket;
    }

    /**
     * Replaces the enabled protocol list instead of adding to it. Sockets that are not SSLSocket
     * instances are returned unchanged.
     */
    private void setSocketProtocols(final Socket socket) {
        if (socket instanceof SSLSocket) {
            // Enable TLS v1.0, v1.1 and v1.2 on the socket.
            ((SSLSocket) socket).setEnabledProtocols(new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" });
        }
    }
}
