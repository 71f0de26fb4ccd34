package com.amazon.now.mash.navigation;

import android.app.Activity;
import android.content.Intent;

import com.amazon.now.web.WebActivity;

/**
 * Navigation between the app's screens: a URL goes to the first handler that takes it, or to the
 * web activity.
 */
public class NavManager {

    private final HandledRequest[] mHandlers;

    public NavManager(HandledRequest... handlers) {
        mHandlers = handlers;
    }

    /**
     * Makes the intent's screen the root of a new task stack.
     */
    public static void modifyIntentForNewStack(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * @return true if a handler started a screen for the URL
     */
    public boolean navigate(String url, Activity activity) {
        NavigationDetails navigationDetails = new NavigationDetails(url, false);
        for (HandledRequest handler : mHandlers) {
            if (handler.handleRequest(activity, navigationDetails)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the URL in the web activity.
     */
    public void startWebActivity(Activity activity, String url, boolean startNewStack) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.KEY_URL, url);
        if (startNewStack) {
            modifyIntentForNewStack(intent);
        }
        activity.startActivity(intent);
    }
}
