package com.amazon.now.mash.navigation;

/**
 * A navigation request: the URL to show and whether its screen starts a new task stack.
 */
public class NavigationDetails {

    private final String mUrl;

    private final boolean mStartNewStack;

    public NavigationDetails(String url, boolean startNewStack) {
        mUrl = url;
        mStartNewStack = startNewStack;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isStartNewStack() {
        return mStartNewStack;
    }
}
