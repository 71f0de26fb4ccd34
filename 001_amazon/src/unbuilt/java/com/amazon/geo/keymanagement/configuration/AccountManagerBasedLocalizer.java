/*
 * Tracks the current domain and the primary account's country of residence (COR) and preferred
 * marketplace (PFM) for ILocalize callers. The constructor registers this receiver for three
 * account broadcasts and queues two tasks on a single-thread executor: one sets the domain and one
 * reads COR and PFM from the customer attribute store. Each later broadcast queues another PFM/COR
 * refresh. The values sit in AtomicReferences so getters on any thread see the latest result;
 * until the first refresh finishes, COR and PFM read as null.
 */
package com.amazon.geo.keymanagement.configuration;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.geo.keymanagement.configuration.ConfigurationKeys.Domain;
import com.amazon.geo.keymanagement.util.KMLogger;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.CustomerAttributeStore.GetAttributeOptions;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPBroadcastReceiver;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;

import java.util.EnumSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class AccountManagerBasedLocalizer extends MAPBroadcastReceiver implements ILocalize
{
    private static final String TAG = "AccountManagerBasedLocalizer";

    private static final String DOMAIN_DEFAULT_VALUE = "DOMAIN NOT FOUND";

    public static final Domain DEFAULT_DOMAIN = Domain.prod;

    /**
     * Holds DEFAULT_DOMAIN from construction onward. The background task later overwrites it with
     * the result of determineCurrentDomain.
     */
    private final AtomicReference<Domain> mDomain = new AtomicReference<Domain>();

    private final AtomicReference<String> mCurrentPFM = new AtomicReference<String>();

    private final AtomicReference<String> mCurrentCOR = new AtomicReference<String>();

    private final Context mContext;

    private final MAPAccountManager mMAPAccountManager;

    private final ExecutorService mExecutor;

    public static final String DOMAIN_KEY = "ir-master.domain";

    /**
     * @param mapAccountManager
     * @param context
     */
    public AccountManagerBasedLocalizer(final MAPAccountManager mapAccountManager,
            final Context context)
    {
        mDomain.set(DEFAULT_DOMAIN);

        mMAPAccountManager = mapAccountManager;
        mContext = context;

        // The same receiver is registered once per action, and a COR/PFM change, an account add or
        // an account remove all end up in backwardsCompatibleOnReceive.
        mContext.registerReceiver(this, new IntentFilter(
                "com.amazon.dcp.sso.broadcast.CORPFMHasChanged"));
        mContext.registerReceiver(this, new IntentFilter(
                "com.amazon.dcp.sso.action.account.added"));
        mContext.registerReceiver(this, new IntentFilter(
                "com.amazon.dcp.sso.action.account.removed"));

        // A single thread runs the tasks one at a time in submission order. The domain task
        // therefore finishes before the first PFM/COR lookup, and refreshes from overlapping
        // broadcasts cannot interleave their writes.
        mExecutor = Executors.newSingleThreadExecutor();

        mExecutor.execute(new GetDomainRunnable());

        mExecutor.execute(new GetPfmAndCorRunnable());
    }

    /**
     * This method is used to determine the domain.
     *
     * @return the domain
     */
    Domain determineCurrentDomain()
    {
        // Returns DEFAULT_DOMAIN unconditionally, so GetDomainRunnable writes that same value.
        return DEFAULT_DOMAIN;
    }

    /* (non-Javadoc)
     * @see com.amazon.geo.keymanagement.configuration.ILocalize#getCurrentDomain()
     */
    @Override
    public Domain getCurrentDomain()
    {
        return mDomain.get();
    }

    @Override
    public String getCurrentCOR()
    {
        return mCurrentCOR.get();
    }

    @Override
    public String getCurrentPFM()
    {
        return mCurrentPFM.get();
    }

    /**
     * Queries MAP directly rather than the cached values, so it can report an account before the
     * PFM/COR refresh has run.
     */
    @Override
    public boolean hasRegisteredAmazonAccount()
    {
        // An account is registered when MAP reports a primary account
        return mMAPAccountManager.getAccount() != null;
    }

    @Override
    public void close()
    {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // catching it lets close be called more than once.
        try
        {
            mContext.unregisterReceiver(this);
        }
        catch (IllegalArgumentException e)
        {
            KMLogger.debug(TAG, "Receiver already unregisterd");
        }
    }

    /**
     * Receiver for changing COR/PFM pairs.
     */
    @Override
    protected void backwardsCompatibleOnReceive(final Context context, final Intent intent)
    {
        KMLogger.debug(TAG, "Received PFMCOR change intent", "intent", intent);

        // The refresh blocks on attribute lookups, so it is handed to the executor instead of
        // running on the thread that delivers the broadcast.
        mExecutor.execute(new GetPfmAndCorRunnable());
    }

    private class GetDomainRunnable implements Runnable
    {
        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run()
        {
            mDomain.set(determineCurrentDomain());
        }
    }

    private class GetPfmAndCorRunnable implements Runnable
    {

        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run()
        {
            // With no primary account both cached values are cleared to null; otherwise they are
            // read from the attribute store.
            final String primaryAccount = mMAPAccountManager.getAccount();

            if (primaryAccount != null)
            {
                try
                {
                    final CustomerAttributeStore custAttStore =
                            CustomerAttributeStore.getInstance(mContext);

                    // Each get() blocks this executor thread until its lookup completes; COR is
                    // fetched before PFM.
                    final Bundle corValue = custAttStore.getAttribute(primaryAccount,
                            "COR", null,
                            EnumSet.noneOf(GetAttributeOptions.class)).get();

                    final Bundle pfmValue = custAttStore.getAttribute(primaryAccount,
                            "PFM", null,
                            EnumSet.noneOf(GetAttributeOptions.class)).get();

                    // getValueOrAttributeDefault pulls the value out of each returned bundle. Only
                    // non-null results are passed to the metrics factory, so a null leaves that
                    // factory setting as it was.
                    mCurrentCOR.set(CustomerAttributeStore.getValueOrAttributeDefault(corValue));
                    mCurrentPFM.set(CustomerAttributeStore.getValueOrAttributeDefault(pfmValue));

                    if (mCurrentPFM.get() != null)
                    {
                        AndroidMetricsFactoryImpl.setPreferredMarketplace(mContext,
                                mCurrentPFM.get());
                    }

                    if (mCurrentCOR.get() != null)
                    {
                        AndroidMetricsFactoryImpl.setCountryOfResidence(mContext,
                                mCurrentCOR.get());
                    }
                }
                catch (final MAPCallbackErrorException e)
                {
                    // Each failure is only logged. A value not yet set by the time of the failure
                    // keeps its previous content, and the task does not propagate the error.
                    KMLogger.debug(TAG,
                            "Unable to get country of residence or preferred marketplace: " + e);
                }
                catch (final InterruptedException e)
                {
                    KMLogger.debug(TAG,
                            "Unable to get country of residence or preferred marketplace: " + e);
                }
                catch (final ExecutionException e)
                {
                    KMLogger.debug(TAG,
                            "Unable to get country of residence or preferred marketplace: " + e);
                }
                catch (final NoSuchMethodError e)
                {
                    // NoSuchMethodError is thrown when a called method is absent from the runtime
                    // library. Catching it turns that case into a logged miss instead of an error
                    // escaping the task.
                    KMLogger.debug(TAG,
                            "Unable to get country of residence or preferred marketplace: " + e);
                }
            }
            else
            {
                mCurrentCOR.set(null);
                mCurrentPFM.set(null);
            }
        }
    }
}
