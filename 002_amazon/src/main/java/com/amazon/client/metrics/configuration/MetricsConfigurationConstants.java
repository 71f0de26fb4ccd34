/*
 * Collects the numeric limits for configuration settings and the key strings that name
 * configuration fields. Limits come as MIN_/MAX_ pairs per setting: int for entry counts and byte
 * sizes, long for millisecond durations. All but the asset path are protected, so only this
 * package and subclasses can read them.
 */
package com.amazon.client.metrics.configuration;

public class MetricsConfigurationConstants {

    protected static final int MIN_MAX_NUM_ENTRIES_PER_BATCH = 1;
    protected static final int MAX_MAX_NUM_ENTRIES_PER_BATCH = 1000000;
 
    /**
     * Byte limits are powers of 1024: 1024 is 1 KB and 1048576 is 1024 * 1024.
     */
    protected static final int MIN_MAX_SIZE_PER_BATCH_BYTES = 1024; // 1KB
    protected static final int MAX_MAX_SIZE_PER_BATCH_BYTES = 1048576; // 1MB
    
    protected static final int MIN_MAX_BATCH_QUEUE_CAPACITY_BYTES = 1024; // 1KB
    /**
     * 10485760 is 10 * 1048576, still well under the int maximum of 2147483647, so int holds it.
     */
    protected static final int MAX_MAX_BATCH_QUEUE_CAPACITY_BYTES = 10485760; // 10 MB

    protected static final int MIN_MAX_BATCH_QUEUE_ENTRIES = 1;
    protected static final int MAX_MAX_BATCH_QUEUE_ENTRIES = 10000;

    /**
     * From here every limit is a millisecond duration typed long; 500L is the smallest, shared by
     * the open-time and check-time minimums.
     */
    protected static final long MIN_MAX_BATCH_OPEN_TIME_MILLIS = 500L; // .5 seconds
    protected static final long MAX_MAX_BATCH_OPEN_TIME_MILLIS = 604800000L; // 7 days (1000 * 60 * 60 * 24 * 7)

    protected static final long MIN_PURGE_PERIOD_MILLIS = 3600000L; // 1 hour (1000 * 60 * 60)
    protected static final long MAX_PURGE_PERIOD_MILLIS = 259200000L; // 3 days (1000 * 60 * 60 * 24 * 3)

    /**
     * 1000 * 10L evaluates to 10000 ms, ten seconds, and the L makes the product long.
     */
    protected static final long MIN_TRANSMISSION_PERIOD_MILLIS = 1000 * 10L;
    protected static final long MAX_TRANSMISSION_PERIOD_MILLIS = 86400000L; // 1000 * 60 * 60 * 24;

    protected static final long MIN_CHECK_BATCH_OPEN_TIME_MILLIS = 500L;
    protected static final long MAX_CHECK_BATCH_OPEN_TIME_MILLIS = 86400000L; // 1000 * 60 * 60 *24;

    /**
     * The one-day expiry minimum equals the transmission and check-time maximums, so all three
     * hold 86400000.
     */
    protected static final long MIN_EXPIRY_TIME_MILLIS = 86400000L; // 1000 * 60 * 60 * 24;
    /**
     * 3888000000 exceeds the int maximum of 2147483647, so this literal needs its L suffix to
     * compile.
     */
    protected static final long MAX_EXPIRY_TIME_MILLIS = 3888000000L; // 1000 * 60 * 60 * 24 * 45;

    /**
     * Key strings follow; TYPE_FIELD and CODEC_TYPE_FIELD hold the same text "Type".
     */
    protected static final String TYPE_FIELD = "Type";
    protected static final String MAX_NUM_ENTRIES_PER_BATCH_FIELD = "MaxBatchEntries";
    protected static final String MAX_SIZE_PER_BATCH_BYTES_FIELD = "MaxBatchSizeBytes";
    protected static final String MAX_BATCH_QUEUE_CAPACITY_BYTES_FIELD = "MaxBatchQueueCapacityBytes";
    protected static final String MAX_BATCH_QUEUE_ENTRIES_FIELD = "MaxBatchQueueEntries";
    protected static final String NETWORK_TYPES_FIELD = "NetworkTypes";
    protected static final String TRANSPORT_TYPE_FIELD = "TransportType";
    protected static final String HTTP_CONFIGURATION_FIELD = "HttpConfiguration";
    protected static final String HTTP_URL_ENDPOINT_FIELD = "UrlEndpoint";
    protected static final String HTTP_STATIC_CREDENTIAL_URL_ENDPOINT_FIELD = "StaticCredentialUrlEndpoint";
    protected static final String HTTP_REQUEST_SIGNER_TYPE_FIELD = "RequestSignerType";
    protected static final String PIPELINE_CONFIGURATION_FIELD = "PipelineConfiguration";
    protected static final String BATCH_QUEUE_CONFIGURATION_FIELD = "BatchQueueConfiguration";
    protected static final String BATCH_TRANSMITTER_TYPE_FIELD = "BatchTransmitterType";
    protected static final String HIGH_PRIORITY_PIPELINE_FIELD = "HighPriority";
    protected static final String NORMAL_PRIORITY_PIPELINE_FIELD = "NormalPriority";
    protected static final String RESERVED_FOR_NON_ANONYMOUS_METRICS_PRIORITY_PIPELINE_FIELD = "ReservedForNonAnonymousMetricsPriority";
    protected static final String RESERVED_FOR_LOCATION_SERVICE_PRIORITY_PIPELINE_FIELD = "ReservedForLocationServicePriority";
    protected static final String PURGE_PERIOD_MILLIS_FIELD = "PurgePeriodMillis";
    protected static final String BATCH_QUEUE_TYPE_FIELD = "BatchQueueType";
    protected static final String MAX_BATCH_OPEN_TIME_MILLIS_FIELD = "MaxBatchOpenTimeMillis";
    protected static final String CHECK_BATCH_OPEN_TIME_MILLIS_FIELD = "CheckBatchOpenTimeMillis";
    protected static final String EXPIRY_TIME_MILLIS_FIELD = "ExpiryTimeMillis";
    protected static final String DIRECTORY_PREFIX_FIELD = "DirectoryPrefix";
    protected static final String BATCH_QUEUE_DIRECTORY_PREFIX_FIELD = "BatchQueueDirectoryPrefix";
    protected static final String CODEC_CONFIGURATION_FIELD = "CodecConfiguration";
    protected static final String CODEC_TYPE_FIELD = "Type";
    protected static final String CODEC_VERSION_FIELD = "Version";
    protected static final String TRANSMISSION_PERIOD_MILLIS_FIELD = "TransmissionPeriodMillis";
    
    /**
     * Public, unlike the other constants, so code outside this package and its subclasses can read
     * the asset name.
     */
    public static final String CONFIGURATION_ASSET_FILE_PATH = "metrics_configuration";
}
