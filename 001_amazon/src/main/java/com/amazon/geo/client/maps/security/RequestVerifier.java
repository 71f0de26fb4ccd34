package com.amazon.geo.client.maps.security;

import com.amazon.geo.client.maps.util.MapsLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Verifies requests. Currently only creates HMAC using SHA1 algo.
 */
public class RequestVerifier {
    private static final String TAG = "RequestVerifier";

    private static final String HMAC_ALGO = "HmacSHA1";
    // Capacity of the direct buffer holding data and HMAC
    private static final int INITIAL_BUFFER_CAPACITY = 20 * 1024;

    // MAC verification instance & key
    private Mac mHmac;
    private SecretKeySpec mSecretKey;
    private ByteBuffer mDirectBuffer;

    public RequestVerifier() {
        Mac hmac = null;
        try {
            hmac = Mac.getInstance(HMAC_ALGO);
            // Sized at 20 KiB so larger request chunks fit; the input length must not exceed this
            // capacity or limit() throws.
            mDirectBuffer = ByteBuffer.allocateDirect(INITIAL_BUFFER_CAPACITY);
            mDirectBuffer.order(ByteOrder.nativeOrder());
        } catch (NoSuchAlgorithmException nsae) {
            MapsLog.error(TAG, "Exception in creating RequestVerifier object: ", nsae);
        }
        mHmac = hmac;
    }

    /**
     * Update the instance with the data from the buffer and generate the HMAC if asked. When endOfData is set, the buffer is rewritten with the HMAC
     * length (int) followed by the Base64 HMAC, and flipped for reading.
     *
     * @param length
     *        length of the data present in buffer.
     * @param endOfData
     *        indicates that the client wants to end computing of this Hmac.
     */
    public void computeBase64Hmac(final int length, boolean endOfData) {

        ((Buffer) mDirectBuffer).limit(length);
        // No exception handling here: calling before updateHmacKey throws IllegalStateException
        // from the Mac.
        mHmac.update(mDirectBuffer);
        ((Buffer) mDirectBuffer).clear();
        if (endOfData) {
            byte[] hmacText = Base64.encodeBase64(mHmac.doFinal());
            // An HMAC-SHA1 result is 20 bytes, Base64 28, so the buffer ends up holding 4 + 28 =
            // 32 bytes.
            mDirectBuffer.putInt(hmacText.length);
            mDirectBuffer.put(hmacText);
            ((Buffer) mDirectBuffer).flip();
        }
    }

    /**
     * Update the HMAC key on instance with the parameter passed in.
     *
     * @param key
     *        HMAC key used to verify the response.
     * @throws GeneralSecurityException
     */
    public void updateHmacKey(final byte[] key) throws GeneralSecurityException {
        try {
            mSecretKey = new SecretKeySpec(key, HMAC_ALGO);
            // Re-init discards any partial data already fed to the Mac.
            mHmac.init(mSecretKey);
        } catch (GeneralSecurityException gse) {
            MapsLog.error(TAG, "Exception in computing HMAC hash: ", gse);
            throw gse;
        }
    }
}
