// Stand-in for the client-metrics library's weblab trigger event (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty.clickstream;

import com.amazon.client.metrics.thirdparty.internal.BasicClickStreamMetricEvent;

/**
 * A clickstream event telling that a weblab was triggered for a client.
 */
public class GenericClickStreamMetricEvent extends BasicClickStreamMetricEvent {
    public GenericClickStreamMetricEvent(String program, String source, String weblab,
            String weblabClientId) {
        super(program, source);
        addString("weblab", weblab);
        addString("weblabClientId", weblabClientId);
    }
}
