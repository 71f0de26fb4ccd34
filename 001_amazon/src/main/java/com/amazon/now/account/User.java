package com.amazon.now.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The customer signed in: their email and name, read from the sign-in service's attributes of the
 * account, and the listeners to their signing in and out.
 */
public class User {

    private static final String TAG = User.class.getSimpleName();

    private static final String ATTRIBUTE_EMAIL = "email";

    private static final String ATTRIBUTE_NAME = "name";

    private final Context mContext;

    private final SSO mSso;

    /**
     * Copy-on-write, so listeners can be added while another thread iterates; a listener added
     * twice is kept once.
     */
    private final Set<UserListener> mListeners = new CopyOnWriteArraySet<>();

    public User(Context context, SSO sso) {
        mContext = context;
        mSso = sso;
    }

    public void addUserListener(UserListener listener) {
        mListeners.add(listener);
    }

    /**
     * @return the customer's email, or null when no customer is signed in
     */
    public String getUserEmail() {
        return getAttribute(ATTRIBUTE_EMAIL);
    }

    /**
     * @return the customer's full name, or null when no customer is signed in
     */
    public String getUserName() {
        return getAttribute(ATTRIBUTE_NAME);
    }

    private String getAttribute(String key) {
        String account = mSso.getAccount();
        // Null or empty means no one is signed in, and the store is not asked.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        try {
            // get() blocks until the attribute store answers.
            return CustomerAttributeStore.getValueOrAttributeDefault(CustomerAttributeStore.getInstance(mContext)
                    .getAttribute(account, key, null, EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class))
                    .get());
        } catch (Exception e) {
            // Any failure, an interrupted wait included, is logged and read as no value.
            Log.w(TAG, "Cannot read the " + key + " of the account", e);
            return null;
        }
    }
}
