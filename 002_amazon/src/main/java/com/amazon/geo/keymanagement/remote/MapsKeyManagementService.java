package com.amazon.geo.keymanagement.remote;

import amazon.communication.serialize.ObjectMapperFactory;

import com.amazon.geo.keymanagement.coral.GetKeysV2Input;
import com.amazon.geo.keymanagement.coral.GetKeysV2Output;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementException;
import com.amazon.geo.keymanagement.coral.NotifyKeysErrorV2Input;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricEvent;

/**
 * This is the interface to the DP key management service remote API. All the
 * methods on this class throw
 * {@link com.amazon.geo.keymanagement.coral.MapsKeyManagementException} since
 * individual error conditions can be caught by catching the derived classes of
 * the class. The exceptions for each error code are as follows:
 * <ul>
 * <li><code>400</code> - throws
 * {@link com.amazon.geo.keymanagement.coral.InvalidArgumentException}</li>
 * <li><code>403</code> - throws
 * {@link com.amazon.geo.keymanagement.coral.MapsKeyManagementForbiddenException}
 * </li>
 * <li><code>404</code> - throws
 * {@link com.amazon.geo.keymanagement.coral.MapsKeyManagementNoResourceException}
 * </li>
 * <li><code>500</code> - throws
 * {@link com.amazon.geo.keymanagement.coral.MapsKeyManagementInternalException}
 * </li>
 * </ul>
 */
public interface MapsKeyManagementService {

    /**
     * The unauthenticated implementation sends this type's string form as the Content-Type header
     * on every request.
     */
    public static final ObjectMapperFactory.ContentType CONTENT_TYPE =
            ObjectMapperFactory.ContentType.JSON;

    /**
     * Gets the given keys from the remote store.
     *
     * @param input
     *            GetKeysV2Input associated with the request. The following
     *            fields in the input are required to be set and valid.
     *            getAppPackage() getAppSignature() getAppVersion()
     *            getRequestedKeys()
     * @return GetKeysV2Output The keys fetched from the store.
     * @throws MapsKeyManagementException
     */
    GetKeysV2Output getKeysV2(final GetKeysV2Input input, final KeyManagerMetricEvent metricEvent)
            throws MapsKeyManagementException;

    /**
     * Notifies the server that a set of keysets have errored out.
     *
     * @param erroredInput
     *            the NotifyKeysErrorV2Input with the fields set. Must be not
     *            null. The following fields must be set and must be valid
     *            getAppPackageName() getAppSignature() getAppVersion()
     *            getErroredKeySets()
     * @throws MapsKeyManagementException
     */
    void notifyKeysErrorV2(NotifyKeysErrorV2Input erroredInput, KeyManagerMetricEvent metricEvent)
            throws MapsKeyManagementException;

    /**
     * Cleanup and release all resources.
     */
    void close();
}
