package com.amazon.now.react.modules;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amazon.now.mash.navigation.NavManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

/**
 * Handles URL navigation requested from JavaScript.
 */
public class NavigationModule extends BaseModule {
    private static final String MODULE_NAME = "AppNavigation";

    @Inject
    NavManager navManager;

    public NavigationModule(@NonNull final ReactApplicationContext reactContext) {
        super(reactContext, MODULE_NAME);
    }

    /**
     * Navigates the current activity to the given URL. Does nothing if there is no current
     * activity or the URL is empty.
     * @param link the URL in string form
     */
    @ReactMethod
    public void navigateToUrl(@NonNull final String link) {
        Activity currentActivity = getCurrentActivity();
        // TextUtils.isEmpty covers both null and empty, so a null link from JS is ignored despite
        // @NonNull. Without a current activity there is nothing to navigate from, so the call does
        // nothing.
        if (currentActivity != null && !TextUtils.isEmpty(link)) {
            boolean navigationSuccess = navManager.navigate(link, currentActivity);
            // fall back to opening the URL in a web activity
            if (!navigationSuccess) {
                navManager.startWebActivity(currentActivity, link, false);
            }
        }
    }
}
