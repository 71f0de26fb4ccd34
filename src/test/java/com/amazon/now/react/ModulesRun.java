/*
 * Handles each call from the "calls" property in turn. run finds the module among MODULES by its
 * JavaScript name and the method by reflection. It builds the arguments from the JSON, invokes the
 * method, idles the main looper and reports what changed. argument converts JSON values into the
 * bridge types a parameter needs. promise adapts a CompletableFuture so a promised result can be
 * awaited, and text renders any result as JSON. The React context, the metrics log file and the
 * shadow log carry state from one call to the next.
 */
package com.amazon.now.react;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.now.react.modules.AuthModule;
import com.amazon.now.react.modules.BottomSheetModule;
import com.amazon.now.react.modules.CartModule;
import com.amazon.now.react.modules.LocalizationModule;
import com.amazon.now.react.modules.MetricLoggerModule;
import com.amazon.now.react.modules.NavigationModule;
import com.amazon.now.react.modules.ScrollModule;
import com.amazon.now.react.modules.WeblabModule;
import com.amazon.now.shopbyaisle.ShopByAisleActivity;
import com.amazon.now.util.ReadableConverters;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the JavaScript side. Starts the app and a React screen (system properties "component",
 * ShopByAisle by default, and "url"), then makes the calls of the system property "calls" to the
 * native modules of the app's React instance, as JavaScript makes them: a JSON array of calls, each
 * an array of "Module.method" and its arguments, a promise added last where the method takes one,
 * e.g. [["Cart.addItem",{"asin":"A1",...}],["Cart.getCartItems"]]. After each call it prints what the
 * call returned, resolved or rejected, the events emitted to JavaScript, the metric events recorded
 * and the screen or dialog it opened; a dialog's button named by the system property "press" is
 * pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesRun {

    /**
     * These are the only modules a call can reach; a call naming another module finds no match
     * here.
     */
    private static final Class<?>[] MODULES = {NavigationModule.class, WeblabModule.class, CartModule.class,
            MetricLoggerModule.class, AuthModule.class, ScrollModule.class, LocalizationModule.class,
            BottomSheetModule.class};

    private final ReadableConverters mConverters = new ReadableConverters();

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String component = System.getProperty("component", "ShopByAisle");
        // ShopByAisle gets its own activity subclass, and every other component is hosted in the
        // plain ReactActivity.
        Class<? extends ReactActivity> type = "ShopByAisle".equals(component)
                ? ShopByAisleActivity.class : ReactActivity.class;
        ReactActivity screen = Robolectric.buildActivity(type, new Intent(app, type)
                .putExtra(ReactActivity.KEY_COMPONENT_NAME, component)
                .putExtra("intentUrlKey", System.getProperty("url", ""))).setup().get();
        // The current React context holds the native module instances that JavaScript would reach.
        ReactContext react = screen.reactInstanceManager.getCurrentReactContext();
        // The metric logger writes its records to this file, so growth in its length marks what a
        // single call recorded.
        File metricsLog = new File(app.getFilesDir(), "metrics.log");

        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            JSONArray call = calls.getJSONArray(i);
            // The split takes a regex, so the dot is escaped. For example, "Cart.addItem" gives
            // the module name Cart and the method name addItem.
            String[] name = call.getString(0).split("\\.");
            NativeModule module = null;
            for (Class<?> moduleType : MODULES) {
                NativeModule candidate = react.getNativeModule(moduleType.asSubclass(NativeModule.class));
                // Modules are matched on getName, the name JavaScript uses, not on the class name.
                // If two match, the last one in MODULES wins.
                if (candidate.getName().equals(name[0])) {
                    module = candidate;
                }
            }
            Method method = null;
            for (Method candidate : module.getClass().getMethods()) {
                // Methods are matched by name only, so for an overload the last one getMethods
                // returns is used, in no set order.
                if (candidate.getName().equals(name[1])) {
                    method = candidate;
                }
            }
            Class<?>[] parameters = method.getParameterTypes();
            Object[] args = new Object[parameters.length];
            CompletableFuture<String> settled = new CompletableFuture<>();
            for (int p = 0; p < parameters.length; p++) {
                // Argument p comes from JSON element p+1, because element 0 is the name. A Promise
                // parameter gets an adapter that completes settled instead, and since the promise
                // comes last the JSON holds only the arguments before it.
                args[p] = parameters[p] == Promise.class ? promise(settled) : argument(call.opt(p + 1), parameters[p]);
            }
            System.out.println(call);
            // These counts are taken before the call, so only the log lines and metric bytes it
            // adds are reported.
            int logs = ShadowLog.getLogsForTag("ReactNativeJS").size();
            long metricsLength = metricsLog.length();

            Object returned = method.invoke(module, args);
            // Idling the main looper runs work the module posted to the UI thread before any
            // result is read.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            String press = System.getProperty("press");
            // "press" names an id resource in the app package, which is looked up and clicked
            // inside the dialog.
            if (dialog != null && dialog.isShowing() && press != null) {
                dialog.findViewById(app.getResources().getIdentifier(press, "id", app.getPackageName())).performClick();
            }
            if (method.getReturnType() != void.class) {
                System.out.println("  returned " + text(returned));
            }
            // Only a trailing Promise parameter is awaited, for up to two seconds, after which the
            // call is reported as pending.
            if (parameters.length > 0 && parameters[parameters.length - 1] == Promise.class) {
                try {
                    System.out.println("  " + settled.get(2, TimeUnit.SECONDS));
                } catch (TimeoutException e) {
                    System.out.println("  pending");
                }
            }
            // Lines under the ReactNativeJS tag are taken as the emitted events, and the sublist
            // skips those logged before this call.
            List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("ReactNativeJS");
            for (ShadowLog.LogItem event : events.subList(logs, events.size())) {
                System.out.println("  emitted " + event.msg);
            }
            if (metricsLog.length() > metricsLength) {
                // The whole file is read, and only the text past the earlier length is kept.
                String recorded = new String(Files.readAllBytes(metricsLog.toPath())).substring((int) metricsLength);
                System.out.print("  recorded " + recorded);
            }
            // getNextStartedActivity consumes the intent, so each started screen is reported once.
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started " + started.getComponent().getClassName() + " " + started.getExtras());
            }
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  showing " + dialog.getClass().getSimpleName());
            }
        }
    }

    /**
     * Maps and arrays become writable bridge structures, and numbers are narrowed to int or double
     * as the parameter needs. Everything else, such as strings and booleans, passes through
     * unchanged, except that JSON null becomes Java null.
     */
    private Object argument(Object json, Class<?> type) throws Exception {
        if (type == ReadableMap.class) {
            return mConverters.toWritableMap((JSONObject) json);
        } else if (type == ReadableArray.class) {
            return mConverters.toWritableArray((JSONArray) json);
        } else if (type == int.class) {
            return ((Number) json).intValue();
        } else if (type == double.class) {
            return ((Number) json).doubleValue();
        }
        return json == JSONObject.NULL ? null : json;
    }

    /**
     * resolve and every reject form complete the same future with a single line of text. Once the
     * first completion lands, the future ignores any later one.
     */
    private Promise promise(final CompletableFuture<String> settled) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                settled.complete("resolved " + text(value));
            }

            @Override
            public void reject(String code, String message) {
                settled.complete("rejected " + code + ": " + message);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                settled.complete("rejected " + code + ": " + throwable);
            }

            @Override
            public void reject(Throwable throwable) {
                settled.complete("rejected " + throwable);
            }
        };
    }

    /**
     * Bridge maps and arrays go through the converters to JSON, and other values go through
     * JSONObject.wrap. A failed conversion is printed as the exception text instead of stopping
     * the run.
     */
    private String text(Object value) {
        try {
            if (value instanceof ReadableMap) {
                return mConverters.toJSONObject((ReadableMap) value).toString();
            } else if (value instanceof ReadableArray) {
                return new JSONArray(mConverters.toList((ReadableArray) value)).toString();
            }
            return String.valueOf(JSONObject.wrap(value));
        } catch (Exception e) {
            return e.toString();
        }
    }
}
