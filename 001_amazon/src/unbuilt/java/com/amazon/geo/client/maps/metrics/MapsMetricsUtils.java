package com.amazon.geo.client.maps.metrics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.amazon.geo.client.maps.util.MapsLog;

/**
 * Utility methods for dealing with client-side metrics.
 */
public final class MapsMetricsUtils {
    private static final String TAG = MapsLog.getTag(MapsMetricsUtils.class);

    /** Postfix appended to the program name or source name if we're
     *  using the debug metrics stage mode. */
    public static final String DEBUG_POSTFIX = ".debug";

    /**
     * Used to check {@link android.content.pm.ApplicationInfo#metaData} to determine whether
     * metrics should use debug metrics.
     */
    private static final String USE_DEBUG_METRICS = "metricsFactory.useDebugMetrics";

    /**
     * Package name of the debug HUD library.
     */
    private static final String DEBUG_HUD_PACKAGE_NAME = "com.amazon.geo.client.maps.debug";

    /**
     * Not instantiatable.
     */
    private MapsMetricsUtils() {
        throw new UnsupportedOperationException("Do not instantiate");
    }

    /**
     * Gets whether debug metrics should be used.
     *
     * @param context Context to get metrics debug settings from
     * @return Returns true if the application is signed with one of {@link #AMAZON_PUBLIC_SIGNATURES}
     * and either its meta data asks for debug metrics or the debug HUD package is installed and
     * signed the same way, else false.
     */
    public static boolean isDebug(Context context) {
        // A null context or null application context means no debug metrics, rather than an
        // exception.
        if (context == null) {
            return false;
        }

        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return false;
        }

        String applicationPackageName = appContext.getPackageName();
        final PackageManager pm = appContext.getPackageManager();

        final boolean isDebug;
        // We only want to use debug metrics if the developer's package is signed with a known cert
        final boolean amazonSigned = isAmazonSigned(pm, applicationPackageName);

        // Signing is checked first, so the metadata flag alone cannot turn on debug metrics in an
        // app with another signature.
        if (amazonSigned) {
            boolean useDebugMetricsFactory;
            try {
                ApplicationInfo apiApplicationInfo =
                        pm.getApplicationInfo(applicationPackageName, PackageManager.GET_META_DATA);
                if (apiApplicationInfo.metaData != null) {
                    // A missing key reads as false.
                    useDebugMetricsFactory = apiApplicationInfo.metaData.getBoolean(USE_DEBUG_METRICS, false);
                } else {
                    useDebugMetricsFactory = false;
                }
            } catch (PackageManager.NameNotFoundException nametNotFoundException) {
                Log.d(TAG, "Unable to get package info. Not using debug metrics");
                useDebugMetricsFactory = false;
            }
            if (useDebugMetricsFactory) {
                isDebug = true;
            } else {
                // Package did not explicitly specify which metrics stage the app should use
                // assume that if we're using the debug plugin, we should be in debug metrics
                isDebug = isAmazonSigned(pm, DEBUG_HUD_PACKAGE_NAME);
            }
        } else {
            isDebug = false;
        }
        return isDebug;
    }

    /**
     * Signing certificates accepted for debug metrics.
     */
    private static final String[] AMAZON_PUBLIC_SIGNATURES = {
            "3082056130820349020601200123ab56300d06092a864886f70d01010b05003074311430120603550408130b4e657661646120433d5553313e303c060355040b13354a617661204f626a656374205369676e696e67204f3d416d617a6f6e205365727669636573204c4c43204c3d4c6173205665676173311c301a06035504031313416d617a6f6e2053656c662d5369676e204341301e170d3039303331333138343132365a170d3333313032333030303030305a3074311430120603550408130b4e657661646120433d5553313e303c060355040b13354a617661204f626a656374205369676e696e67204f3d416d617a6f6e205365727669636573204c4c43204c3d4c6173205665676173311c301a06035504031313416d617a6f6e205365727669636573204c4c4330820222300d06092a864886f70d01010105000382020f003082020a0282020100ac60dafe1c962683e46a6e5b5c2945f0f1a75ef8f268f67994c3841a9366aec784ab1baf7ef8c90e95616272fbc71535a478812f872163e0c07a562c6e5acda475f12ec78212ba395ff90b21bc8c0e4ffc927cbdcec695d91c9c369481a7a230956ff3150f43e5ba307c345558095f52c8d830bfd3b29e0f4c81e7e2cf7154dc1a4ae7b6647a983079256fa507eefada8cab1c59c8220e65feee0c0f46f0c2010df8749d4011508f2ae92d73d4b16247e5f068ce826897ff6fe1986a5f296910ab402f8c9625dedd7acf40ea15f11b012f6fde1569527d7604139d3d7f072a71747c6bf0de03e4fe84fa246a9ce581f483d0922e10225e732e632e98861644bf3b5919927086a2ace441daec6bfa237d9a61ea4a529126f7d55dde74039bad8dbfa1d5c51b9c845f504b24893a2857202b1b6e9cb9f1d0746140b58c4aff193446cd20b1d0346258b33dc8ed6fc454d872e255e8cc6d357cc4483b1473adf20bba5243979b63374ae989d8c11b46a136c698c52558593bd5bbcbbad3b5c42a74a2b91387d03d952dd84090aa033cc36b20b8781713544b2a7049725f745d9d2849c9e0199ff6c27bb002831dbe4183b87caf311852bc4709134417a8f4f4887f02f2c550cfd1bcdf6bfba151aef437e4bb67aa48315224c2052bd6e2d5c2daf533e00e73816885dd30ec16f6b0c5eb5876bb2f619986ba30fbad68139c4c08c70203010001300d06092a864886f70d01010b0500038202010050c9ccc6a3ea540ba5e7a0e9723e1e92d4e250edd32b33b56b3400b9b3a9648c2a830df99040226dd223d64f68088192188f790e0a44db321f487774f119ce9f72528e57b38456b17def3a59353211fa3e3510500359e787e075007f52edf39a45cd376a7b8988910ebefb9b09c2a6ace54526a540ab50bac457e5a45e3f17acc27c2ff7beed697c403fdca64396057e4c3780e21ff47cdba1cb7579ef72ac6c0917d8dad13083d6648ba42a1af8dc5176258ea265f7aa255738a429ea6a4363ca93185fb8ae1774684c3633a6762b22f0582f844fcf4cb6fe266eb986a2ac028e5f7fc8cf99d91ac36a556a4be9ea250fa440a958e2c4f9a05387b333b947ae7a40e107a8d9dd28b327c5645f5e5fbdd114f03770970f6c288bb7c4ce690209b1c44e6839c433c2c3cceb9b2a32c98a33144ed3d323a749dec1d0ecd73e0f1bdc37fffcb89ee2c19b413f8442aeaf2aaaa2272f54ce88653bdcd5c81073f32d07907750ee75b09244c3bbb1653021574289107fb39abe22227b8825cb4fbe469b7aca007b49e3f57716cc96f0f89770254233cb4ef86b3c9d76a79e0401816ed9695c5b4728be2df38455050091a3182968bf02a7cd7a7d16995a2463116c2b76ea722cb550864146c52bebeaa39d9ad32a2da1556dc54e79d7c6a3d16756bf26c7eb499e6e369170b732c67d2ee2377d38e157f440e7c63642d581ea65dd1e",
            "30820279308201e2a00302010202044bc395a3300d06092a864886f70d0101050500308180310b3009060355040613025553311330110603550408130a57617368696e67746f6e3110300e0603550407130753656174746c6531133011060355040a130a416d617a6f6e2e636f6d31183016060355040b130f4b4350204d6f62696c65205465616d311b3019060355040313127777772e616d617a6f6e2e636f6d2f6b6370301e170d3130303431323231353032375a170d3430303431323231353032375a308180310b3009060355040613025553311330110603550408130a57617368696e67746f6e3110300e0603550407130753656174746c6531133011060355040a130a416d617a6f6e2e636f6d31183016060355040b130f4b4350204d6f62696c65205465616d311b3019060355040313127777772e616d617a6f6e2e636f6d2f6b637030819f300d06092a864886f70d010101050003818d0030818902818100b80d67a428337798d0dd657ee233925acfc3c1a548c49537c98eb8f6e5f133bded167b0dbad5eb9578098e06068d7ca60ff4389a95546cde58c869cd8d0f431cae2a6f9448229f03a062c69278ba7264425480b86097235dc57f8cbb7648c8ab077291c431a9bc7e629ffdca03f1de05e9ec549de425da662785176182a923990203010001300d06092a864886f70d0101050500038181000b67d4872eb72215f2aa819a861d6a91437b070de3d56b200b89064c437312036d52ea8cd94f557f5be4d154c3474e2191959615d06419954442373bd834825901a219bb7a721ff016a9bfa7d481a5cfde8bb1cc14236ea8269bc1042465d433c78444c2b2ee9c894fac865f0f668d4866c0f0184a48086f094fce12456cf7bb"
    };


    /**
     * Returns whether or not the given package is signed with one of
     * {@link #AMAZON_PUBLIC_SIGNATURES}.
     *
     * @param packageManager The package manager used to look up the package. Cannot be null.
     * @param packageName The package name to check. Cannot be null.
     *
     * @throws IllegalArgumentException If either {@code packageName} or
     * {@code packageManager} are null.
     * @return true if the package is signed with a known certificate else false. Will return false
     * if the package cannot be found.
     */
    private static boolean isAmazonSigned(PackageManager packageManager, String packageName) {
        // Both arguments are checked before the lookup so that a null fails clearly instead of
        // producing a misleading "not found".
        if (packageManager == null) {
            throw new IllegalArgumentException("packageManager cannot be null");
        }
        if (packageName == null) {
            throw new IllegalArgumentException("packageName cannot be null");
        }

        boolean isAmazonSigned = false;

        PackageInfo engineInfo;
        try {
            engineInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // Log a message about not being able to find this package.
            Log.d(TAG, "Unable to get package signature. Assuming not Amazon signed");
            return isAmazonSigned;
        }

        // One matching signature among all of the package's signers is enough.
        for (int x = 0; x < engineInfo.signatures.length && !isAmazonSigned; x++) {
            Signature signature = engineInfo.signatures[x];
            // Check for match against the known certificate strings
            for (int y = 0; y < AMAZON_PUBLIC_SIGNATURES.length; y++) {
                // Compares the full certificate in its hex character form against each entry, so
                // the match must be exact.
                if (signature.toCharsString().equals(AMAZON_PUBLIC_SIGNATURES[y])) {
                    return true;
                }
            }
        }
        return isAmazonSigned;
    }

}
