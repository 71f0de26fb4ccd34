/*
 * Feeds a request to RequestSigner and RequestVerifier in two chunks, the way the native engine
 * does. Each chunk is written at the start of the object's private direct buffer, then the object
 * is called with the chunk's length and a last-chunk flag. After the final chunk, each object
 * leaves its result in that buffer as a length-prefixed Base64 text. The test decodes it and
 * checks it against a SHA1withRSA signature verified with the public key and an HmacSHA1 computed
 * by the JDK over both chunks.
 */
package com.amazon.geo.client.maps.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {
    private static final byte[] HEAD = "GET /tiles/12/654/1430".getBytes();
    private static final byte[] TAIL = "?version=1.2.3".getBytes();

    /** The engine reaches the shared buffer through JNI and writes each chunk at its start. */
    private static ByteBuffer buffer(Object owner) throws Exception {
        // Reflection reaches the private field because the test must write chunks and read results
        // exactly where the engine would.
        Field field = owner.getClass().getDeclaredField("mDirectBuffer");
        field.setAccessible(true);
        return (ByteBuffer) field.get(owner);
    }

    private static byte[] result(ByteBuffer buffer) {
        // The result is a four-byte int giving the text length, followed by that many Base64
        // bytes. The reads are relative, so the test relies on the buffer's position being at the
        // start of the result.
        byte[] text = new byte[buffer.getInt()];
        buffer.get(text);
        return Base64.decodeBase64(text);
    }

    @Test
    public void signatureAndMacCoverTheChunksTheEngineHandsOver() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        RequestSigner signer = new RequestSigner();
        // The key is passed as Base64 of the PKCS#8 encoding the JDK gives RSA private keys.
        signer.updateRsaKey(Base64.encodeBase64(pair.getPrivate().getEncoded()));
        // An absolute put at index 0 leaves the buffer's position where it was.
        buffer(signer).put(0, HEAD);
        signer.createRsaSignature(HEAD.length, false);
        buffer(signer).put(0, TAIL);
        // true marks the last chunk; the signature then covers HEAD followed by TAIL.
        signer.createRsaSignature(TAIL.length, true);

        Signature check = Signature.getInstance("SHA1withRSA");
        check.initVerify(pair.getPublic());
        check.update(HEAD);
        check.update(TAIL);
        assertTrue(check.verify(result(buffer(signer))));

        RequestVerifier verifier = new RequestVerifier();
        verifier.updateHmacKey("secret".getBytes());
        buffer(verifier).put(0, HEAD);
        verifier.computeBase64Hmac(HEAD.length, false);
        buffer(verifier).put(0, TAIL);
        verifier.computeBase64Hmac(TAIL.length, true);

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes(), "HmacSHA1"));
        mac.update(HEAD);
        // doFinal(TAIL) adds the second chunk and finishes the MAC, so the expected value covers
        // HEAD then TAIL, like the verifier's two calls.
        assertArrayEquals(mac.doFinal(TAIL), result(buffer(verifier)));
    }
}
