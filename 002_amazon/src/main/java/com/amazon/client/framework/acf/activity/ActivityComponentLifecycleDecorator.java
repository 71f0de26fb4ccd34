/*
 * Passes each of the fourteen lifecycle callbacks unchanged to one wrapped
 * ActivityComponentLifecycle and returns nothing of its own. A subclass may override single
 * callbacks to act before or after calling super, while every other callback passes straight
 * through.
 */
package com.amazon.client.framework.acf.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Forwards all lifecycle calls through to the wrapped ActivityComponentLifecycle.
 */
public class ActivityComponentLifecycleDecorator implements ActivityComponentLifecycle {
    /**
     * Set once in the constructor and never replaced. Every callback dereferences it, so a null
     * wrapped lifecycle is accepted at construction but makes each callback throw
     * NullPointerException.
     */
    private final ActivityComponentLifecycle mWrapped;

    /**
     * Accepts any implementation, including another decorator, so decorators can be nested; an
     * outer decorator's override runs before the inner one's.
     */
    public ActivityComponentLifecycleDecorator(final ActivityComponentLifecycle wrapped) {
        this.mWrapped = wrapped;
    }

    @Override
    public void onActivityCreate(final Bundle savedInstanceState) {
        // The bundle is forwarded as received, so a null savedInstanceState reaches the wrapped
        // listener unchanged.
        mWrapped.onActivityCreate(savedInstanceState);
    }

    @Override
    public void onActivityPostCreate(final Bundle savedInstanceState) {
        mWrapped.onActivityPostCreate(savedInstanceState);
    }

    @Override
    public void onActivityStart() {
        mWrapped.onActivityStart();
    }

    @Override
    public void onActivityResume() {
        mWrapped.onActivityResume();
    }

    @Override
    public void onActivityRestart() {
        mWrapped.onActivityRestart();
    }

    @Override
    public void onActivityConfigurationChanged(final Configuration newConfig) {
        mWrapped.onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityTrimMemory(final int level) {
        // The level is forwarded without range checks or mapping.
        mWrapped.onActivityTrimMemory(level);
    }

    @Override
    public void onActivityAttachedToWindow() {
        mWrapped.onActivityAttachedToWindow();
    }

    @Override
    public void onActivityPause() {
        mWrapped.onActivityPause();
    }

    @Override
    public void onActivityStop() {
        mWrapped.onActivityStop();
    }

    @Override
    public void onActivitySaveInstanceState(final Bundle outState) {
        mWrapped.onActivitySaveInstanceState(outState);
    }

    @Override
    public void onActivityDestroy() {
        mWrapped.onActivityDestroy();
    }

    @Override
    public void onActivityRestoreInstanceState(final Bundle state) {
        mWrapped.onActivityRestoreInstanceState(state);
    }

    @Override
    public void onActivityNewIntent(final Intent intent) {
        mWrapped.onActivityNewIntent(intent);
    }
}
