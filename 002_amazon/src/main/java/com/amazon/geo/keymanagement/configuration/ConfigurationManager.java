package com.amazon.geo.keymanagement.configuration;

import android.content.Context;

import com.amazon.dcp.settings.SettingStringList;
import com.amazon.dcp.settings.SettingsCache;
import com.amazon.geo.keymanagement.configuration.ConfigurationKeys.Domain;
import com.amazon.geo.keymanagement.configuration.ConfigurationKeys.Realm;
import com.amazon.geo.keymanagement.util.KMLogger;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides the configuration for the current domain and realm, and keeps the PFM to realm
 * mapping up to date with the settings cache.
 */
public class ConfigurationManager implements SettingsCache.IListener {

  private static final String TAG = "AmazonPlatform-Geo-ConfigurationManager";

  private final Map<Realm, RemoteConfiguration> mRealmToRemoteConfigurationMapping;
  private final ILocalize mLocalizer;
  private final NoAccountLocalizer mNoAccountLocalizer;
  private final SettingsCache mSettingsCache;

  private final SettingStringList mPFMDisabledList;
  private final SettingStringList mCORDisabledList;

  private final AtomicReference<Map<String, Realm>> mPFMToRealmMapping;

  /**
   * Constructor accessible by public static methods
   *
   * @param settingsCache SettingsCache
   * @param context Context
   * @param localizer ILocalize
   */
  private ConfigurationManager(
      final SettingsCache settingsCache,
      final Context context,
      final ILocalize localizer) {
    // Assigned before updatePFMToRealmMapping runs below, which needs it non-null.
    mPFMToRealmMapping = new AtomicReference<Map<String, Realm>>();

    mSettingsCache = settingsCache;
    mLocalizer = localizer;

    // Reuses the given localizer when it already is a NoAccountLocalizer, so both fields may point
    // at one object and close runs on it twice.
    mNoAccountLocalizer = (localizer instanceof NoAccountLocalizer) ?
        (NoAccountLocalizer) localizer : new NoAccountLocalizer(context);

    mRealmToRemoteConfigurationMapping = new HashMap<Realm, RemoteConfiguration>();
    for (Realm realm : Realm.values()) {
        mRealmToRemoteConfigurationMapping.put(realm, new RemoteConfiguration(realm));
    }
    updatePFMToRealmMapping();

    if (mSettingsCache != null) {
        // A null settings cache only means the mapping is never refreshed after construction.
        mSettingsCache.addListener(this);
    }

    KMLogger.debug(TAG, "Configuration Manager Created");

    mPFMDisabledList = new SettingStringList(ConfigurationConstants.getPFMDisabledListKey(),
            ConfigurationConstants.getDefaultPFMDisabledList());
    mCORDisabledList = new SettingStringList(ConfigurationConstants.getCORDisabledListKey(),
            ConfigurationConstants.getDefaultCORDisabledList());
  }

  /**
   * This method creates a configuration manager
   *
   * @return ConfigurationManager
   */
  public static ConfigurationManager createConfigurationManager(
      final Context context) {

    final SettingsCache settingsCache = getSettingsCache(context);
    // A system-provided localizer takes precedence; the account-based one is the fallback.
    ILocalize localizer = (ILocalize) context.getSystemService(ILocalize.SERVICE_NAME);

    if (localizer == null) {
        localizer =
        new AccountManagerBasedLocalizer(
            new MAPAccountManager(context),
                context);
    }

    return new ConfigurationManager(settingsCache, context, localizer);
  }

  /**
   * This method creates a configuration manager with the given localizer
   *
   * @param context Context
   * @param localizer ILocalize
   * @return ConfigurationManager
   */
  public static ConfigurationManager createConfigurationManager(
      final Context context,
      final ILocalize localizer) {
    final SettingsCache settingsCache = getSettingsCache(context);
    return new ConfigurationManager(settingsCache, context, localizer);
  }

  private void updatePFMToRealmMapping() {
    // A fresh map is built and swapped in whole so readers never see a half-filled mapping.
    final Map<String, Realm> newMapping = new HashMap<String, Realm>();
    for (Entry<Realm, RemoteConfiguration> entry : mRealmToRemoteConfigurationMapping.entrySet()) {
        IConfiguration configTuple = entry.getValue();
        Realm realm = entry.getKey();
        // HashMap order is unspecified, so a PFM listed under two realms maps to whichever realm
        // comes last; the default "*" list collides this way for every realm.
        for (String pfmEntry : configTuple.getPfmList()) {
            newMapping.put(pfmEntry, realm);
        }
    }

    mPFMToRealmMapping.set(newMapping);
  }

  /**
   * Configuration Manager listens for settings change notifications and updates the PFM to
   * realm mapping accordingly.
   */
  public void onCacheUpdated() {
    KMLogger.debug(TAG, "Settings cache onUpdate received!");
    updatePFMToRealmMapping();
  }

  /**
   * Retrieves the configuration information stored in this manager.
   *
   * @return the current configuration information.
   */
  public IConfiguration getConfigurationTuple() {

      final Map<String, Realm> currentMapping = mPFMToRealmMapping.get();
      final String preferredMarketPlace = mLocalizer.getCurrentPFM();
      final Domain domain = mLocalizer.getCurrentDomain();

      IConfiguration serviceConfig;

      // Only prod routes by marketplace; test and master ignore the PFM entirely.
      switch (domain) {

            case test:
              KMLogger.debug(TAG, "Using Test Configuration");
              serviceConfig = ConfigurationConstants.TEST_CONFIGURATION;
              break;
            case master:
              KMLogger.debug(TAG, "Using Master Configuration");
              serviceConfig = ConfigurationConstants.PREPROD_CONFIGURATION;
              break;
            case prod:
              // A null or unmapped PFM falls through to the default realm's remote configuration.
              final Realm realm = currentMapping.get(preferredMarketPlace);
              if (realm != null) {
                  KMLogger.debug(TAG, "Configuration requested", "realm", realm);
                  serviceConfig = mRealmToRemoteConfigurationMapping.get(realm);
                  break;
              }
              // fall through
            default:
                KMLogger.debug(TAG, "No PFM to Realm Mapping found. "
                          + "Will use Default Realm.", "defaultRealm",
                          ConfigurationConstants.DEFAULT_REALM);
                serviceConfig = mRealmToRemoteConfigurationMapping.get(
                    ConfigurationConstants.DEFAULT_REALM);

                break;
            }
      return serviceConfig;
  }

  /**
   * Whether or not key fetch is disabled, based on the disabled lists in RSM and the current
   * account values for PFM and COR
   *
   * @param allowNoAccount whether or not to fall back to a NoAccountLocalizer is no account exists
   * @return whether or not key fetch is disabled
   */
  public boolean isKeyFetchDisabled(final boolean allowNoAccount) {

    // Starts disabled; it is enabled only when both values are present and neither appears in its
    // disabled list.
    boolean isDisabled = true;

    final ILocalize localizer;
    if (hasRegisteredAmazonAccount()) {
        localizer = mLocalizer;
    } else if (allowNoAccount) {
        localizer = mNoAccountLocalizer;
    } else {
        return isDisabled;
    }

    final String pfmValue = localizer.getCurrentPFM();
    final String corValue = localizer.getCurrentCOR();

    // Blank or whitespace-only PFM or COR keeps fetch disabled.
    if (!isNullOrEmpty(pfmValue) && !isNullOrEmpty(corValue)) {

        List<String> pfmDisabledList;
        try {
            pfmDisabledList = mPFMDisabledList.getValue();
        } catch (final Exception e) {
            KMLogger.error(TAG, "Exception getting pfmDisabledList", e);
            // An unreadable list is treated as empty, which enables fetch for any non-blank
            // values.
            pfmDisabledList = ConfigurationConstants.getDefaultPFMDisabledList();
        }

        List<String> corDisabledList;
        try {
            corDisabledList = mCORDisabledList.getValue();
        } catch (final Exception e) {
            KMLogger.error(TAG, "Exception getting corDisabledList", e);
            corDisabledList = ConfigurationConstants.getDefaultCORDisabledList();
        }

        if (!pfmDisabledList.contains(pfmValue) && !corDisabledList.contains(corValue)) {
            isDisabled = false;
        }
    }

    return isDisabled;
  }

  private static boolean isNullOrEmpty(final String string) {
    return string == null || string.trim().isEmpty();
  }

  /**
   * Whether or not an amazon account is registered on this device
   *
   * @return whether or not an account is registered
   */
  public boolean hasRegisteredAmazonAccount() {
      return mLocalizer.hasRegisteredAmazonAccount();
  }

  private static SettingsCache getSettingsCache(final Context context) {

    SettingsCache settingsCache = null;

    // SettingsCache.setContext runs on a separate thread that is joined immediately, so the caller
    // still blocks until it finishes. A SecurityException there is ignored, and getInstance below
    // may then fail.
    final Thread settingsCacheThread = new Thread(new Runnable() {
      public void run() {
        try {
          SettingsCache.setContext(context.getApplicationContext());
        } catch (final SecurityException e) {
        }
      }
    });
    settingsCacheThread.start();

    try {
      settingsCacheThread.join();
    } catch (InterruptedException e) {
      // if the settings cache thread is interrupted, we don't want to propagate the exception back
      // up to the app, but we should log it
      KMLogger.error(TAG, "Settings Cache thread was interrupted", e);
    }

    try {
      // Returns null on failure; callers must tolerate a missing settings cache.
      settingsCache = SettingsCache.getInstance();
    } catch (Exception e) {
      KMLogger.error(TAG, "Exception getting SettingsCache instance", e);
    }

    return settingsCache;
  }

  public void close() {

    if (mSettingsCache != null) {
        mSettingsCache.removeListener(this);
    }

    mLocalizer.close();
    mNoAccountLocalizer.close();
  }
}
