/*
 * Keeps the current domain, country of residence and preferred marketplace in atomic fields that
 * one background thread fills and callers read without blocking. The constructor registers for the
 * COR/PFM change broadcast, then queues a domain lookup from device settings followed by an
 * account attribute lookup. Each later broadcast queues another attribute lookup on the same
 * thread, so lookups run one at a time in order. Until the first lookups finish, the domain reads
 * as prod and COR and PFM read as null.
 */
package com.amazon.geo.keymanagement.configuration;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amazon.dcp.settings.SettingString;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.geo.keymanagement.configuration.ConfigurationKeys.Domain;
import com.amazon.geo.keymanagement.util.KMLogger;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPBroadcastReceiver;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;

import java.util.EnumSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/**
 * AccountManagerBasedLocalizer will provide the necessary configuration information to the
 * calling component. The class will go retrieve the user's information from the
 * MAPAccountManager and update the current information. It will also listen for changes via
 * the PFM COR change broadcast.
 */
public class AccountManagerBasedLocalizer extends MAPBroadcastReceiver
    implements ILocalize{

    private static final String TAG = "AccountManagerBasedLocalizer";
    public static final String DOMAIN_KEY = "ir-master.domain";
    public static final Domain DEFAULT_DOMAIN = Domain.prod;
    private static final String DOMAIN_DEFAULT_VALUE = "DOMAIN NOT FOUND";

    /**
     * Written by the constructor and by tasks on mExecutor, read by any caller; the atomics make
     * each new value visible across threads.
     */
    private final AtomicReference<Domain> mDomain = new AtomicReference<Domain>();
    /**
     * COR and PFM stay null until a lookup succeeds while an account is present.
     */
    private final AtomicReference<String> mCurrentPFM = new AtomicReference<String>();
    private final AtomicReference<String> mCurrentCOR = new AtomicReference<String>();

    private final Context mContext;
    private final ExecutorService mExecutor;
    private final MAPAccountManager mMAPAccountManager;

    /**
     * Constructor which registers for PFM/COR changes and starts loading the current values.
     *
     * @param accountManager the MAPAccountManager
     * @param con the Context
     */
    public AccountManagerBasedLocalizer(final MAPAccountManager accountManager,
          final Context con) {
      // Seeded before the lookup is queued so getCurrentDomain never returns null, even before
      // GetDomainRunnable has run.
      mDomain.set(DEFAULT_DOMAIN);
      mMAPAccountManager = accountManager;
      mContext = con;
      mContext.registerReceiver(this, new IntentFilter(ConfigurationConstants.COR_PFM_CHANGE_ACTION));

      // A single worker thread, so the domain task, the first attribute task and any
      // broadcast-triggered ones run serially in submission order.
      mExecutor = Executors.newSingleThreadExecutor();
      mExecutor.execute(new GetDomainRunnable());
      mExecutor.execute(new GetPfmAndCorRunnable());
    }

    /**
     * Retrieve the domain from RSM;This is a blocking call and should be called
     * from a background thread.
     *
     * @return the domain from RSM, or the default domain
     */
    Domain determineCurrentDomain() {
      Domain currentDomain = DEFAULT_DOMAIN;

      // Sentinel: if the settings read throws or returns this default, the check below leaves the
      // result at prod.
      String rsmDomain = DOMAIN_DEFAULT_VALUE;

      try {
        rsmDomain = new SettingString(SettingsNamespace.DeviceGlobal,
                    DOMAIN_KEY, DOMAIN_DEFAULT_VALUE).getValue();

      } catch (Exception e) {
        KMLogger.error(TAG, "Exception getting domain from RSM settings", e);
      }

      if (!DOMAIN_DEFAULT_VALUE.equals(rsmDomain)) {
        try {
          // valueOf is case-sensitive: "master" gives Domain.master, while "Master" or "staging"
          // throw and the result stays prod.
          currentDomain = Domain.valueOf(rsmDomain);
        } catch (Exception e) {
          KMLogger.debug(TAG, "Bad domain found in RSM", "rsmDomain",
              rsmDomain, e);
        }
      }
      return currentDomain;
    }

    @Override
    public Domain getCurrentDomain() {
        return mDomain.get();
    }

    @Override
    public String getCurrentCOR() {
        return mCurrentCOR.get();
    }

    @Override
    public String getCurrentPFM() {
        return mCurrentPFM.get();
    }

  @Override
  public boolean hasRegisteredAmazonAccount() {
      // A null account id means none is registered; the account manager is asked on each call.
      return mMAPAccountManager.getAccount() != null;
  }

  @Override
  public void close() {
    try {
      // Android throws IllegalArgumentException for a receiver that is not registered, so a second
      // close only logs.
      mContext.unregisterReceiver(this);
    } catch (IllegalArgumentException e) {
      KMLogger.debug(TAG, "Receiver already unregisterd");
    }
  }

  protected void backwardsCompatibleOnReceive(final Context context,
      final Intent intent) {
    KMLogger.debug(TAG, "Received PFMCOR change intent", "intent", intent);
    // Hands the blocking attribute reads to the worker thread instead of running them in the
    // receiver callback.
    mExecutor.execute(new GetPfmAndCorRunnable());
  }

  private class GetPfmAndCorRunnable implements Runnable {

    @Override
    public void run() {
      String primaryDirectedIdentifier = mMAPAccountManager.getAccount();
      // With no account, nothing is fetched and the previous COR and PFM are kept.
      if (primaryDirectedIdentifier != null) {
        try {
          final CustomerAttributeStore custAttStore = CustomerAttributeStore
              .getInstance(mContext);

          // get() blocks the worker thread until the attribute store answers.
          final Bundle getCorResult = custAttStore.getAttribute(
              primaryDirectedIdentifier,
              "COR", null,
              EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class))
              .get();

          final Bundle getPfmResult = custAttStore.getAttribute(
              primaryDirectedIdentifier,
              "PFM", null,
              EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class))
              .get();

          // Both values are set only after both reads succeed, so a failure in either read leaves
          // both fields unchanged.
          mCurrentCOR.set(CustomerAttributeStore
              .getValueOrAttributeDefault(getCorResult));

          mCurrentPFM.set(CustomerAttributeStore
              .getValueOrAttributeDefault(getPfmResult));
        } catch (MAPCallbackErrorException e) {
          KMLogger.debug(TAG, "Unable to get country of residence or"
              + " preferred marketplace: " + e);
        } catch (InterruptedException e) {
          KMLogger.debug(TAG, "Unable to get country of residence or"
              + " preferred marketplace: " + e);
        } catch (ExecutionException e) {
          KMLogger.debug(TAG, "Unable to get country of residence or"
              + " preferred marketplace: " + e);
        }
      }
    }

  }

  private class GetDomainRunnable implements Runnable {

    @Override
    public void run() {
      // Queued only from the constructor; broadcasts refresh COR and PFM but never the domain.
      mDomain.set(determineCurrentDomain());
    }

  }
}
