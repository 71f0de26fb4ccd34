package com.amazon.client.framework.acf.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Class to implement ActivityComponentLifecycle using
 * default implementation of all methods to do nothing and be overriden as necessary.
 */
public class ActivityComponentLifecycleAdapter implements ActivityComponentLifecycle {

    /**
     * Every callback is empty, so a subclass overrides only the events it needs.
     */
    @Override
    public void onActivityCreate(final Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityPostCreate(final Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityStart() {
        // do nothing
    }

    @Override
    public void onActivityResume() {
        // do nothing
    }

    @Override
    public void onActivityRestart() {
        // do nothing
    }

    @Override
    public void onActivityConfigurationChanged(final Configuration newConfig) {
        // do nothing
    }

    /**
     * The level is ignored here; subclasses that override this receive the raw value from the
     * Activity.
     */
    @Override
    public void onActivityTrimMemory(final int level) {
        // do nothing
    }

    @Override
    public void onActivityAttachedToWindow() {
        // do nothing
    }

    @Override
    public void onActivityPause() {
        // do nothing
    }

    @Override
    public void onActivityStop() {
        // do nothing
    }

    @Override
    public void onActivitySaveInstanceState(final Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroy() {
        // do nothing
    }

    @Override
    public void onActivityRestoreInstanceState(final Bundle state) {
        // do nothing
    }

    /**
     * No state is kept by this adapter, so one instance can be shared freely.
     */
    @Override
    public void onActivityNewIntent(final Intent intent) {
        // do nothing
    }
}
