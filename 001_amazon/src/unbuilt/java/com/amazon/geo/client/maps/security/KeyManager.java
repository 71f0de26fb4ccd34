package com.amazon.geo.client.maps.security;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.geo.keymanagement.shared.KeySetClient;
import com.amazon.geo.keymanagement.shared.KeySetID;

import java.util.List;

/**
 * Manages keys for Maps ACF
 */
@RegisteredComponent("amazon.geo.keyManager")
public interface KeyManager extends Component {

    /**
     * Retrieves a keyset from the Key Manager
     *
     * @param keySetId
     *            The keyset being requested
     * @return Returns the requested keyset
     */
    public abstract KeySetClient getKeySet(KeySetID keySetId);

    /**
     * Retrieves multiple keysets from the Key Manager
     *
     * @param keySetIds
     *            List of keysets that are being requested
     * @return Returns the list of key set clients if permitted, null otherwise.
     */
    public abstract List<KeySetClient> getKeySets(List<KeySetID> keySetIds);

    /**
     * Notifies the key manager that there was an exception while using the requested keys.
     *
     * @param keySetIds
     *            The keysets that have caused the exception
     */
    public abstract void notifyKeySetsError(List<KeySetID> keySetIds);

    /**
     * Notifies the key manager that there was an exception while using the requested key.
     *
     * @param keySetId
     *            The keyset that has caused the exception
     */
    public abstract void notifyKeySetError(KeySetID keySetId);

    /**
     * Records metrics
     *
     * @param dataEvent
     *            The event that is to be recorded
     */
    public abstract void recordMetrics(MetricEvent dataEvent);
}
