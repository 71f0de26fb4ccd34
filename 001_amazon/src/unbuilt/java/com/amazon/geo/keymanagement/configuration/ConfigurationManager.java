/*
 * Chooses the remote service configuration for the current domain and marketplace, and decides
 * whether key fetching is disabled for a request. It keeps one RemoteConfiguration per Realm and a
 * PFM-to-realm map built from those configurations at construction. The main localizer comes from
 * a system service when one exists, otherwise an AccountManagerBasedLocalizer is built. A
 * NoAccountLocalizer is also kept; it supplies PFM and COR when no account is registered and the
 * caller may proceed without one, and close releases both localizers.
 */
package com.amazon.geo.keymanagement.configuration;

import android.content.Context;

import com.amazon.geo.keymanagement.configuration.ConfigurationKeys.Domain;
import com.amazon.geo.keymanagement.configuration.ConfigurationKeys.Realm;
import com.amazon.geo.keymanagement.util.ErrorCode;
import com.amazon.geo.keymanagement.util.KMLogger;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class is used to retrieve configuration information for the requestor.
 *
 */
public class ConfigurationManager
{
    private static final String TAG = "AmazonPlatform-Geo-ConfigurationManager";

    private final Map<Realm, RemoteConfiguration> mRealmToRemoteConfigurationMapping;

    /**
     * updatePFMToRealmMapping replaces the whole map at once, so readers see either the previous
     * or the new complete map, never one that is partly built.
     */
    private final AtomicReference<Map<String, ConfigurationKeys.Realm>>
            mPFMToRealmMapping =
                    new AtomicReference<Map<String, ConfigurationKeys.Realm>>();

    private final ILocalize mLocalizer;

    private final NoAccountLocalizer mNoAccountLocalizer;

    private final List<String> mPFMDisabledList;
    private final List<String> mCORDisabledList;

    /**
     * Private Constructor
     *
     * @param context the context to use
     */
    private ConfigurationManager(final Context context, final ILocalize localizer)
    {
        mLocalizer = localizer;

        // When the supplied localizer already is a NoAccountLocalizer, it doubles as the fallback.
        // Only one instance then exists, and close calls close on it twice.
        if (localizer instanceof NoAccountLocalizer)
        {
            mNoAccountLocalizer = (NoAccountLocalizer)localizer;
        }
        else
        {
            mNoAccountLocalizer = new NoAccountLocalizer(context);
        }

        mRealmToRemoteConfigurationMapping = new HashMap<Realm, RemoteConfiguration>();

        // Every Realm value gets an entry before the PFM map is built from them.
        for (Realm realm : Realm.values())
        {
            mRealmToRemoteConfigurationMapping.put(realm, new RemoteConfiguration(realm));
        }

        // This call must come after the realm map is filled, because it reads each configuration's
        // PFM list.
        updatePFMToRealmMapping();

        KMLogger.debug(TAG, "Configuration Manager Created");

        mPFMDisabledList = ConfigurationConstants.getDefaultPFMDisabledList();
        mCORDisabledList = ConfigurationConstants.getDefaultCORDisabledList();
    }

    public static ConfigurationManager createConfigurationManager(final Context context)
    {
        // Context.getSystemService returns null for a name it does not serve, in which case the
        // account-based localizer is built instead.
        ILocalize localizer =
                (ILocalize)context.getSystemService("com.amazon.geo.keymanagement.Localize");

        // Fall back to the MAP account based localizer when no localizer service is available
        if (localizer == null)
        {
            localizer = new AccountManagerBasedLocalizer(new MAPAccountManager(context
                    .getApplicationContext()), context);
        }

        return new ConfigurationManager(context, localizer);
    }

    public static ConfigurationManager createConfigurationManager(final Context context,
            final ILocalize localizer)
    {
        return new ConfigurationManager(context, localizer);
    }

    /**
     * This method rebuilds the PFM to realm mapping from the realm configurations.
     * This will allow us to retrieve the correct realm.
     */
    private void updatePFMToRealmMapping()
    {
        final Map<String, ConfigurationKeys.Realm> pfmToRealmMapping =
                new HashMap<String, ConfigurationKeys.Realm>();

        for (final Entry<Realm, RemoteConfiguration> configurationEntry : mRealmToRemoteConfigurationMapping
                .entrySet())
        {
            final RemoteConfiguration configTuple = configurationEntry.getValue();
            final Realm realm = configurationEntry.getKey();

            // A PFM listed by more than one realm ends up mapped to whichever realm the HashMap
            // iterates last, since later puts overwrite earlier ones.
            for (final String pfm : configTuple.getPfmList())
            {
                pfmToRealmMapping.put(pfm, realm);
            }
        }

        mPFMToRealmMapping.set(pfmToRealmMapping);
    }

    /**
     * This method returns the configuration tuple for the current domain and PFM.
     *
     * @return the remote configuration tuple
     */
    public IConfiguration getConfigurationTuple()
    {
        // The map reference is read once, so this lookup uses a single consistent snapshot.
        final Map<String, Realm> pfmToRealmMapping = mPFMToRealmMapping.get();

        final String pfm = mLocalizer.getCurrentPFM();

        final Domain domain = mLocalizer.getCurrentDomain();

        final IConfiguration configuration;

        // If PFM is not included in configuration or is null then we will get default realm
        switch (domain)
        {
        // The test and master domains use fixed constant configurations regardless of PFM. For
        // prod, a PFM that is null or absent from every realm's list finds no realm, skips the
        // break and falls into the default branch, which yields the DEFAULT_REALM configuration.
        case test:
            configuration = ConfigurationConstants.TEST_CONFIGURATION;
            KMLogger.debug(TAG, "Using Test Configuration");
            break;

        case master:
            configuration = ConfigurationConstants.PREPROD_CONFIGURATION;
            KMLogger.debug(TAG, "Using Master Configuration");
            break;

        case prod:
            final Realm realm = pfmToRealmMapping.get(pfm);
            if (realm != null)
            {
                KMLogger.debug(TAG, "Configuration requested", "realm", realm);
                configuration = mRealmToRemoteConfigurationMapping.get(realm);
                break;
            }
            // No realm for this PFM, fall through to the default realm.
        default:

            KMLogger.debug(TAG, "No PFM to Realm Mapping found. Will use Default Realm.",
                    "defaultRealm", ConfigurationConstants.DEFAULT_REALM);

            configuration = mRealmToRemoteConfigurationMapping
                    .get(ConfigurationConstants.DEFAULT_REALM);
        }

        return configuration;
    }

    public boolean isKeyFetchDisabled(final boolean allowNoAccount, final String packageName)
    {
        final ILocalize localizer;

        // The account check comes first. With no registered account and allowNoAccount false the
        // answer is true (KEY_404), without looking at PFM or COR. With no account but
        // allowNoAccount true, the NoAccountLocalizer supplies the values.
        if (hasRegisteredAmazonAccount())
        {
            localizer = mLocalizer;
        }
        else if (!allowNoAccount)
        {
            KMLogger.devError(ErrorCode.KEY_404, packageName);

            return true;
        }
        else
        {
            localizer = mNoAccountLocalizer;
        }

        final String pfm = localizer.getCurrentPFM();
        final String cor = localizer.getCurrentCOR();

        // A blank PFM or COR disables fetching with KEY_403; for example, a PFM of "  " trims to
        // empty and counts as missing.
        if (isNullOrEmpty(pfm) || isNullOrEmpty(cor))
        {
            KMLogger.devError(ErrorCode.KEY_403, packageName);

            return true;
        }
        else
        {
            // The PFM list is checked before the COR list, so a request whose PFM and COR are both
            // disabled logs KEY_402 only. The method returns false only when both values are
            // present and neither list contains them.
            if (mPFMDisabledList.contains(pfm))
            {
                KMLogger.devError(ErrorCode.KEY_402, packageName);

                return true;
            }
            else if (mCORDisabledList.contains(cor))
            {
                KMLogger.devError(ErrorCode.KEY_401, packageName);

                return true;
            }
        }

        return false;
    }

    /**
     * Whitespace-only strings count as empty because of the trim.
     */
    private static boolean isNullOrEmpty(final String string)
    {
        return string == null || string.trim().isEmpty();
    }

    public boolean hasRegisteredAmazonAccount()
    {
        return mLocalizer.hasRegisteredAmazonAccount();
    }

    public void close()
    {
        // Both localizers are closed, including the fallback created in the constructor.
        mLocalizer.close();
        mNoAccountLocalizer.close();
    }
}
