/*
 * Reads a realm's endpoint, timeout, PFM list and error TTL from device settings, each key built
 * as the realm name, a dot and a suffix, such as USAmazon.Endpoint. Every getter reads its setting
 * anew on each call and, if the read throws, logs and returns the matching constant from
 * ConfigurationConstants instead.
 */
package com.amazon.geo.keymanagement.configuration;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingString;
import com.amazon.dcp.settings.SettingStringList;
import com.amazon.geo.keymanagement.util.KMLogger;

import java.util.List;

/**
 * RemoteConfiguration configuration information read from settings for a realm, falling back to
 * the defaults when a setting cannot be read.
 */
public class RemoteConfiguration
    implements IConfiguration {
  private static final String TAG = "Maps-RemoteConfiguration";

  private final SettingString mServiceUrl;
  private final SettingInteger mServiceTimeoutInMs;
  private final SettingInteger mDefaultErrorTTL;
  private final SettingStringList mPfmList;

  /**
   * Package-private; ConfigurationManager builds one per realm. Each setting carries the same
   * default that its getter falls back to on error.
   */
  RemoteConfiguration(final ConfigurationKeys.Realm realm) {
    mServiceUrl = new SettingString(
        ConfigurationConstants.getEndpointKey(realm),
        ConfigurationConstants.getDefaultEndpoint());

    mServiceTimeoutInMs = new SettingInteger(
        ConfigurationConstants.getTimeoutKey(realm),
        ConfigurationConstants.getDefaultTimeoutInMs());

    // The default list holds the single wildcard entry "*" for every realm.
    mPfmList = new SettingStringList(
        ConfigurationConstants.getPfmListKey(realm),
        ConfigurationConstants.getDefaultPfmList());

    mDefaultErrorTTL = new SettingInteger(
        ConfigurationConstants.getDefaultErrorTTLKey(realm),
        ConfigurationConstants.getDefaultErrorTTLInMs());
  }

  @Override
  public String getServiceUrl() {
      String value;
      try {
          // Any exception from the read falls back to the production endpoint, whichever realm
          // this is.
          value = mServiceUrl.getValue();
      } catch (Exception e) {
          KMLogger.error(TAG, "Exception in getServiceUrl", e);
          value = ConfigurationConstants.getDefaultEndpoint();
      }
      return value;
  }

  @Override
  public int getServiceTimeoutInMs() {
      int value;
      try {
          value =  mServiceTimeoutInMs.getValue();
      } catch (Exception e) {
          KMLogger.error(TAG, "Exception in getServiceTimeoutInMs", e);
          value = ConfigurationConstants.getDefaultTimeoutInMs();
      }
      return value;
  }

  @Override
  public List<String> getPfmList() {
      List<String> value;
      try {
          // ConfigurationManager turns these lists into its PFM-to-realm map, so a failed read
          // maps "*" to this realm.
          value = mPfmList.getValue();
      } catch (Exception e) {
          KMLogger.error(TAG, "Exception in getPfmList", e);
          value = ConfigurationConstants.getDefaultPfmList();
      }

      return value;
  }

  @Override
  public int getDefaultErrorTTLInMs() {
    int value;
    try {
        value = mDefaultErrorTTL.getValue();
    } catch (Exception e) {
        KMLogger.error(TAG, "Exception in getDefaultErrorTTLInMs", e);
        value = ConfigurationConstants.getDefaultErrorTTLInMs();
    }
    return value;
  }
}
