package com.amazon.geo.client.maps.security;

import com.amazon.geo.client.maps.util.MapsLog;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Creates signatures for requests. Currently only creates RSA signatures using SHA1 algo.
 *
 * Input is taken through a direct ByteBuffer and the output is written into it. Exceptions are logged and rethrown to the caller.
 */
public class RequestSigner {
    private static final String TAG = "RequestSigner";

    private static final String KEY_ALGO = "RSA";
    // using BC's RSA provider.
    private static final String KEY_ALGO_PROVIDER = "BC";
    private static final String SIGNATURE_ALGO = "SHA1withRSA";
    // Capacity of the direct buffer holding data and signature
    private static final int INITIAL_BUFFER_CAPACITY = 1024;

    private Signature mInstance;
    private ByteBuffer mDirectBuffer;

    public RequestSigner() {
        Signature instance = null;
        try {
            instance = Signature.getInstance(SIGNATURE_ALGO);
            // The buffer is only allocated when the algorithm exists; otherwise both fields stay
            // null and every later call throws NullPointerException.
            mDirectBuffer = ByteBuffer.allocateDirect(INITIAL_BUFFER_CAPACITY);
            mDirectBuffer.order(ByteOrder.nativeOrder());
        } catch (NoSuchAlgorithmException nsae) {
            MapsLog.wtf(TAG, "Exception in creating RequestSigner object: ", nsae);
        }
        mInstance = instance;
    }

    /**
     * Update the instance with the data from the buffer and generate signature if asked.
     *
     * @param length
     *        length of the data present in buffer.
     *
     *        When endOfData is set, the buffer is rewritten with the signature length (int) followed by the Base64 signature, and flipped for reading.
     *
     * @param endOfData
     *        indicates that the client wants to end this signing
     *
     * @throws GeneralSecurityException
     *         , BufferOverflowException
     */
    public void createRsaSignature(final int length, final boolean endOfData) throws GeneralSecurityException {
        byte[] signedBytes = null;
        try {
            ((Buffer) mDirectBuffer).limit(length);
            mInstance.update(mDirectBuffer);
            ((Buffer) mDirectBuffer).clear();
            if (endOfData) {
                signedBytes = Base64.encodeBase64(mInstance.sign());
                // Output layout: a 4-byte native-order length, then the Base64 text. A 2048-bit
                // key signs to 256 bytes, Base64 344, so 348 bytes of the 1024 are used.
                mDirectBuffer.putInt(signedBytes.length);
                mDirectBuffer.put(signedBytes);
                ((Buffer) mDirectBuffer).flip();
            }
        } catch (GeneralSecurityException gse) {
            MapsLog.error(TAG, "Exception in computing RSA Signature: ", gse);
            throw gse;
        } catch (BufferOverflowException boe) {
            // signedBytes is only set once signing succeeded, so an overflow before that rethrows
            // without logging.
            if (signedBytes != null) {
                MapsLog.wtf(TAG, "Exception in computing RSA Signature: " + "\nBuffer capacity: " + INITIAL_BUFFER_CAPACITY + " Signature length: " + signedBytes.length, boe);
            }
            throw boe;
        }
    }

    /**
     * Update the RSA key on instance with the parameter passed in.
     *
     * @param key
     *        RSA private key used to sign the data.
     * @throws GeneralSecurityException
     */
    public void updateRsaKey(byte[] key) throws GeneralSecurityException {
        try {
            // initSign resets any data already fed by update, so the key must be set before the
            // first chunk.
            mInstance.initSign(stringToPrivateKey(key));
        } catch (GeneralSecurityException gse) {
            MapsLog.error(TAG, "Exception in updating RSA Key: ", gse);
            throw gse;
        }
    }

    /**
     * Converts a BASE64 encoded string (assumed to use PKCS8 encoding) representing a RSA Private key into a PrivateKey object.
     *
     * @param keyString
     *        the string representation of the private key
     * @return the PrivateKey object
     * @throws GeneralSecurityException
     */
    public static PrivateKey stringToPrivateKey(final byte[] keyString) throws GeneralSecurityException {
        try {
            final KeyFactory keyFact = KeyFactory.getInstance(KEY_ALGO, KEY_ALGO_PROVIDER);
            // The key bytes are Base64 text, decoded here before the PKCS8 parse.
            final byte[] decodedKey = Base64.decodeBase64(keyString);
            final PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(decodedKey);
            return keyFact.generatePrivate(pkcs8KeySpec);
        } catch (GeneralSecurityException gse) {
            MapsLog.error(TAG, "Exception in converting to PrivateKey: ", gse);
            throw gse;
        }
    }
}
