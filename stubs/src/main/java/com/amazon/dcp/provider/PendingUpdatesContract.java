// Stand-in for the device platform's pending-updates provider contract (outside code, not served by any registry).
package com.amazon.dcp.provider;

import android.net.Uri;

/**
 * The tables of the pending-updates provider ({@link PendingUpdatesProvider}).
 * UpdateManifests: {@code _id}, {@code ManifestIdentifier}.
 * Updates: {@code _id}, {@code ManifestID}, {@code Name}, {@code Version}, {@code State},
 * {@code FailureReason}, {@code DownloadProgress}.
 */
public final class PendingUpdatesContract {
    /** The authority the OTA status provider is known by. */
    public static final String AUTHORITY = "com.amazon.dcp.ota.otastatusprovider";

    private PendingUpdatesContract() {
    }

    /** The manifests handed to the OTA service. */
    public static final class UpdateManifests {
        public static final String TABLE = "UpdateManifests";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

        private UpdateManifests() {
        }
    }

    /** The updates of each manifest. */
    public static final class Updates {
        public static final String TABLE = "Updates";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

        private Updates() {
        }
    }
}
