/*
 * Declares callbacks, registered under a fixed component name, that receive a Context when
 * navigation starts, resumes or suspends.
 */
package com.amazon.geo.client.maps.debug;

import android.content.Context;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;

@RegisteredComponent("com.amazon.geo.debug.DebugNavigationListener")
public interface DebugNavigationListener {
    void onNavigationStart(Context context);

    void onNavigationResume(Context context);

    void onNavigationSuspend(Context context);
}
