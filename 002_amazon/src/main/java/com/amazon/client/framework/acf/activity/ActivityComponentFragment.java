package com.amazon.client.framework.acf.activity;

import android.app.Fragment;
import android.content.Context;

import com.amazon.client.framework.acf.Component;

/**
 * Extends fragment and Component. Use to create fragments that can tap into Components registry
 * and lifecycle.
 * To use ActivityComponentFragment with Components registry mechanism:
 * Watch out for a gotcha: you can't use onAttach in your fragment and use that Activity in
 * Components.register/ optional since it is not ready at that point. You have to use
 * onActivityCreated in your fragment and associate that with your Activity at that point.
 */
public abstract class ActivityComponentFragment extends Fragment implements Component {

    @Override
    public Context getContext() {
        // Returns null while the fragment is detached, so the context is only usable between
        // attach and detach.
        return getActivity();
    }
}
