package com.amazon.geo.client.maps.versions;

import android.text.TextUtils;

import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.maps.versions.model.Manifest;
import com.amazon.geo.client.maps.versions.model.UpdateRule;

import java.util.List;

/**
 * {@link AppVersionInspector} checks the current application's version against app update rules defined in the manifest file.
 */
public class AppVersionInspector {

    /** Log tag. */
    private static final String TAG = MapsLog.getTag(AppVersionInspector.class);

    /** Application version management status. */
    public static enum AppVersionStatus {
        /** Status is good. */
        GOOD,
        /** Update is now required. */
        UPDATE_REQUIRED,
        /** Application's life is over. */
        END_OF_LIFE
    }

    /** Product attribute signifier for map service. */
    private String mProduct = null;

    /** Application major version. */
    private String mMajor = null;
    /** Application minor version. */
    private String mMinor = null;
    /** Application code. */
    private int mCode = 0;

    /**
     * Initialize the inspector.
     * 
     * @param appVersionInfo
     *            Application's version information.
     * @param product
     *            Product signifier.
     * */
    public AppVersionInspector(final VersionInfo appVersionInfo, final int product) {

        // Stored as a string so it compares with the rule's product by equals.
        this.mProduct = Integer.toString(product);

        // Parse application version information
        final String fullVersion = appVersionInfo.getName();
        if (!TextUtils.isEmpty(fullVersion)) {
            // Needs exactly five dot-separated parts: parts 0 and 1 are major and minor, part 4
            // the code; parts 2 and 3 are ignored. "3.1.0.0.42" gives major 3, minor 1, code 42.
            final String[] parts = fullVersion.split("\\.");
            if (parts.length == 5) {

                this.mMajor = parts[0];
                this.mMinor = parts[1];
                try {
                    // A non-numeric code leaves mCode at 0, which makes every check report GOOD.
                    this.mCode = Integer.parseInt(parts[4]);
                } catch (final NumberFormatException e) {
                    MapsLog.error(TAG, "Invalid version code format: " + parts[4], e);
                }
            } else {
                MapsLog.error(TAG, "Invalid version name format, expected 5 parts: "
                        + fullVersion);
            }
        }
    }

    /**
     * Check the app version status against app update rules defined in the manifest. If multiple rules match, they are aggregated together (END_OF_LIFE trumps).
     * 
     * @param manifest
     *            Remote location manifest.
     * @return Version status for this application.
     */
    public AppVersionStatus checkAppVersionStatus(final Manifest manifest) {

        AppVersionStatus status = AppVersionStatus.GOOD;

        // check code first to provide a quick out
        // if code = 0, version really doesn't matter
        if (mCode == 0) {
            // A missing, malformed or zero code never matches any rule.
            return status;
        }

        final List<UpdateRule> rules = manifest.getAppUpdateRules();
        if (rules != null) {
            for (final UpdateRule rule : rules) {
                // END_OF_LIFE ends the loop at once; UPDATE_REQUIRED never downgrades back, so the
                // result is the worst matching rule.
                switch (checkRule(rule)) {
                    case GOOD:
                        break;
                    case UPDATE_REQUIRED:
                        status = AppVersionStatus.UPDATE_REQUIRED;
                        break;
                    case END_OF_LIFE:
                        status = AppVersionStatus.END_OF_LIFE;
                        return status; // short out, no need to keep checking if we've reached the end of the line
                }
            }
        }

        // status contains the aggregated value of the rules.
        return status;
    }

    /**
     * Check the app version against an upgrade rule defined in the manifest.
     * 
     * @param rule
     *            Update rule that gets applied to this app if its version matches.
     * @return Indicates if an update to the app is required, if its version matches or is end-of-life status.
     */
    AppVersionStatus checkRule(final UpdateRule rule) {
        // A rule applies only when all four fields match; null or "*" is a wildcard for major,
        // minor and product.
        if (            majorMatches(rule)
                    &&  minorMatches(rule)
                    &&  productMatches(rule)
                    &&  codeMatches(rule)
                ) {
            // rule matches this app
            return rule.getEndOfLife() ? AppVersionStatus.END_OF_LIFE : AppVersionStatus.UPDATE_REQUIRED;
        } else {
            // rule does not match.
            return AppVersionStatus.GOOD;
        }
    }

    /**
     * Check if your major versions match
     *
     * @param rule
     *          UpdateRule to check
     * @return
     *          true if major versions match
     */
    private boolean majorMatches(final UpdateRule rule) {
        // A null mMajor (unparsed version) matches only a null or "*" rule value.
        return (        rule.getMajor() == null
                    ||  rule.getMajor().equals("*")
                    ||  rule.getMajor().equals(mMajor));
    }

        /**
     * Check if your minor versions match
     *
     * @param rule
     *          UpdateRule to check
     * @return
     *          true if minor versions match
     */
    private boolean minorMatches(final UpdateRule rule) {
        return (        rule.getMinor() == null
                    ||  rule.getMinor().equals("*")
                    ||  rule.getMinor().equals(mMinor));
    }

    /**
     * Check if your products match
     *
     * @param rule
     *          UpdateRule to check
     * @return
     *          true if products match
     */
    private boolean productMatches(final UpdateRule rule) {
        return (        rule.getProduct() == null
                    ||  rule.getProduct().equals("*")
                    ||  rule.getProduct().equals(mProduct));
    }

    /**
     * Check if code matches
     *
     * @param rule
     *          UpdateRule to check
     * @return
     *          true if codes match
     */
    private boolean codeMatches(final UpdateRule rule) {
        // Only "=" and "<" operators exist; any other rule string, including null, never matches.
        // With code 42, "<" 50 matches and "=" 50 does not.
        return (        "=".equals(rule.getRule()) && (mCode == rule.getCode()) )
                    ||  ("<".equals(rule.getRule()) && (mCode < rule.getCode()) );
    }
}
