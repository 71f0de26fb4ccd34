/*
 * Hosts a React Native screen inside a native activity. initialize reads a component name and an
 * optional URL from the launching intent, packs them into arguments for a new ReactFragment, and
 * swaps that fragment into the container. The lifecycle callbacks forward pause, resume and
 * destroy to the injected ReactInstanceManager, so injection must be done before they run. Back
 * presses go to React first, and React calls invokeDefaultOnBackPressed to fall back to the normal
 * activity behaviour.
 */
package com.amazon.now.react;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.amazon.now.BaseActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * Java part of the React Native App
 */
public class ReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    @Inject
    protected ReactInstanceManager reactInstanceManager;

    public static final String KEY_COMPONENT_NAME = "keyComponentName";
    protected static final String KEY_PROPS = "keyProps";

    private ReactFragment mFragment;

    protected static final int REQUEST_CODE_PERMISSION_OVERLAY = 49334;

    @Override
    public void initialize() {
        // get pre-requisite params using the extras sent by native caller.
        String componentName = getIntent().getStringExtra(KEY_COMPONENT_NAME);

        // With no component name there is nothing to render, so the activity closes, and return
        // keeps the fragment from being created.
        if (TextUtils.isEmpty(componentName)) {
            finish();
            return;
        }

        // bundle these params and give it to a new Fragment that will use it
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMPONENT_NAME, componentName);
        // Props travel as a nested bundle under KEY_PROPS, separate from the component name.
        bundle.putBundle(KEY_PROPS, setupPropsBundle());

        mFragment = new ReactFragment();
        mFragment.setArguments(bundle);

        // start this new fragment
        getSupportFragmentManager().beginTransaction()
                .replace(com.amazon.now.R.id.container_fragment, mFragment)
                .commit();
    }

    @Override
    public void onPause() {
        super.onPause();

        reactInstanceManager.onHostPause(this);
        // Developer support is turned off here and back on in onResume, following whether this
        // activity is in the foreground.
        reactInstanceManager.getDevSupportManager().setDevSupportEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passing this activity as the second argument makes it the back-button handler that React
        // calls when JavaScript does not handle a back press.
        reactInstanceManager.onHostResume(this, this);
        reactInstanceManager.getDevSupportManager().setDevSupportEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        reactInstanceManager.onHostDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling is not called here; it runs only when React calls
        // invokeDefaultOnBackPressed.
        reactInstanceManager.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean handled = false;

        // In debug builds, key code 172 opens the React Native developer menu.
        if (getAppUtils().isDebug() && 172 == keyCode) {
            reactInstanceManager.showDevOptionsDialog();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls BaseActivity's onBackPressed and skips this class's override, so control does not
        // loop back into React.
        super.onBackPressed();
    }

    /**
     * Called when the scroll threshold is crossed. Does nothing by default.
     */
    public void scrollThresholdMet(boolean thresholdMet) {
        // extend me!
    }

    @Nullable
    @Override
    public String getMerchantId() {
        return null;
    }

    @NonNull
    private Bundle setupPropsBundle() {
        Bundle bundle = new Bundle();
        // serviceUrl is always set. targetUrl is set only when the intent carries a non-empty
        // "intentUrlKey" extra, after that URL passes through canonicalizeIfRelativeUrl.
        bundle.putString("serviceUrl", getAppUtils().getServiceUrl());

        String url = getIntent().getStringExtra("intentUrlKey");
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("targetUrl", getAppUtils().canonicalizeIfRelativeUrl(url));
        }

        return bundle;
    }
}
