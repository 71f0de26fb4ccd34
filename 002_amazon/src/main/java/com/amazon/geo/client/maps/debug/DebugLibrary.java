/*
 * Declares the debug library component, registered under the name in DEBUG_LIBRARY_COMPONENT,
 * which attaches to the maps API and builds a debug HUD, a looper-bound handler component and
 * override resources.
 */
package com.amazon.geo.client.maps.debug;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;

@RegisteredComponent(DebugLibrary.DEBUG_LIBRARY_COMPONENT)
public interface DebugLibrary extends Component {
    String DEBUG_LIBRARY_COMPONENT = "amazon.geo.debug.DebugLibrary";
    /**
     * DebugLibraryPackageVerifier matches this package name to allow a second signature check
     * against the application context.
     */
    String DEBUG_LIBRARY_PACKAGE = "com.amazon.geo.client.maps.debug";
    
    boolean attachToMapsApi(Context context);
    boolean isDebugHudEnabled();
    DebugHud createDebugHud(Context context, ViewGroup viewParent);
    boolean isDebugHudActive(Context context);
    HandlerComponent createDebugHandlerComponent(String name, Looper looper);
    Resources createOverrideResources(Context context);
}
