/*
 * Sends key management requests as plain HTTP GETs to the configured service URL, identifying the
 * device by a DeviceSerialNumber header. get prefixes the base class's path with the service URL,
 * and execute runs the request, hands non-success statuses to validateResponse and deserializes
 * the JSON body with the shared mapper. I/O failures become MapsKeyManagementNetworkException with
 * the default error TTL and increment the IOException metric counter.
 */
package com.amazon.geo.keymanagement.remote;

import amazon.communication.serialize.ObjectMapperFactory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;

import com.amazon.geo.keymanagement.configuration.ConfigurationManager;
import com.amazon.geo.keymanagement.configuration.IConfiguration;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementException;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricEvent;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetrics;
import com.amazon.geo.keymanagement.util.KMLogger;
import com.amazon.geo.mapsv2.account.DeviceIdUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * This implementation of the Service talks to the unauthenticated endpoint.
 */
public class MapsKeyManagementServiceUnauthenticated extends MapsKeyManagementServiceImpl
        implements MapsKeyManagementService {
    /**
     * Read once at construction and sent as a header on every request.
     */
    private final String mDeviceId;

    /**
     * Constructor.
     *
     * Note that this does initialization so the constructor can throw
     * IllegalStateExceptions.
     *
     * @param context
     *            Application context
     * @param configManager
     *            config required for this service
     * @throws IllegalStateException
     *             in case of SSL setup failures and others.
     */
    public MapsKeyManagementServiceUnauthenticated(final Context context,
            final ConfigurationManager configManager) throws IllegalStateException {
        super(context, configManager);
        mDeviceId = DeviceIdUtils.extractDeviceId(context);
    }

    // Constructor used for testing only
    MapsKeyManagementServiceUnauthenticated(HttpClient httpClient, ConfigurationManager config,
            ConnectivityManager connectivityManager, String deviceId) {
        super(httpClient, config, connectivityManager);
        mDeviceId = deviceId;
    }

    @Override
    protected <TOutput> TOutput get(final Class<TOutput> clazz, final String urlPath,
            final int connectionTimeoutInMillis, final int defaultErrorTTLInMs,
            final KeyManagerMetricEvent metricEvent)
            throws MapsKeyManagementException {
        IConfiguration config = mConfigManager.getConfigurationTuple();

        // urlPath already starts with the builder's base path, such as "/getKeysV2/pkg?...", so
        // the two are joined by plain concatenation.
        final String url =
                config.getServiceUrl() + urlPath;

        return execute(CONTENT_TYPE, url, clazz, connectionTimeoutInMillis, defaultErrorTTLInMs,
                metricEvent);
    }

    private <TOutput> TOutput execute(final ObjectMapperFactory.ContentType contentType,
            final String urlPath, final Class<TOutput> clazz, int connectionTimeoutInMillis,
            int defaultErrorTTLInMs, final KeyManagerMetricEvent metricEvent)
                    throws MapsKeyManagementException {
        TOutput result;
        InputStream serializedContent = null;
        try {
            HttpGet get = new HttpGet(urlPath);
            get.addHeader("Content-Type", contentType.toString());
            get.addHeader("DeviceSerialNumber", mDeviceId);

            HttpResponse response = this.mHttpClient.execute(get);
            StatusLine statusLine = response.getStatusLine();
            // validateResponse throws for every status it receives, so the code below runs only
            // for 200.
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                validateResponse(response, defaultErrorTTLInMs);
            }

            // A 200 with no entity yields null for any output type.
            if (response.getEntity() == null) {
                return null;
            }
            else if (clazz == Void.class) {
                // Read no content.
                response.getEntity().consumeContent();
                // Void.class callers get null after the body is consumed, which lets the client
                // reuse the connection.
                return null;
            } else {
                HttpEntity entity = response.getEntity();
                serializedContent = entity.getContent();
                // Jackson's parse errors are IOExceptions, so a malformed body lands in the catch
                // below as a network exception.
                result = this.mMapper.readValue(serializedContent, clazz);
            }
            KMLogger.debug(TAG, "Execution completed");
            return result;
        } catch (IOException ioe) {
            KMLogger.debug(TAG, "Request Failed due to IOException", ioe);
            MapsKeyManagementNetworkException e =
                    new MapsKeyManagementNetworkException("IOException", ioe);
            // Same whole-second conversion as parseErrorResponse: 30000 ms becomes 30.
            long errorTTLInSeconds = defaultErrorTTLInMs / DateUtils.SECOND_IN_MILLIS;
            e.setErrorTTLSeconds(errorTTLInSeconds);

            // The caller's metric event records the failure before the exception is thrown, so
            // this path needs a non-null event.
            metricEvent.incrementCounter(KeyManagerMetrics.Counter.IOException);

            throw e;
        } finally {
            // Closes the body stream on success and failure alike; a failure to close is swallowed
            // so it cannot replace the result or the original exception.
            try {
                if (serializedContent != null) {
                    serializedContent.close();
                }
            } catch (IOException e) {
                // Ignored; the stream is being discarded.
            }
        }
    }

    /**
     * This transport holds nothing to release, so close only sets the closed flag in the base
     * class.
     */
    @Override
    protected void closeResources() {
        // Nothing to close now.
    }
}
