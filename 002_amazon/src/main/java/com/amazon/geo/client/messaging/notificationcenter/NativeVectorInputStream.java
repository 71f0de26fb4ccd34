/*
 * Streams the bytes of a native vector, referenced by mVectorPtr, through the standard InputStream
 * API. The read position lives on the Java side in mOffset: every read or skip first asks native
 * code how many bytes remain from that offset, copies at most that many with readBytes, then
 * advances the offset by the count copied. Mark and reset are not supported.
 */
package com.amazon.geo.client.messaging.notificationcenter;

import com.amazon.geo.client.maps.annotations.NativeAccess;

import java.io.IOException;
import java.io.InputStream;

/**
 * JNI allowable NativeVectorInputStream
 */
public class NativeVectorInputStream extends InputStream {

    /**
     * One-byte scratch array reused by read() so a single-byte read allocates nothing.
     */
    private final byte[] mOutputBuffer = new byte[1];
    private final long mVectorPtr;
    /**
     * Index of the next byte to read; it only moves forward, through reads and skip.
     */
    private int mOffset;

    @NativeAccess
    NativeVectorInputStream(long vectorPtr) {
        mVectorPtr = vectorPtr;
    }

    @Override
    public int read() throws IOException {
        // Reads one byte after checking available(), so like the bulk read it returns -1 once
        // nothing remains.
        if (available() == 0) {
            return -1;
        }
        readBytes(mOffset, 1, mOutputBuffer, 0);
        mOffset += 1;

        // Masking turns the signed byte into 0..255, so a stored byte of -1 returns 255 instead of
        // looking like end of stream.
        return mOutputBuffer[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int available = available();
        if (available == 0) {
            // When fewer bytes remain than requested, for example 3 left and length 10, the copy
            // is cut to 3 and 3 is returned.
            return -1;
        } else if (available < length) {
            readBytes(mOffset, available, buffer, offset);
            mOffset += available;
        } else {
            readBytes(mOffset, length, buffer, offset);
            mOffset += length;

            available = length;
        }

        return available;
    }

    @Override
    public int available() throws IOException {
        return getNumBytesAvailable(mOffset);
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // The skip is capped at what remains: with 5 bytes left, skip(8) advances 5 and returns 5.
        int available = available();
        if (available < byteCount) {
            mOffset += available;
            byteCount = available;
        } else {
            mOffset += byteCount;
        }

        return byteCount;
    }

    private native void readBytes(int offset, int length, byte[] buffer, int bufferOffset);

    /**
     * Returns how many bytes remain in the native vector from the given offset.
     */
    private native int getNumBytesAvailable(int offset);
}
