package com.amazon.now;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.now.account.SSO;

import java.util.concurrent.CompletableFuture;

/**
 * The OAuth access token of the account signed in, from the sign-in service; the last token
 * fetched is kept.
 */
public class NowOAuthHelper {

    private static final String KEY_VALUE = "value_key";

    private final Context mContext;

    private final SSO mSso;

    /**
     * Volatile, so a token fetched on one thread is seen by getAccessTokenNonBlocking on another.
     */
    private volatile String mAccessToken;

    public NowOAuthHelper(Context context, SSO sso) {
        mContext = context;
        mSso = sso;
    }

    public boolean isTokenValid() {
        return mAccessToken != null;
    }

    /**
     * @return the token kept, or null if none was fetched
     */
    public String getAccessTokenNonBlocking() {
        return mAccessToken;
    }

    /**
     * Fetches the token, waiting for the sign-in service.
     *
     * @throws Exception when the service gives no token
     */
    public String getAccessToken() throws Exception {
        // Turns the callback into a blocking call: get() holds the calling thread until a callback
        // completes it.
        final CompletableFuture<String> token = new CompletableFuture<>();
        new TokenManagement(mContext).getToken(mSso.getAccount(),
                TokenKeys.getAccessTokenKeyForPackage(mContext.getPackageName()), null, new Callback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        // A bundle without the key completes with null, which is stored and makes
                        // isTokenValid false.
                        token.complete(result.getString(KEY_VALUE));
                    }

                    @Override
                    public void onError(Bundle error) {
                        token.completeExceptionally(new IllegalStateException("No access token: " + error));
                    }
                });
        // After onError, get() throws ExecutionException wrapping the IllegalStateException, and
        // mAccessToken keeps its previous value.
        mAccessToken = token.get();
        return mAccessToken;
    }
}
