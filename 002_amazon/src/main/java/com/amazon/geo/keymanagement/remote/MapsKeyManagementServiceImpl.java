/*
 * Wraps the key management HTTP API behind the two service calls. Each public call checks its
 * input and that a network connection is up, builds a path and query with
 * DPMapsKeyManagementServiceUriBuilder, reads timeout and error TTL from the current
 * configuration, and hands the request to the subclass's get. Subclasses own the transport and
 * call validateResponse on failure status codes, which turns the status and any JSON error body
 * into a MapsKeyManagementException subclass carrying an error TTL in seconds. The mapper, HTTP
 * client and connectivity manager are created once in the constructor and shared by every call,
 * and close releases the subclass's resources.
 */
package com.amazon.geo.keymanagement.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;

import com.amazon.geo.keymanagement.configuration.ConfigurationManager;
import com.amazon.geo.keymanagement.configuration.IConfiguration;
import com.amazon.geo.keymanagement.coral.GetKeysV2Input;
import com.amazon.geo.keymanagement.coral.GetKeysV2Output;
import com.amazon.geo.keymanagement.coral.InvalidArgumentException;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementException;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementForbiddenException;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementInternalException;
import com.amazon.geo.keymanagement.coral.MapsKeyManagementNoResourceException;
import com.amazon.geo.keymanagement.coral.NotifyKeysErrorV2Input;
import com.amazon.geo.keymanagement.metrics.KeyManagerMetricEvent;
import com.amazon.geo.keymanagement.util.ArgsValidator;
import com.amazon.geo.keymanagement.util.KMLogger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implementation of the Service.
 */
public abstract class MapsKeyManagementServiceImpl implements MapsKeyManagementService {
    protected static final String TAG = "MapsKeyManagementService";
    protected static final String USER_AGENT = "AMAZON_KEY_MANAGER_SERVICE_ANDROID";

    /**
     * Set only after closeResources returns; finalize reads it to log instances that were never
     * closed.
     */
    private final AtomicBoolean mResourcesClosed = new AtomicBoolean(false);

    protected final ConfigurationManager mConfigManager;

    protected final ObjectMapper mMapper;
    protected final HttpClient mHttpClient;
    protected final ConnectivityManager mConnectivityManager;

    /**
     * Default Constructor. Validates that the context and configManager are
     * not null.
     */
    public MapsKeyManagementServiceImpl(final Context context,
            final ConfigurationManager configManager) throws IllegalStateException {
        ArgsValidator.checkNotNull(context);
        ArgsValidator.checkNotNull(configManager);

        // Creating the secure client can raise the key, certificate and I/O exceptions caught
        // below; each is logged and rethrown as IllegalStateException, so construction fails
        // instead of leaving a service without a client.
        try {
            this.mMapper = new ObjectMapper();
            // Lets error and output bodies carry fields the target classes do not declare without
            // failing the parse.
            mMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mConfigManager = configManager;
            mHttpClient = HttpClientFactory.getSecureHttpClient(USER_AGENT);
            mConnectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (KeyManagementException e) {
            KMLogger.error(TAG, "SSL KeyManagementException: Failed to create DPMkm Client!", e);
            throw new IllegalStateException(e);
        } catch (NoSuchAlgorithmException e) {
            KMLogger.error(TAG, "SSL KeyManagementException: Failed to create DPMkm Client!", e);
            throw new IllegalStateException(e);
        } catch (CertificateException e) {
            KMLogger.error(TAG, "SSL KeyManagementException: Failed to create DPMkm Client!", e);
            throw new IllegalStateException(e);
        } catch (IOException e) {
            KMLogger.error(TAG, "SSL KeyManagementException: Failed to create DPMkm Client!", e);
            throw new IllegalStateException(e);
        } catch (UnrecoverableKeyException e) {
            KMLogger.error(TAG, "SSL KeyManagementException: Failed to create DPMkm Client!", e);
            throw new IllegalStateException(e);
        }
    }

    // Constructor used for testing only
    MapsKeyManagementServiceImpl(final HttpClient httpClient, final ConfigurationManager config,
            final ConnectivityManager connectivityManager) {
        // Takes its collaborators directly, and its mapper keeps Jackson's default of failing on
        // unknown properties, unlike the public constructor.
        this.mHttpClient = httpClient;
        this.mMapper = new ObjectMapper();
        this.mConfigManager = config;
        this.mConnectivityManager = connectivityManager;
    }

    /**
     * Will be called by all public methods of the service - perform all
     * necessary checks here.
     *
     * @throws IllegalStateException
     *             if no network connection is available
     */
    protected void checkPrerequisites(KeyManagerMetricEvent metricsEvent)
            throws IllegalStateException {
        // The metric event is not used by this check; subclasses overriding this method receive
        // it.
        checkIfNetworkConnectionExists();
    }

    /**
     * Check that a network connection exists.
     *
     * @throws IllegalStateException
     *             if no connection is available
     */
    private void checkIfNetworkConnectionExists() throws IllegalStateException {
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and an active but unconnected one is
        // rejected too, so no request is attempted offline.
        if (netInfo == null || !netInfo.isConnected()) {
            throw new IllegalStateException("No Network Connection Available, "
                    + "can not contact remote host. Please connect to a network.");
        }
    }

    // ----------------------------------------------------------------
    // Service Methods
    // ----------------------------------------------------------------

    @Override
    public GetKeysV2Output getKeysV2(final GetKeysV2Input input, final KeyManagerMetricEvent metricEvent)
            throws MapsKeyManagementException {

        ArgsValidator.checkNotNull(input);

        // Fails with IllegalStateException before any URI is built when the device is offline.
        checkPrerequisites(metricEvent);

        // For package "pkg", signature "s", version 7 and requested key "k" with value "v", this
        // yields "/getKeysV2/pkg?appSignature=s&appVersion=7&k=v"; addToPath throws
        // InvalidArgumentException on a null or empty package.
        DPMapsKeyManagementServiceUriBuilder uriBuilder =
                new DPMapsKeyManagementServiceUriBuilder(
                        DPMapsKeyManagementServiceUriBuilder.GET_KEYS_V2_URI_BASE);
        uriBuilder.addToPath(input.getAppPackage());
        uriBuilder.addParam(DPMapsKeyManagementServiceUriBuilder.APP_SIGNATURE,
                            input.getAppSignature(), true);
        uriBuilder.addParam(DPMapsKeyManagementServiceUriBuilder.APP_VERSION,
                            Integer.toString(input.getAppVersion()), true);
        // Every requested key is added as required, so a null or empty key or value, or a key
        // equal to appSignature or appVersion, throws InvalidArgumentException.
        for (String param : input.getRequestedKeys().keySet()) {
            uriBuilder.addParam(param, input.getRequestedKeys().get(param), true);
        }

        String path = uriBuilder.build().toString();
        // The configuration is read on each call, so timeout and default error TTL changes take
        // effect on the next request.
        IConfiguration config = mConfigManager.getConfigurationTuple();
        GetKeysV2Output result = this.get(GetKeysV2Output.class, path,
                        config.getServiceTimeoutInMs(),
                        config.getDefaultErrorTTLInMs(), metricEvent);
        KMLogger.debug(TAG, "DPMkmService call completed");
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyKeysErrorV2(final NotifyKeysErrorV2Input input,
            final KeyManagerMetricEvent metricEvent) throws MapsKeyManagementException {

        // Unlike getKeysV2, both the input and the metric event must be non-null here.
        ArgsValidator.checkNotNull(input, "input");
        ArgsValidator.checkNotNull(metricEvent, "metricEvent");

        checkPrerequisites(metricEvent);

        DPMapsKeyManagementServiceUriBuilder uriBuilder =
                new DPMapsKeyManagementServiceUriBuilder(
                        DPMapsKeyManagementServiceUriBuilder.NOTIFY_KEYS_ERROR_V2_URI_BASE);
        uriBuilder.addToPath(input.getAppPackageName());
        uriBuilder.addParam(DPMapsKeyManagementServiceUriBuilder.APP_SIGNATURE,
                            input.getAppSignature(), true);
        uriBuilder.addParam(DPMapsKeyManagementServiceUriBuilder.APP_VERSION,
                            Integer.toString(input.getAppVersion()), true);
        // Same rules as in getKeysV2: each errored key set entry is a required parameter, so empty
        // entries or names equal to appSignature or appVersion throw.
        for (String param : input.getErroredKeySets().keySet()) {
            uriBuilder.addParam(param, input.getErroredKeySets().get(param), true);
        }

        // There is no response expected from notifyKeysError.
        String path = uriBuilder.build().toString();
        IConfiguration config = mConfigManager.getConfigurationTuple();
        // The result is discarded, and null is passed as the output class.
        this.get(null, path,
                config.getServiceTimeoutInMs(),
                config.getDefaultErrorTTLInMs(),
                metricEvent);
    }

    /**
     * Called by subclasses when the status is not success; every branch throws, so it never
     * returns normally. A 400 is thrown straight from the message, while the other codes try to
     * read a JSON error body into the matching exception type.
     */
    protected void validateResponse(final HttpResponse response, final int defaultErrorTTLInMs)
            throws InvalidArgumentException, MapsKeyManagementException {

        String message;
        final int statusCode = response.getStatusLine().getStatusCode();
        switch (statusCode) {
            case 400:
                message = "Status code = 400: Please check the inputs to the DPMkmService";
                KMLogger.error(TAG, message);
                throw new InvalidArgumentException(message);
            case 403:
                message = "Status code = 403: Application not allowed to access DPMkmService";
                KMLogger.error(TAG, message);
                // parseErrorResponse returns the exception, which is thrown here; if it cannot
                // build the requested type it throws a plain MapsKeyManagementException itself.
                throw parseErrorResponse(response, MapsKeyManagementForbiddenException.class,
                        message, defaultErrorTTLInMs);
            case 404:
                message = "Status code = 404: Application not registered with DPMkmService";
                KMLogger.error(TAG, message);
                throw parseErrorResponse(response, MapsKeyManagementNoResourceException.class,
                        message, defaultErrorTTLInMs);
            case 500:
                message = "Status code = 500: DPMkmService encountered an internal error";
                KMLogger.error(TAG, message);
                throw parseErrorResponse(response, MapsKeyManagementInternalException.class,
                        message, defaultErrorTTLInMs);
            // Any other code, such as 502, is reported as an internal error with the code in the
            // message.
            default:
                message = "Status code = " + statusCode + ": Unknown DPMkmService error";
                KMLogger.error(TAG, message);
                throw parseErrorResponse(response, MapsKeyManagementInternalException.class,
                        message, defaultErrorTTLInMs);
        }
    }

    /**
     * Builds the exception for an error status in up to three tries: the JSON body deserialized
     * into exceptionClazz, then a new exceptionClazz built from defaultMessage through a String
     * constructor, then a plain MapsKeyManagementException. Whichever is produced carries an error
     * TTL.
     */
    private <Output extends MapsKeyManagementException> Output parseErrorResponse(
            final HttpResponse response, final Class<Output> exceptionClazz,
            final String defaultMessage, final int defaultErrorTTLInMs)
                    throws MapsKeyManagementException {

        Output errorOutput = null;
        InputStream serializedContent = null;
        String message = defaultMessage;
        // Integer division to whole seconds: a default of 30000 ms gives 30, and 1500 ms gives 1.
        long errorTTLInSeconds = defaultErrorTTLInMs / DateUtils.SECOND_IN_MILLIS;

        try {
            if (response == null || response.getEntity() == null) {
                KMLogger.debug(TAG, "HTTP Error, No Response/Entity/Content found!");
            } else {
                serializedContent = response.getEntity().getContent();
                if (serializedContent == null) {
                    KMLogger.debug(TAG, "HTTP Error, No Response/Entity/Content found!");
                }
                else {
                    errorOutput = mMapper.readValue(serializedContent, exceptionClazz);
                    // A nonzero TTL from the server wins and is also kept for the fallback paths;
                    // zero means none was sent, so the default is filled in.
                    if (errorOutput.getErrorTTLSeconds() != 0L) {
                        errorTTLInSeconds = errorOutput.getErrorTTLSeconds();
                    } else {
                        errorOutput.setErrorTTLSeconds(errorTTLInSeconds);
                    }

                    // A parsed body without a message is dropped, but any server TTL read above
                    // still applies: a body with errorTTLSeconds 120 and no message yields the
                    // fallback exception with defaultMessage and TTL 120.
                    if (errorOutput.getMessage() == null || errorOutput.getMessage().isEmpty()) {
                        errorOutput = null;
                    }
                }
            }
        } catch (IllegalStateException e) {
            KMLogger.debug(TAG, "HTTPContent failure. Illegal state", e);
        } catch (IOException e) {
            KMLogger.debug(TAG, "Parsing failure. IOException", e);
        }

        // Reached when there was no body, parsing failed, or the message was empty; reflection
        // needs a public constructor taking one String, and any failure there falls through to the
        // last step.
        if (errorOutput == null) {
            try {
                errorOutput = exceptionClazz.getConstructor(String.class).newInstance(message);
                errorOutput.setErrorTTLSeconds(errorTTLInSeconds);
            } catch (Exception e) {
                KMLogger.debug(TAG, "Exception building default exception", e);
            }
        }

        // Last resort, so the caller always gets an exception with the message and TTL even when
        // exceptionClazz cannot be instantiated.
        if (errorOutput == null) {
            MapsKeyManagementException e = new MapsKeyManagementException(message);
            e.setErrorTTLSeconds(errorTTLInSeconds);
            throw e;
        }

        return errorOutput;
    }

    @Override
    public void close() {
        KMLogger.debug(TAG, "Closing all resources initiated");
        // Subclass cleanup runs first; if it throws, the flag stays false and finalize will still
        // log a leak.
        closeResources();
        mResourcesClosed.set(true);
    }

    @Override
    public void finalize() {
        // Only logs; it closes nothing itself.
        if (!mResourcesClosed.get()) {
            KMLogger.debug(TAG, "Leak Detected! Resources have not yet been closed");
        }
    }

    /**
     * Implemented by subclasses to perform the request for urlPath and return the body as clazz;
     * callers pass the configured service timeout and the default error TTL used when building
     * error exceptions.
     */
    protected abstract <TOutput> TOutput get(final Class<TOutput> clazz, final String urlPath,
            final int connectionTimeoutInMillis, final int defaultErrorTTLInMs, final
            KeyManagerMetricEvent metricEvent)
            throws MapsKeyManagementException;

    /**
     * Called from close to release whatever the subclass's transport holds.
     */
    protected abstract void closeResources();
}
