/*
 * Reads an input stream to its end in 4096-byte chunks, collects the bytes in memory, and decodes
 * them as UTF-8 text; a read failure becomes an unchecked exception.
 */
package com.amazon.geo.client.renderer.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON resources.
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 text. The stream is left open.
     */
    public static String parseJSONResource(InputStream in) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to read JSON resource", e);
        }
        // Decoding happens once, after all bytes are joined, so a multi-byte character split
        // across two chunks still decodes whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
