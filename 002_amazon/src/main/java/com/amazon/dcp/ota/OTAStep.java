/*
 * Names the stages of an OTA run, each constant carrying its own label string.
 */
package com.amazon.dcp.ota;

public enum OTAStep
{
    None                    ("None"),
    DownloadManifest        ("OTAStepDownloadManifest"),
    InstallManifest         ("OTAStepInstallManifest"),
    ProcessManfiest         ("OTAStepProcessManifest"),
    Download                ("OTAStepDownload"),
    Install                 ("OTAStepInstall");

    private final String mStep;

    private OTAStep(final String step)
    {
        mStep = step;
    }

    /**
     * Returns the label, e.g. Download gives "OTAStepDownload", so valueOf() needs name() instead.
     */
    @Override
    public String toString()
    {
        return mStep;
    }
}
