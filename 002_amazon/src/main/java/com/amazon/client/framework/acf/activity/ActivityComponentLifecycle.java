package com.amazon.client.framework.acf.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * ActivityComponentLifecycle is used to relay lifecycle events from an Activity
 * to interested components.
 */
public interface ActivityComponentLifecycle {
    /**
     * The onCreate function from the Activity.
     * @param savedInstanceState - passed down from the activity
     */
    void onActivityCreate(Bundle savedInstanceState);

    /**
     * The onPostCreate function from the Activity.
     * @param savedInstanceState - passed down from the activity
     */
    void onActivityPostCreate(Bundle savedInstanceState);

    /**
     * The onStart function from the Activity.
     */
    void onActivityStart();

    /**
     * The onResume function from the Activity.
     */
    void onActivityResume();

    /**
     * The onRestart function from the Activity.
     */
    void onActivityRestart();

    /**
     * The onConfigurationChanged function from the Activity.
     * @param newConfig - passed into the Activity
     */
    void onActivityConfigurationChanged(Configuration newConfig);

    /**
     * The onTrimMemory function from the Activity.
     * @param level the low memory level
     */
    void onActivityTrimMemory(int level);

    /**
     * The onAttachedToWindow function from the Activity.
     */
    void onActivityAttachedToWindow();

    /**
     * The onPause function from the Activity.
     */
    void onActivityPause();

    /**
     * The onStop function from the Activity.
     */
    void onActivityStop();

    /**
     * The onSaveInstanceState function from the Activity.
     * @param outState - bundle passed to Activity
     */
    void onActivitySaveInstanceState(Bundle outState);

    /**
     * The onDestroy function from the Activity.
     */
    void onActivityDestroy();

    /**
     * The onRestoreInstanceState function from the Activity.
     * @param state - the Bundle that was saved and is being restored
     */
    void onActivityRestoreInstanceState(Bundle state);

    /**
     * The onNewIntent function from the Activity.
     * @param intent - The new intent that was started for the activity
     */
    void onActivityNewIntent(Intent intent);
}
