/*
 * An Android Activity base whose platform callbacks send each event, in a fixed order, to a
 * subclass hook named onLocal* and to an ActivityComponentManager that holds the activity's
 * components. After several callbacks it records a lifecycle state through moveToActivityState.
 * Entry callbacks (create, start, resume, restart, new intent, configuration) call super first,
 * then the hook, then the manager. Pause, stop, save and destroy call the manager first, then the
 * hook, then super, so components act before the platform does. getSystemService returns the
 * manager's components ahead of platform services, and results and context items go to the hook,
 * then the manager, then super, stopping at the first that handles them.
 */
package com.amazon.client.framework.acf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.amazon.client.framework.acf.AomameComponentRegistry;
import com.amazon.client.framework.acf.ComponentInjectors;
import com.amazon.client.framework.acf.ComponentRegistry;

public abstract class ComponentizedActivity extends Activity
{
    /**
     * Each callback logs start and end lines tagged with System.identityHashCode(this), but only
     * when Log.isLoggable reports DEBUG enabled for this tag.
     */
    protected final static String TAG = ComponentizedActivity.class.getSimpleName();
    /**
     * Built in the constructor, so getSystemService and every lifecycle callback can reach it from
     * the first platform call onward.
     */
    private final ActivityComponentManager mActivityComponentManager;
    private final String mActivityName;
    /**
     * Makes onLocalCreateDeviceComponents run once per create/destroy cycle; onDestroy clears it.
     */
    private boolean mDeviceComponentsCreated;

    /**
     * Uses a default AomameComponentRegistry when the subclass supplies no registry.
     */
    public ComponentizedActivity(final String name)
    {
        this(name, new AomameComponentRegistry());
    }

    public ComponentizedActivity(final String name, final int initialRegistrySize)
    {
        this(name, new AomameComponentRegistry(initialRegistrySize));
    }

    /**
     * createComponentManager is a virtual call made from the constructor, so a subclass override
     * runs before that subclass's own field initializers and must not rely on them.
     */
    public ComponentizedActivity(final String name, final ComponentRegistry registry)
    {
        mActivityName = name;
        mActivityComponentManager = createComponentManager(name, registry);
    }

    /**
     * Hands the activity name, this activity (as two arguments) and the registry to the manager;
     * override to supply another manager type.
     */
    protected ActivityComponentManager createComponentManager(final String activityName, final ComponentRegistry registry) {
        return new ActivityComponentManager(activityName, this, this, registry);
    }

    /**
     * onCreate reaches this through onLocalCreate, with the manager passed as the registry; the
     * default injects components into this activity using the saved state.
     */
    protected void createComponents(final ComponentRegistry registry, final Bundle savedInstanceState)
    {
        ComponentInjectors.injectComponents(this, savedInstanceState);
    }

    /**
     * Final, so subclasses customise through onLocalCreateDeviceComponents while the once-only
     * guard stays in force.
     */
    protected final void createDeviceComponents(final ComponentRegistry registry, final Bundle savedInstanceState)
    {
        if (!mDeviceComponentsCreated) {
            onLocalCreateDeviceComponents(registry, savedInstanceState);
            mDeviceComponentsCreated = true;
        }
    }

    /**
     * The null check covers calls that arrive before the constructor has assigned the manager
     * field. For a name the manager returns null for, the platform's service is returned instead.
     */
    @Override
    public Object getSystemService(final String name)
    {
        Object component = null;
        if (mActivityComponentManager != null)
        {
            component = mActivityComponentManager.getComponent(name);
        }

        return component != null
                ? component
                : super.getSystemService(name);
    }

    /**
     * Forwards to the manager; the flag is passed along unchanged.
     */
    protected final void setMetricEventRecorder(
            final MetricEventRecorder metricEventRecorder,
            final boolean enableUncaughtExceptionHandling)
    {
        mActivityComponentManager.setMetricEventRecorder(metricEventRecorder, enableUncaughtExceptionHandling);
    }

    /**
     * A subclass that overrides this without calling super skips createComponents and so skips
     * component injection.
     */
    protected void onLocalCreate(ComponentRegistry componentRegistry, Bundle savedInstanceState)
    {
        createComponents(mActivityComponentManager, savedInstanceState);
    }

    /**
     * The hooks below do nothing by default; the boolean ones return false so that the event goes
     * on to the manager.
     */
    protected void onLocalTrimMemory(int level) { };

    protected void onLocalAttachedToWindow() { }

    /**
     * Returning true stops the result from reaching the manager and super.onActivityResult.
     */
    protected boolean onLocalActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    protected void onLocalConfigurationChanged(Configuration newConfig) { }

    protected void onLocalRestoreInstanceState(Bundle savedInstanceState) { }

    protected void onLocalNewIntent(Intent intent) { }

    protected void onLocalSaveInstanceState(Bundle outState) { }

    protected boolean onLocalCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) { return false; }

    protected boolean onLocalContextItemSelected(MenuItem item) { return false; }

    protected void onLocalContextMenuClosed(Menu menu) { }

    protected void onLocalCreateDeviceComponents(ComponentRegistry componentRegistry, Bundle savedInstanceState) { }

    protected void onLocalStart() { }

    protected void onLocalPostCreate(Bundle savedInstanceState) { }

    protected void onLocalResume() { }

    protected void onLocalRestart() { }

    protected void onLocalPause() { }

    protected void onLocalStop() { }

    protected void onLocalDestroy() { }

    /**
     * super runs first, then the hook, then the manager; the state is left unchanged.
     */
    @Override
    public final void onTrimMemory(final int level) {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onTrimMemory_start level=" + level + " (@" + System.identityHashCode(this) + ")");
        }
        super.onTrimMemory(level);
        onLocalTrimMemory(level);
        mActivityComponentManager.onActivityTrimMemory(level);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onTrimMemory_end (@" + System.identityHashCode(this) + ")");
        }
    }

    @Override
    public final void onAttachedToWindow()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onAttachedToWindow_start (@" + System.identityHashCode(this) + ")");
        }
        super.onAttachedToWindow();
        onLocalAttachedToWindow();
        mActivityComponentManager.onActivityAttachedToWindow();
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onAttachedToWindow_end (@" + System.identityHashCode(this) + ")");
        }

    }

    /**
     * Example: if the hook returns false and the manager returns true, super.onActivityResult is
     * skipped. A result reaches the platform only when neither handles it.
     */
    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onActivityResult_start (@" + System.identityHashCode(this) + ")");
        }
        if (!onLocalActivityResult(requestCode, resultCode, data))
        {
            if (!mActivityComponentManager.onActivityResult(requestCode, resultCode, data))
            {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onActivityResult_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * Components see the new configuration after the platform and the subclass have applied it.
     */
    @Override
    public final void onConfigurationChanged(final Configuration newConfig)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onConfigurationChanged_start (@" + System.identityHashCode(this) + ")");
        }
        super.onConfigurationChanged(newConfig);
        onLocalConfigurationChanged(newConfig);
        mActivityComponentManager.onActivityConfigurationChanged(newConfig);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onConfigurationChanged_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * super restores first, so the hook and the components see the platform's restored state.
     */
    @Override
    protected final void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onRestoreInstanceState_start (@" + System.identityHashCode(this) + ")");
        }
        super.onRestoreInstanceState(savedInstanceState);
        onLocalRestoreInstanceState(savedInstanceState);
        mActivityComponentManager.onActivityRestoreInstanceState(savedInstanceState);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onRestoreInstanceState_end (@" + System.identityHashCode(this) + ")");
        }
    }

    @Override
    public final void onNewIntent(final Intent intent)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onNewIntent_start (@" + System.identityHashCode(this) + ")");
        }
        super.onNewIntent(intent);
        onLocalNewIntent(intent);
        mActivityComponentManager.onActivityNewIntent(intent);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onNewIntent_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * Not final. Components write into outState before the subclass hook and before super saves,
     * so a subclass override must call super or component state is lost.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onSaveInstanceState_start (@" + System.identityHashCode(this) + ")");
        }
        mActivityComponentManager.onActivitySaveInstanceState(outState);
        onLocalSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onSaveInstanceState_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * super populates the menu first; the manager adds entries only when the hook returns false.
     */
    @Override
    public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);

        if (!onLocalCreateContextMenu(menu, view, menuInfo))
        {
            mActivityComponentManager.onActivityCreateContextMenu(menu, view, menuInfo);
        }
    }

    /**
     * Short-circuits: the manager is asked only if the hook returns false, and super only if both
     * return false.
     */
    @Override
    public final boolean onContextItemSelected(final MenuItem item)
    {
        return onLocalContextItemSelected(item)
                || mActivityComponentManager.onActivityContextItemSelected(item)
                || super.onContextItemSelected(item);
    }

    /**
     * Every party is told of the close, with no early stop.
     */
    @Override
    public final void onContextMenuClosed(final Menu menu)
    {
        super.onContextMenuClosed(menu);
        onLocalContextMenuClosed(menu);
        mActivityComponentManager.onActivityContextMenuClosed(menu);
    }

    /**
     * INITIALIZED is recorded before super.onCreate. Injection and the one-time device components
     * follow, so whatever they add to the manager is in place before onActivityCreate is
     * dispatched and CREATED is recorded.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onCreate_start (@" + System.identityHashCode(this) + ")");
        }
        mActivityComponentManager.onCreate();
        mActivityComponentManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_INITIALIZED);
        super.onCreate(savedInstanceState);
        onLocalCreate(mActivityComponentManager, savedInstanceState);
        createDeviceComponents(mActivityComponentManager, savedInstanceState);
        mActivityComponentManager.onActivityCreate(savedInstanceState);
        mActivityComponentManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_CREATED);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onCreate_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * Records STARTED after the platform, the hook and the components have all handled the start.
     */
    @Override
    protected final void onStart()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onStart_start (@" + System.identityHashCode(this) + ")");
        }
        super.onStart();
        onLocalStart();
        mActivityComponentManager.onActivityStart();
        mActivityComponentManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_STARTED);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onStart_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * Dispatches post-create without recording any state.
     */
    @Override
    protected final void onPostCreate(final Bundle savedInstanceState)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onPostCreate_start (@" + System.identityHashCode(this) + ")");
        }
        super.onPostCreate(savedInstanceState);
        onLocalPostCreate(savedInstanceState);
        mActivityComponentManager.onActivityPostCreate(savedInstanceState);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onPostCreate_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * RUNNING is recorded only after the components have handled resume.
     */
    @Override
    protected final void onResume()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onResume_start (@" + System.identityHashCode(this) + ")");
        }
        super.onResume();
        onLocalResume();
        mActivityComponentManager.onActivityResume();
        mActivityComponentManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_RUNNING);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onResume_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * On a return from the stopped state the platform calls onRestart before onStart, so the
     * recorded state goes STOPPED, then RESTARTING, then STARTED.
     */
    @Override
    protected final void onRestart()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onRestart_start (@" + System.identityHashCode(this) + ")");
        }
        super.onRestart();
        onLocalRestart();
        mActivityComponentManager.onActivityRestart();
        mActivityComponentManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_RESTARTING);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onRestart_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * Components pause before the hook and the platform; PAUSED is recorded last, after
     * super.onPause returns.
     */
    @Override
    protected final void onPause()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onPause_start (@" + System.identityHashCode(this) + ")");
        }
        mActivityComponentManager.onActivityPause();
        onLocalPause();
        super.onPause();
        mActivityComponentManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_PAUSED);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onPause_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * Same order as onPause: the manager first, STOPPED recorded after super.onStop.
     */
    @Override
    protected final void onStop()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onStop_start (@" + System.identityHashCode(this) + ")");
        }
        mActivityComponentManager.onActivityStop();
        onLocalStop();
        super.onStop();
        mActivityComponentManager.moveToActivityState(ActivityLifecycleManager.ActivityComponentLifecycleState.ACLS_STOPPED);
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onStop_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * Not final. Components get onActivityDestroy before the hook, and then manager.onDestroy
     * runs; none of this records a state.
     */
    @Override
    protected void onDestroy()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onDestroy_start (@" + System.identityHashCode(this) + ")");
        }
        mActivityComponentManager.onActivityDestroy();
        onLocalDestroy();
        mActivityComponentManager.onDestroy();
        // Allow the device components to be created again on the next onCreate
        mDeviceComponentsCreated = false;
        super.onDestroy();
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onDestroy_end (@" + System.identityHashCode(this) + ")");
        }
    }

    /**
     * Returns the name given to the constructor, which is also passed to the manager.
     */
    public String getActivityName()
    {
        return mActivityName;
    }
}
