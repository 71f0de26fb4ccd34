// Stand-in for the client-metrics library's clickstream event implementation (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty.internal;

import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.clickstream.EventBasedUsageInfo;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;

import java.util.List;

/**
 * A clickstream event kept in memory until it is recorded. A non-anonymous event carries the
 * customer and session ids; an anonymous one drops them.
 */
public class BasicClickStreamMetricEvent extends BasicMetricEvent implements ClickStreamMetricsEvent {
    private UsageInfo mUsageInfo;
    private EventBasedUsageInfo mEventBasedUsageInfo;
    private boolean mAnonymous = true;
    private String mCustomerId;
    private String mSessionId;

    public BasicClickStreamMetricEvent(String program, String source) {
        super(program, source);
    }

    @Override
    public void addDataPoint(DataPoint dataPoint) throws MetricsException {
        if (dataPoint.getName() == null || dataPoint.getName().isEmpty()
                || dataPoint.getValue() == null || dataPoint.getType() == null) {
            throw new MetricsException("Incomplete data point " + dataPoint);
        }
        if (dataPoint.getType() == DataPointType.CT || dataPoint.getType() == DataPointType.TI) {
            try {
                Double.parseDouble(dataPoint.getValue());
            } catch (NumberFormatException e) {
                throw new MetricsException("Not a number: " + dataPoint);
            }
        }
        put(dataPoint);
    }

    @Override
    public void addDataPoints(List<DataPoint> dataPoints) throws MetricsException {
        for (DataPoint dataPoint : dataPoints) {
            addDataPoint(dataPoint);
        }
    }

    @Override
    public synchronized void setUsageInfo(UsageInfo usageInfo) {
        mUsageInfo = usageInfo;
    }

    public synchronized void setEventBasedUsageInfo(EventBasedUsageInfo eventBasedUsageInfo) {
        mEventBasedUsageInfo = eventBasedUsageInfo;
    }

    @Override
    public synchronized void setAnonymous(boolean anonymous) {
        mAnonymous = anonymous;
    }

    @Override
    public synchronized void setNonAnonymousCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    @Override
    public synchronized void setNonAnonymousSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    @Override
    public synchronized String toString() {
        return super.toString() + "\tusageInfo=[" + mUsageInfo + "]\teventBased=[" + mEventBasedUsageInfo
                + "]\t" + (mAnonymous ? "anonymous" : "customer=" + mCustomerId + ",session=" + mSessionId);
    }
}
