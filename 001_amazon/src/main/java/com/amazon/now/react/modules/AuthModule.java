/*
 * Exposes sign-in state to JavaScript as the "Auth" bridge module. Promise-based methods return
 * the access token, directed ID and user details, or launch sign-in, and getConstants publishes
 * the event names and map keys. The module registers itself as a UserListener on the injected User
 * and forwards sign-in and sign-out notifications to JavaScript as device events. Signed-in status
 * comes from whether SSO reports a non-empty account, and the not-signed-in paths reject with
 * ERROR_USER_NOT_SIGNED_IN as the error code.
 */
package com.amazon.now.react.modules;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amazon.now.NowOAuthHelper;
import com.amazon.now.account.SSO;
import com.amazon.now.account.SignInCallback;
import com.amazon.now.account.User;
import com.amazon.now.account.UserListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * This module exposes user authentication operations.
 */
public class AuthModule extends BaseModule implements UserListener {

    private static final String MODULE_NAME = "Auth";

    public static final String EVENT_USER_SIGNED_IN = "UserSignedInEventName";
    public static final String EVENT_USER_SIGNED_OUT = "UserSignedOutEventName";

    /**
     * Used as the rejection code, not the message; the message passed with it is "User not
     * recognized".
     */
    public static final String ERROR_USER_NOT_SIGNED_IN = "User not signed in";

    public static final String USER_INFO_EMAIL = "email";
    public static final String USER_INFO_FULL_NAME = "fullName";

    /**
     * These fields must stay without initializers. BaseModule's constructor calls
     * DaggerGraphController.inject, and a Java field initializer would run after that call and
     * overwrite whatever it set.
     */
    @Inject
    User user;

    @Inject
    NowOAuthHelper nowOAuthHelper;

    @Inject
    SSO sso;

    public AuthModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext, MODULE_NAME);

        // Runs after BaseModule's constructor has called DaggerGraphController.inject; if user is
        // still null, the module never registers and receives no sign-in events.
        if (user != null) {
            user.addUserListener(this);
        }
    }

    /**
     * Passes the OAuth Access Token via the promise.
     * @param promise Resolves with the access token, or rejects if the user isn't recognized.
     */
    @ReactMethod
    public void getAccessTokenAsync(final Promise promise) {
        if (isRecognized()) {
            // A valid token is returned without blocking. Otherwise getAccessToken is called
            // directly, and any exception it throws rejects the promise with that exception.
            if (nowOAuthHelper.isTokenValid()) {
                promise.resolve(nowOAuthHelper.getAccessTokenNonBlocking());
            } else {
                try {
                    promise.resolve(nowOAuthHelper.getAccessToken());
                } catch (Exception e) {
                    promise.reject(e);
                }
            }
        } else {
            promise.reject(ERROR_USER_NOT_SIGNED_IN, "User not recognized");
        }
    }

    /**
     * Prompt the sign in flow.
     *
     * @param promise Return true if the user signed in successfully.
     */
    @ReactMethod
    public void promptSignInAsync(final Promise promise) {
        // Sign-in needs an activity to launch from; with none, the promise rejects with the code
        // "Error".
        if (getCurrentActivity() != null) {
            sso.authenticateUser(getCurrentActivity(), new SignInCallback() {
                @Override
                public void success(Activity activity) {
                    promise.resolve(true);
                }

                @Override
                public void failure() {
                    // The SignInCallback failure resolves with false instead of rejecting, so
                    // JavaScript sees the outcome as a boolean.
                    promise.resolve(false);
                }
            });
        } else {
            promise.reject("Error", "Cannot launch sign-in prompt when not attached to an activity.");
        }
    }

    /**
     * Whether an account is currently signed in.
     * @param promise true if the user is a recognized device owner.
     */
    @ReactMethod
    public void isRecognizedAsync(final Promise promise) {
        promise.resolve(isRecognized());
    }

    /**
     * Passes the user's directed ID via the promise.
     * @param promise Resolves with the directed ID, or rejects if the user isn't signed in.
     */
    @ReactMethod
    public void getDirectedIdAsync(final Promise promise) {
        // This checks SSO's account rather than the User object that getUserInfoAsync uses; a null
        // or empty account rejects.
        String directedID = sso.getAccount();

        if (TextUtils.isEmpty(directedID)) {
            promise.reject(ERROR_USER_NOT_SIGNED_IN, "User not recognized");
        } else {
            promise.resolve(directedID);
        }
    }

    /**
     * Passes the user's information via the promise.
     * @param promise Resolves with a map of the user's email and full name.
     */
    @ReactMethod
    public void getUserInfoAsync(final Promise promise) {
        WritableMap userInfo = getUserInfo();
        // getUserInfo returns null only when no User was injected. A User with no email or name
        // still resolves, with empty strings.
        if (userInfo != null) {
            promise.resolve(userInfo);
        } else {
            promise.reject(ERROR_USER_NOT_SIGNED_IN, "User not recognized");
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Each constant maps to its own name, so JavaScript can read the event names and map keys
        // from the module's constants.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(EVENT_USER_SIGNED_IN, EVENT_USER_SIGNED_IN);
        constants.put(EVENT_USER_SIGNED_OUT, EVENT_USER_SIGNED_OUT);
        constants.put(USER_INFO_EMAIL, USER_INFO_EMAIL);
        constants.put(USER_INFO_FULL_NAME, USER_INFO_FULL_NAME);
        return constants;
    }

    @Override
    public void userSignedIn() {
        // Reached through the UserListener registered in the constructor; the event carries no
        // payload.
        sendEvent(EVENT_USER_SIGNED_IN, null);
    }

    @Override
    public void userSignedOut() {
        sendEvent(EVENT_USER_SIGNED_OUT, null);
    }

    private void sendEvent(@NonNull String eventName, @Nullable WritableMap params) {
        ReactContext reactContext = getReactApplicationContext();
        // Events are dropped when no JavaScript runtime is active, so a listener added later
        // misses earlier sign-in changes.
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * Both null and empty account strings count as not signed in, because TextUtils.isEmpty is
     * true for either.
     */
    private boolean isRecognized() {
        String currentAccount = sso.getAccount();
        return !TextUtils.isEmpty(currentAccount);
    }

    @Nullable
    private WritableMap getUserInfo() {
        WritableMap map = null;

        if (user != null) {
            map = Arguments.createMap();
            map.putString(USER_INFO_EMAIL, prettify(user.getUserEmail()));
            map.putString(USER_INFO_FULL_NAME, prettify(user.getUserName()));
        }

        return map;
    }

    private String prettify(String string) {
        // Maps null to an empty string so the map never holds null for these keys; for example, a
        // user with no name yields fullName "".
        return (string == null) ? "" : string;
    }
}
