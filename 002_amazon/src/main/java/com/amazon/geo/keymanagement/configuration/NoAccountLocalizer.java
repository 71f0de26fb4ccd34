/*
 * Supplies fixed localization values for use when no account is registered: COR "en_US", a PFM
 * built from the USAmazon settings key, and a domain read from an app string resource, with
 * setters to replace each one.
 */
package com.amazon.geo.keymanagement.configuration;

import android.content.Context;

import com.amazon.geo.keymanagement.R;

/**
 *  NoAccountLocalizer specifies the PFM and COR for key manager when no Amazon account exists.
 */
public class NoAccountLocalizer implements ILocalize {

      private String mDomain;
      private String mPFM;
      private String mCOR;

      private boolean mHasAccount;

      /**
       * Parameterized constructor.
       */
      public NoAccountLocalizer(Context context) {

        mPFM = ConfigurationConstants.getPfmListKey(ConfigurationKeys.Realm.USAmazon);
        mCOR = "en_US";

        mHasAccount = false;

        mDomain = context.getString(R.string.key_manager_domain);
      }

    @Override
    public ConfigurationKeys.Domain getCurrentDomain() {
        // Parsed on every call; the resource or setter value must be exactly test, master or prod,
        // or valueOf throws IllegalArgumentException.
        return ConfigurationKeys.Domain.valueOf(mDomain);
    }

    public void setCurrentDomain(String domain) {
      mDomain = domain;
    }

    @Override
    public String getCurrentCOR() {
        return mCOR;
    }

    public void setCurrentCOR(String cor) {
        mCOR = cor;
    }

    @Override
    public String getCurrentPFM() {
        return mPFM;
    }

    public void setCurrentPFM(String pfm) {
        mPFM = pfm;
    }

    @Override
    public boolean hasRegisteredAmazonAccount() {
        return mHasAccount;
    }

    /**
     * Nothing is registered or started here, so there is nothing to release.
     */
    @Override
  public void close() {
  }

  public void setHasRegisteredAmazonAccount(boolean hasAccount) {
      mHasAccount = hasAccount;
  }
}
