package com.amazon.geo.mapsv2.account;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.client.metrics.transport.OAuthHelper;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

/**
 * This class implements interfaces to acquire OAuth token. The token is cached in memory. Also
 * maintain a timestamp of last refresh to avoid too frequent refresh during back-offs.
 */
public class MapsOAuthHelper implements OAuthHelper, com.amazon.device.utils.OAuthHelper {
    /**
     * At most one token request is started per 60 s window, measured with elapsedRealtime.
     */
    private static final long BACKOFF_TIME = 60000; // 60s
    private static final String TAG = MapsOAuthHelper.class.toString();
    private final Context mContext;
    private final MAPAccountManager mMapAccountManager;
    /**
     * Volatile because the callback thread writes it and getAccessToken reads it on the caller's
     * thread.
     */
    private volatile String mCachedAccessToken;
    private long mLastTimeTokenRequested;

    public MapsOAuthHelper(Context context) {
        mContext = context.getApplicationContext();
        mMapAccountManager = new MAPAccountManager(mContext);
        // Starts the fetch early. The token arrives through AccessTokenListener, so the field
        // stays null until onSuccess runs.
        requestAccessToken();
    }

    /**
     * Returns the cached access token.
     *
     * @see com.amazon.device.utils.OAuthHelper#getAccessToken()
     */
    @Override
    public String getAccessToken() throws Exception {
        // A new token is asked for whenever the backoff allows, so an expired one is replaced.
        // This may be skipped by the backoff, and any result arrives later, so this call can still
        // return null.
        requestAccessToken();
        return mCachedAccessToken;
    }

    public class AccessTokenListener implements Callback {
        @Override
        public void onSuccess(Bundle bundle) {
            if (bundle != null) {
                // Replaces the cached token with the "value_key" entry. A null bundle leaves the
                // old token in place.
                mCachedAccessToken = bundle.getString("value_key");
            }
        }

        @Override
        public void onError(Bundle bundle) {
            // no op.
        }
    }

    private void requestAccessToken() {
        long now = SystemClock.elapsedRealtime();
        // mLastTimeTokenRequested starts at 0. For example, now=120000 and last=0 gives a request.
        // Within the first 60 s after boot, no request is made.
        if (now - mLastTimeTokenRequested > BACKOFF_TIME) {
            // Recorded before the account lookup, so a missing account or failed request still
            // counts toward the backoff.
            mLastTimeTokenRequested = now;
            String account = null;
            try {
                // A SecurityException is treated as no account, so no token is requested.
                account = mMapAccountManager.getAccount();
            } catch (SecurityException e) {
                Log.d(TAG, "Unable to get account");
            }
            if (account != null) {
                TokenManagement tokenManagement = new TokenManagement(mContext);
                // Request the Access Token which will be returned via callback
                final String tokenKey = TokenKeys.getAccessTokenKeyForPackage(mContext
                        .getPackageName());
                tokenManagement.getToken(account, tokenKey, null, new AccessTokenListener());
            }
        }
    }
}
