// Stand-in for the client-metrics library's protocol buffer example generator (outside code, not served by any registry).
package com.amazon.client.metrics.codec;

import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEntry;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Makes example metric entries and encodes them in the protocol buffer wire format: each entry
 * is a length-delimited field 1 holding program (1), source (2), timestamp (3) and its data
 * points (4: name 1, value 2, samples 3, type 4).
 */
public class ProtocolBufferExample {
    public static byte[] generateEncodedMetrics() throws IOException {
        long now = System.currentTimeMillis();
        MetricEntry[] entries = {
            new MetricEntry("ExampleProgram", "Startup", now, Arrays.asList(
                    new DataPoint("launches", "1.0", 1, DataPointType.CT),
                    new DataPoint("launchTime", String.valueOf(now % 1000), 1,
                            DataPointType.TI))),
            new MetricEntry("ExampleProgram", "Screen", now, Arrays.asList(
                    new DataPoint("name", "home", 1, DataPointType.DV)))
        };
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (MetricEntry entry : entries) {
            out.writeBytes(1, encode(entry));
        }
        out.flush();
        return bytes.toByteArray();
    }

    private static ByteString encode(MetricEntry entry) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, entry.getProgram());
        out.writeString(2, entry.getSource());
        out.writeInt64(3, entry.getTimestamp());
        for (DataPoint dataPoint : entry.getDataPoints()) {
            ByteArrayOutputStream point = new ByteArrayOutputStream();
            CodedOutputStream pointOut = CodedOutputStream.newInstance(point);
            pointOut.writeString(1, dataPoint.getName());
            pointOut.writeString(2, dataPoint.getValue());
            pointOut.writeInt32(3, dataPoint.getSamples());
            pointOut.writeEnum(4, dataPoint.getType().ordinal());
            pointOut.flush();
            out.writeBytes(4, ByteString.copyFrom(point.toByteArray()));
        }
        out.flush();
        return ByteString.copyFrom(bytes.toByteArray());
    }
}
