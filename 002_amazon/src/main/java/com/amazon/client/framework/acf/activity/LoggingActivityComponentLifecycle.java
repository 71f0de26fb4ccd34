package com.amazon.client.framework.acf.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * A wrapper around activity component lifecycles that logs when methods are called.
 */
public class LoggingActivityComponentLifecycle extends ActivityComponentLifecycleDecorator
{
    /**
     * Skips getStackTrace, logMethodCall and the stack walker frames to reach the overridden
     * lifecycle method. It only holds while logMethodCall is called directly from each override.
     */
    private static final int STACK_OFFSET = 3;
    private final String mTag;
    private final int mPriority;

    /**
     * Create a LoggingActivityComponentLifecycle with the specified tag.
     * 
     * @param wrapped The {@link ActivityComponentLifecycle} receiving all calls.
     * @param tag The tag for identifying the log messages.
     */
    public LoggingActivityComponentLifecycle(final ActivityComponentLifecycle wrapped, final String tag)
    {
        super(wrapped);
        mTag = tag;
        // Defaults to DEBUG priority. Log.println writes whatever isLoggable says, so callers
        // filter by tag.
        mPriority = Log.DEBUG;
    }

    /**
     * Create a LoggingActivityComponentLifecycle with the specified tag and priority.
     *
     * @param wrapped The {@link ActivityComponentLifecycle} receiving all calls.
     * @param tag The tag for identifying the log messages.
     * @param priority The priority of the log messages
     */
    public LoggingActivityComponentLifecycle(final ActivityComponentLifecycle wrapped,
                                             final String tag,
                                             final int priority)
    {
        super(wrapped);
        mTag = tag;
        mPriority = priority;
    }

    @Override
    public void onActivityCreate(final Bundle savedInstanceState)
    {
        logMethodCall();
        super.onActivityCreate(savedInstanceState);
    }

    @Override
    public void onActivityRestoreInstanceState(final Bundle savedInstanceState)
    {
        logMethodCall();
        super.onActivityRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityStart()
    {
        logMethodCall();
        super.onActivityStart();
    }

    @Override
    public void onActivityPostCreate(final Bundle savedInstanceState)
    {
        logMethodCall();
        super.onActivityPostCreate(savedInstanceState);
    }

    @Override
    public void onActivityNewIntent(final Intent newIntent)
    {
        logMethodCall();
        super.onActivityNewIntent(newIntent);
    }

    @Override
    public void onActivityResume()
    {
        logMethodCall();
        super.onActivityResume();
    }

    @Override
    public void onActivityRestart()
    {
        logMethodCall();
        super.onActivityRestart();
    }

    @Override
    public void onActivityConfigurationChanged(final Configuration newConfig)
    {
        logMethodCall();
        super.onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityTrimMemory(final int level)
    {
        logMethodCall();
        super.onActivityTrimMemory(level);
    }

    @Override
    public void onActivityAttachedToWindow()
    {
        logMethodCall();
        super.onActivityAttachedToWindow();
    }

    @Override
    public void onActivityPause()
    {
        logMethodCall();
        super.onActivityPause();
    }

    @Override
    public void onActivityStop()
    {
        logMethodCall();
        super.onActivityStop();
    }

    @Override
    public void onActivitySaveInstanceState(final Bundle outState)
    {
        logMethodCall();
        super.onActivitySaveInstanceState(outState);
    }

    @Override
    public void onActivityDestroy()
    {
        logMethodCall();
        super.onActivityDestroy();
    }

    private void logMethodCall()
    {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Logs only the method name taken from the stack, so every override must call
        // logMethodCall itself rather than through a helper.
        Log.println(mPriority, mTag, "ActivityComponentLifecycle." + stackTrace[STACK_OFFSET].getMethodName());
    }

}
