// Stand-in for the client-metrics library's clickstream event interface (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty;

import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;

import java.util.List;

/**
 * A metric event that also tells the page, the customer session and the clickstream data points.
 */
public interface ClickStreamMetricsEvent extends MetricEvent {
    void addDataPoint(DataPoint dataPoint) throws MetricsException;

    void addDataPoints(List<DataPoint> dataPoints) throws MetricsException;

    void setUsageInfo(UsageInfo usageInfo);

    void setAnonymous(boolean anonymous);

    void setNonAnonymousCustomerId(String customerId);

    void setNonAnonymousSessionId(String sessionId);
}
