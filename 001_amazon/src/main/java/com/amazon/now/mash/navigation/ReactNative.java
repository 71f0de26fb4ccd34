package com.amazon.now.mash.navigation;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.now.dagger.DaggerGraphController;
import com.amazon.now.react.ReactActivity;
import com.amazon.now.shared.weblab.MobileWeblab;
import com.amazon.now.shopbyaisle.NativeAisleActivity;
import com.amazon.now.shopbyaisle.ShopByAisleActivity;
import com.amazon.now.util.AppUtils;
import com.amazon.now.util.FileUtils;
import com.amazon.now.weblab.WeblabManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import javax.inject.Inject;

/**
 * This class loads in React Native urls, determines if deep linking should have access to the url,
 * and finally initiates the activity stack.
 */
public class ReactNative implements HandledRequest {

    private static final String ROUTES_FILE_NAME = "routes.json";

    private ReactRoute[] mRoutes;

    @Inject
    FileUtils fileUtils;

    @Inject
    WeblabManager weblabManager;

    @Inject
    AppUtils appUtils;

    public ReactNative() {
        DaggerGraphController.inject(this);
    }

    @Override
    public boolean handleRequest(@NonNull Context context, @NonNull NavigationDetails navigationDetails) {
        boolean handled = false;

        // Routes are read lazily on the first request and cached for the life of this instance;
        // getRoutes never returns null, so the loop below is safe on bad JSON.
        if (mRoutes == null) {
            mRoutes = getRoutes();
        }

        for (ReactRoute route : mRoutes) {
            // we support all platforms if platforms is not defined or empty
            // but if defined, should contain "android"
            if (route.getPlatforms() != null && !route.getPlatforms().isEmpty()
                    && !route.getPlatforms().contains("android")) {
                // A route with a non-empty platforms list that lacks "android" is skipped; a
                // missing or empty list means every platform.
                continue;
            }
            for (String regex : route.getUrlRegex()) {
                // String.matches requires the whole URL to match the regex, not just a substring.
                if (navigationDetails.getUrl().matches(regex)) {
                    // check if it's debug url
                    if (route.isDebug() && !appUtils.isDebug()) {
                        // The first matching regex ends the search: a debug-only route on a
                        // release build returns false without trying later routes.
                        return handled;
                    }

                    // check if there's exp
                    for (String weblabName : route.getWeblabNames()) {
                        // Any listed weblab in control treatment "C" blocks the route; the trigger
                        // is recorded for each weblab checked until one blocks it.
                        if (weblabManager.getWeblab(weblabName, "C").getTreatmentAndRecordTrigger().getTreatment().equals("C")) {
                            return handled;
                        }
                    }

                    // A matching route with no component name is still consumed here and returns
                    // false.
                    if (!TextUtils.isEmpty(route.getComponentName())) {
                        // special-case routes launch their own activity
                        if (!handleSpecialTreatment(context, navigationDetails, route)) {

                            Intent intent = new Intent(context, ReactActivity.class);

                            // add new stack flags if requested
                            if (navigationDetails.isStartNewStack()) {
                                NavManager.modifyIntentForNewStack(intent);
                            }

                            intent.putExtra("keyComponentName", route.getComponentName());
                            intent.putExtra("intentUrlKey", navigationDetails.getUrl());
                            context.startActivity(intent);
                        }
                        // Handled is true whether the special case or the default ReactActivity
                        // launch ran.
                        handled = true;
                    }
                    return handled;
                }
            }
        }
        return handled;
    }

    @NonNull
    public ReactRoute[] getRoutes() {
        ReactRoute[] routes;
        // A missing or empty file gives a null or empty text, which Gson turns into null and this
        // method then turns into an empty array.
        String text = fileUtils.readTextFileFromAssets(ROUTES_FILE_NAME);
        try {
            Gson gson = new Gson();
            routes = gson.fromJson(text, ReactRoute[].class);
            if (routes == null) {
                routes = new ReactRoute[0];
            }
        } catch (JsonSyntaxException e) {
            Log.e(getClass().getSimpleName(), e.toString(), e);
            routes = new ReactRoute[0];
        }
        return routes;
    }

    /**
     * extra handling that may be necessary if it is a special case
     * for example: when the "ShopByAisle" route is triggered with treatment T3 we launch
     * NativeAisleActivity, otherwise ShopByAisleActivity.
     * @return true if handling done, false if handling is still needed by default ReactActivity impl
     */
    private boolean handleSpecialTreatment(@NonNull Context context, @NonNull NavigationDetails navigationDetails, @NonNull ReactRoute route) {
        // Every ShopByAisle path returns true, so that component never falls through to the plain
        // ReactActivity launch.
        switch(route.getComponentName()) {
            case "ShopByAisle" :
                final String T3 = "T3";
                // Defaults to "C" when no assignment exists; only exactly "T3" picks the native
                // screen.
                final String treatment = weblabManager.getWeblab(MobileWeblab.SHOP_BY_ISLE.getWeblabName(), "C").getTreatmentAssignment();
                if (T3.equals(treatment)) {
                    // launch NativeAisleActivity
                    Intent intent = new Intent(context, NativeAisleActivity.class);
                    intent.putExtra("keyComponentName", route.getComponentName());
                    intent.putExtra("intentUrlKey", navigationDetails.getUrl());
                    context.startActivity(intent);
                    return true;
                } else {
                    // launch ShopByAisleActivity
                    Intent intent = new Intent(context, ShopByAisleActivity.class);
                    intent.putExtra("keyComponentName", route.getComponentName());
                    intent.putExtra("intentUrlKey", navigationDetails.getUrl());
                    context.startActivity(intent);
                    return true;
                }
            default:
                return false;
        }
    }
}
