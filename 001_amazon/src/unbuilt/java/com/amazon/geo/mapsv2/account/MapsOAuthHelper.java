package com.amazon.geo.mapsv2.account;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

/**
 * Fetches Amazon Account access tokens and caches them for use in api calls.
 */
public class MapsOAuthHelper implements OAuthHelper, com.amazon.device.utils.OAuthHelper {
    /**
     * The tag is the class's toString form, so it includes the "class " prefix.
     */
    private static final String TAG = MapsOAuthHelper.class.toString();

    /**
     * Backoff time in between token fetches.
     */
    private static final long BACKOFF_TIME = 60 * 1000;

    private final Context mContext;

    private final MAPAccountManager mMapAccountManager;

    /**
     * Cached access token for amazon account.
     *
     * Fetched in a non-blocking manner.
     */
    private volatile String mCachedAccessToken;

    /**
     * The last time we requested for an access token.
     */
    private long mLastTimeTokenRequested;

    public MapsOAuthHelper(Context ctx) {
        mContext = ctx.getApplicationContext();
        mMapAccountManager = new MAPAccountManager(mContext);

        // This call should ensure mCachedAccessToken has something in it
        // once the callback returns
        requestAccessToken();
    }

    /**
     * Returns the cached access token of the amazon account, requesting it again whenever the
     * backoff allows, so that an expired token is replaced.
     */
    @Override
    public String getAccessToken() throws Exception {
        // The fetch is asynchronous, so this call can still return null. The token only appears
        // after the callback runs.
        requestAccessToken();

        return mCachedAccessToken;
    }

    /**
     * Requests for the amazon access token and caches it for future use. Does so in a non
     * blocking fashion. It will set mCachedAccessToken once the request completes.
     *
     * Requests are throttled to not be more than once per minute.
     */
    private void requestAccessToken() {
        final long now = SystemClock.elapsedRealtime();

        // We've hit our backoff time, allow a request to go through.
        if (now - mLastTimeTokenRequested > BACKOFF_TIME) {
            // Stamped before the account lookup, so a SecurityException or missing account also
            // blocks retries for a minute.
            mLastTimeTokenRequested = now;
        } else {
            return;
        }

        final String account;
        try {
            account = mMapAccountManager.getAccount();
        } catch (final SecurityException e) {
            Log.d(TAG, "Unable to get account");
            return;
        }
        if (account == null) {
            return;
        }

        final TokenManagement tokenManagement = new TokenManagement(mContext);
        final String tokenKey =
                TokenKeys.getAccessTokenKeyForPackage(mContext.getApplicationContext()
                        .getPackageName());
        // Asynchronous. AccessTokenListener fills mCachedAccessToken later, on whatever thread the
        // callback runs.
        tokenManagement.getToken(account, tokenKey, null, new AccessTokenListener());
    }

    /**
     * Extracts access tokens from the result.
     */
    public class AccessTokenListener implements Callback {
        @Override
        public void onSuccess(final Bundle result) {
            if (result != null) {
                // Can store null if the bundle has no "value_key", which leaves a later
                // getAccessToken to request again.
                mCachedAccessToken = result.getString("value_key");
            }
        }

        /**
         * Errors leave the cached token unchanged.
         */
        @Override
        public void onError(final Bundle errorBundle) {
        }
    }
}
