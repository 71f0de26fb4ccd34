// Stand-in for the client-metrics library's device factory (outside code, not served by any registry).
package com.amazon.client.metrics;

import android.content.Context;

import com.amazon.client.metrics.transport.OAuthHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The application's metrics factory. Instead of uploading, it keeps each recorded event as one line
 * of the app's file {@code files/metrics.log}: priority, device type, device id, program, source
 * and the data points (name=value;type;samples), separated by tabs.
 */
public class AndroidMetricsFactoryImpl extends NullMetricsFactory {
    private static AndroidMetricsFactoryImpl sInstance;

    private final Context mApplication;
    private final File mLog;
    private String mDeviceType = "";
    private String mDeviceId = "";

    private AndroidMetricsFactoryImpl(Context context) {
        mApplication = context.getApplicationContext();
        mLog = new File(mApplication.getFilesDir(), "metrics.log");
    }

    public static synchronized MetricsFactory getInstance(Context context) {
        if (sInstance == null || sInstance.mApplication != context.getApplicationContext()) {
            sInstance = new AndroidMetricsFactoryImpl(context);
        }
        return sInstance;
    }

    public static void setDeviceType(Context context, String deviceType) {
        ((AndroidMetricsFactoryImpl) getInstance(context)).mDeviceType = deviceType;
    }

    public static void setDeviceId(Context context, String deviceId) {
        ((AndroidMetricsFactoryImpl) getInstance(context)).mDeviceId = deviceId;
    }

    /** Events are kept on the device, so no token is asked for. */
    public static void setOAuthHelper(Context context, OAuthHelper helper) {
        getInstance(context);
    }

    @Override
    public void record(MetricEvent event) {
        record(event, Priority.NORMAL);
    }

    @Override
    public synchronized void record(MetricEvent event, Priority priority) {
        try (Writer writer = new FileWriter(mLog, true)) {
            writer.write(priority + "\t" + mDeviceType + "\t" + mDeviceId + "\t" + event + "\n");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot keep metric event", e);
        }
    }
}
