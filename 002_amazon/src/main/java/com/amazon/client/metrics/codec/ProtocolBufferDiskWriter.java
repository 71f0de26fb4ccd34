/*
 * Generates encoded metrics through ProtocolBufferExample and writes the returned bytes to a fixed
 * file path, run as a standalone program.
 */
package com.amazon.client.metrics.codec;

import java.io.FileOutputStream;

public class ProtocolBufferDiskWriter {
    
    public static void main(String[] args) throws Exception {

        // Generate metrics
        ProtocolBufferExample.generateEncodedMetrics();
        FileOutputStream outputStream = new FileOutputStream("/home/metricsdev/metrics-logs/encoded-file");
        outputStream.write(ProtocolBufferExample.generateEncodedMetrics());
    }
}
