package com.amazon.geo.client.maps.debug;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

/**
 * Capabilities implemented by {@link #DEBUG_LIBRARY_COMPONENT} for use by the Android Mobile Maps/Nav SDK
 * when running in debug mode.
 */
@RegisteredComponent(DebugLibrary.DEBUG_LIBRARY_COMPONENT)
public interface DebugLibrary extends Component {
    /**
     * Java package name in which implementation classes (if any) are expected to be found.
     */
    final String DEBUG_LIBRARY_PACKAGE = "com.amazon.geo.client.maps.debug";
    /**
     * Registered component name of the debug library.
     */
    final String DEBUG_LIBRARY_COMPONENT = "amazon.geo.debug.DebugLibrary";

    /**
     * <p> When {@link #isDebugHudEnabled()} is true, {@link #isDebugHudActive(android.content.Context)}
     * is consulted to enable optional HUD behavior.
     */
    boolean isDebugHudActive(Context context);

    /**
     * Master switch for the debug HUD; while it returns false, isDebugHudActive is not consulted
     * and createDebugHud is not invoked.
     */
    boolean isDebugHudEnabled();

    /**
     * @return <code>true</code> on success and <code>false</code> on failure
     * @param context the Maps API context to attach to
     */
    boolean attachToMapsApi(Context context);

    /**
     * <p> When {@link #isDebugHudEnabled()} is true, {@link #createDebugHud(Context, ViewGroup)} is invoked
     * to create a debug HUD within the given root view.
     */
    DebugHud createDebugHud(Context context, ViewGroup rootView);

    /**
     * <p> Creates resources that override the default ones.
     */
    Resources createOverrideResources(Context context);

    /**
     * <p> Creates a debug {@link MetricsFactory} from the given one.
     */
    MetricsFactory createDebugMetricsFactory(MetricsFactory metricsFactory);

    /**
     * <p> Creates a debug {@link HandlerComponent} for the given looper.
     */
    HandlerComponent createDebugHandlerComponent(String loggerName, Looper looper);
}
