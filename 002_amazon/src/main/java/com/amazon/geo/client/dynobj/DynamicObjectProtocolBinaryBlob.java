/*
 * Copies raw bytes between a dynamic object's binary-blob handler and a notification's blob
 * stream, in both directions. Incoming set-data notifications are streamed into the handler's
 * output stream, and outgoing data is streamed from the handler's input stream into the
 * notification. Each transfer is bracketed by the handler's begin and complete calls.
 */
package com.amazon.geo.client.dynobj;

import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Protocol implementation for binary data objects
 */
class DynamicObjectProtocolBinaryBlob extends DynamicObjectProtocol<DynamicObjectHandlers.HandlerBinaryBlob> {

    private static final int READ_BUFFER_SZ = 8*1024;
    /**
     * Reused by every copy in both directions, so one instance handles one transfer at a time.
     */
    private final byte [] mReadBuffer;

    DynamicObjectProtocolBinaryBlob(final DynamicObjectContext context, final DynamicObjectHandlers.HandlerBinaryBlob handler) {
        super(context, handler);
        mReadBuffer = new byte[READ_BUFFER_SZ];
    }

    @Override
    void readGetDataNotification(final DynamicObject obj, final ImmutableNotification updatedNotification) throws IOException {
        final OutputStream oStream = mHandler.setDataBegin(obj);
        try {
            // Copy the data from an input stream into the object
            final InputStream odData = updatedNotification.getBlobInputStream();
            // Copies in chunks of up to 8192 bytes until read returns -1; for example, 20000 bytes
            // arrive as 8192, 8192, then 3616.
            int readBytes = odData.read(mReadBuffer, 0, mReadBuffer.length);
            while(readBytes != -1) {
                oStream.write(mReadBuffer, 0, readBytes);
                readBytes = odData.read(mReadBuffer, 0, mReadBuffer.length);
            }
        } finally {
            // Runs even when reading fails, so the handler can always finish with its stream.
            mHandler.setDataComplete(obj, oStream);
        }
    }

    @Override
    void writeSetDataNotification(final DynamicObject obj, final MutableNotification outNotification) throws IOException {
        final InputStream inStream = mHandler.getDataBegin(obj);
        try {
            if(inStream == null) {
                // A null stream fails the sync, and getDataComplete is still called with null.
                throw new IOException("no data returned from handler!");
            }

            final OutputStream oData = outNotification.getBlobOutputStream();
            try {
                int readBytes = inStream.read(mReadBuffer, 0, mReadBuffer.length);
                while(readBytes != -1) {
                    oData.write(mReadBuffer, 0, readBytes);
                    readBytes = inStream.read(mReadBuffer, 0, mReadBuffer.length);
                }
            } finally {
                // The blob stream is closed before the handler is told the fetch is complete.
                oData.close();
            }
        } finally {
            mHandler.getDataComplete(obj, inStream);
        }
    }
}
