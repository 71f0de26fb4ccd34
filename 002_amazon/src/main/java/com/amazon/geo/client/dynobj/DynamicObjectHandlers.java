package com.amazon.geo.client.dynobj;

import com.google.protobuf.MessageLite;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class that describes the dynamic object handler callback interface
 * <p>
 * Dynamic objects must not be referenced outside the provided callback.
 */
public final class DynamicObjectHandlers {

    /**
     * Scheme strings are passed to the native engine on type and field definition and must match
     * what it expects.
     */
    public final static String PROTOCOL_SCHEME_BINARY = "obin";
    public final static String PROTOCOL_SCHEME_PROTOBUF = "prbf";

    /**
     * This base interface describes what handler callbacks should provide.
     */
    public interface Handler {
        /**
         * @return A protocol scheme, indicating the format of this data.
         */
        String getProtocolScheme();
    }

    /**
     * Class used to indicate any errors that occured with the data that the dynamic object handlers
     * were trying to process.
     */
    public static class HandlerException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        /**
         * @see java.lang.RuntimeException#RuntimeException(String)
         */
        HandlerException(String detailMessage) {
            super(detailMessage);
        }

        /**
         * @see java.lang.RuntimeException#RuntimeException(Throwable)
         */
        HandlerException(Throwable throwable) {
            super(throwable);
        }

        /**
         * @see java.lang.RuntimeException#RuntimeException(String, Throwable)
         */
        HandlerException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    /**
     * This handler is a custom dynamic object handler that exchanges the object's data as
     * protocol buffers.
     */
    public abstract static class HandlerProtobuf implements Handler{

        /**
         * @return Returns the protocol scheme as PROTOCOL_SCHEME_PROTOBUF.
         *
         * @see #PROTOCOL_SCHEME_PROTOBUF
         */
        public final String getProtocolScheme() { return PROTOCOL_SCHEME_PROTOBUF; }

        /**
         * Allows the user to fetch the data associated with the object.
         *
         * @param obj The dynamic object that's sending this message.
         */
        public abstract MessageLite getData(DynamicObject obj);

        /**
         * Allows the user to set a protocol buffer, backed with the original data from another
         * system and to update internal state.
         *
         * @param obj The dynamic object that's sending this message.
         * @param updatedData An input stream to an  protocol buffer
         */
        public abstract void setData(DynamicObject obj, InputStream updatedData);
    }

    /**
     * This handler is a custom dynamic object handler that will provide stream contexts where
     * clients can migrate data in and out of the renderer.
     */
    public abstract static class HandlerBinaryBlob implements Handler {

        /**
         * @return Returns the protocol scheme as PROTOCOL_SCHEME_BINARY.
         *
         * @see #PROTOCOL_SCHEME_BINARY
         */
        public final String getProtocolScheme() { return PROTOCOL_SCHEME_BINARY; }

        /**
         * Allows the user to prepare for a data fetch operation.
         *
         * @param obj The dynamic object that's sending this message.
         *
         * @return An <code>InputStream</code> object that's backed by the data that the renderer
         *         wants to read in for synchronization. The context will be valid until the
         *         <code>getDataComplete</code> method is called. Returning null makes the sync
         *         operation fail.
         * @see com.amazon.geo.client.dynobj.DynamicObjectHandlers.HandlerBinaryBlob#getDataComplete
         */
        public abstract InputStream getDataBegin(DynamicObject obj);

        /**
         * Signals that a previous getDataBegin call has been consumed.
         *
         * @see com.amazon.geo.client.dynobj.DynamicObjectHandlers.HandlerBinaryBlob#getDataBegin
         * @param obj The dynamic object that's receiving this message.
         * @param binaryBlob The blob that was given earlier via the <code>getDataBegin</code> call
         *                   that should be used to finalize the fetch operation.
         */
        public abstract void getDataComplete(DynamicObject obj, InputStream binaryBlob);

        /**
         * Allows the user to prepare for a data set operation.
         *
         * @param obj The dynamic object that's requesting the insertion of data to the stream.
         * @return An <code>OutputStream</code> object that will be fed into its associated
         *         dynamic object.
         * @see DynamicObjectHandlers.HandlerBinaryBlob#setDataComplete
         */
        public abstract OutputStream setDataBegin(DynamicObject obj);

        /**
         * Signals that a previous setDataBegin call has been synchronized.
         *
         * @see com.amazon.geo.client.dynobj.DynamicObjectHandlers.HandlerBinaryBlob#setDataBegin
         * @param obj The dynamic object that is sending this message.
         * @param binaryBlob The same parameter that was given by the earlier
         *                   <code>setDataBegin</code> message.
         */
        public abstract void setDataComplete(DynamicObject obj, OutputStream binaryBlob);
    }

    /**
     * Only a holder for the nested types; it is never instantiated.
     */
    private DynamicObjectHandlers() {
        throw new UnsupportedOperationException();
    }
}
