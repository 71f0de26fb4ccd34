// Stand-in for the OTA service's reasons to hold an install (outside code, not served by any registry).
package com.amazon.dcp.ota;

/**
 * Why the updates of a manifest cannot be installed yet.
 */
public enum OTAInstallWaitReason {
    /** The manifest is not known. */
    UnknownManifest,
    /** Some updates are not downloaded yet. */
    DownloadIncomplete,
    /** Some updates failed. */
    UpdateFailed
}
