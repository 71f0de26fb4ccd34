package com.amazon.geo.client.maps.security;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;

import java.util.List;

/**
 * The {@link KeyManager} interface provides a simple API to define behaviors
 * expected from a key manager. It provides public API for key retrieval and
 * for providing key validation error feedback.
 */
@RegisteredComponent("amazon.geo.keyManager")
public interface KeyManager extends Component {
    /**
     * Retrieve KeySets synchronously.
     * This is expected to be called from a background thread.
     *
     * @param requestedKeySets the key sets to get.
     * @return The KeySets retrieved.
     */
    public List<KeySetClient> getKeySets(List<KeySetID> requestedKeySets);

    /**
     * Retrieve KeySet synchronously.
     * This is expected to be called from a background thread.
     *
     * @param requestedKeySet the key set to get.
     * @return The KeySet retrieved.
     */
    public KeySetClient getKeySet(KeySetID requestedKeySet);

    /**
     * Called when one or more keys are determined by Consumer to be invalid
     * when they have not been explicitly been "invalidated" or "killed" by
     * Amazon.
     */
    public void notifyKeySetsError(List<KeySetID> keySetIds);

    /**
     * Called when a key is determined by Consumer to be invalid
     * when it has not been explicitly "invalidated" or "killed" by
     * Amazon.
     */
    public void notifyKeySetError(KeySetID keySetId);

    /**
     * Record a set of metrics events.
     *
     * @param metricEvent The aggregated metric event.
     */
    public void recordMetrics(MetricEvent metricEvent);
}
