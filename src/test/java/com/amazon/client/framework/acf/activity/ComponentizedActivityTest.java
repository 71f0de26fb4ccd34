/*
 * Robolectric tests of componentized activities. They cover the components an injector named in
 * the activity's meta-data registers, the order in which those components get lifecycle calls and
 * are unregistered, result tracking through ActivityResponder, and how an uncaught exception is
 * recorded against the lifecycle state. Each observable step is appended to the static list
 * sEvents. The application registers that list as a component so loggers can find it from their
 * own context, and build clears it before each activity is made.
 */
package com.amazon.client.framework.acf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.ComponentInjector;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.ComponentizedApplication;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.activity.ActivityLifecycleManager.ActivityComponentLifecycleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The test application below is used so that its registry holds sEvents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ComponentizedActivityTest.App.class)
public class ComponentizedActivityTest {
    static final List<String> sEvents = new ArrayList<String>();

    /** An application whose registry holds a list the activities find. */
    public static class App extends ComponentizedApplication {
        @Override
        protected void createComponents(ComponentRegistry registry) {
            // Registered under List, which the loggers then find from their own contexts through
            // Components.required.
            Components.register(registry, List.class, sEvents);
        }
    }

    public static class TestActivity extends ComponentizedActivity {
        public TestActivity() {
            super("Test");
        }

        /**
         * Installs a recorder whose metric for each state change is the new state itself, so a
         * failure reports the last state recorded before it.
         */
        void record() {
            setMetricEventRecorder(new MetricEventRecorder() {
                @Override
                public ApplicationMetricEvent onRecordLifecycleStateChangeMetricEvent(
                        ApplicationMetricEvent metric, ActivityComponentLifecycleState oldState,
                        ActivityComponentLifecycleState newState) {
                    return ApplicationMetricEvent.wrap(newState);
                }

                @Override
                public void onLifecycleStateChangeFailure(ApplicationMetricEvent metric,
                        ActivityComponentLifecycleState errorState) {
                    sEvents.add("failed in " + errorState + " after "
                            + metric.unwrapAs(ActivityComponentLifecycleState.class));
                }
            }, true);
        }
    }

    /** Registers two components that log the lifecycle events they get. */
    public static class Injector extends ComponentInjector {
        /**
         * args holds the meta-data set in build, so the two loggers are named A and B.
         */
        public Injector(Context context) {
            super(context);
        }

        @Override
        public void onInject(ComponentRegistry registry, Bundle args) {
            // Registration order fixes the dispatch order: create and resume reach A before B,
            // while pause and destroy go in reverse, as the first test expects.
            registry.registerComponent("first", new Logger(getContext(), args.getString("first")));
            registry.registerComponent("second", new Logger(getContext(), args.getString("second")));
        }
    }

    static class Logger extends ActivityComponentBase {
        private final String mName;

        Logger(Context context, String name) {
            super(context);
            mName = name;
        }

        @Override
        protected ActivityComponentLifecycle getActivityComponentLifecycle() {
            // The list is fetched when the lifecycle is asked for, and the adapter overrides only
            // the four calls the tests check.
            @SuppressWarnings("unchecked")
            final List<String> events = Components.required(getContext(), List.class);
            return new ActivityComponentLifecycleAdapter() {
                @Override
                public void onActivityCreate(Bundle savedInstanceState) {
                    events.add(mName + " create");
                }

                @Override
                public void onActivityResume() {
                    events.add(mName + " resume");
                }

                @Override
                public void onActivityPause() {
                    events.add(mName + " pause");
                }

                @Override
                public void onActivityDestroy() {
                    events.add(mName + " destroy");
                }
            };
        }

        @Override
        protected void onComponentUnregistered(String serviceName) {
            super.onComponentUnregistered(serviceName);
            // Looked up through the application context. The test expects A gone and then B gone,
            // after both destroy calls.
            Components.required(getContext().getApplicationContext(), List.class).add(mName + " gone");
        }
    }

    /**
     * Registers TestActivity with meta-data that names Injector under the ComponentInjector class
     * name, plus its two arguments, so the activity finds and runs the injector when created.
     */
    private ActivityController<TestActivity> build() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = TestActivity.class.getName();
        info.packageName = app.getPackageName();
        info.metaData = new Bundle();
        info.metaData.putString(ComponentInjector.class.getName(), Injector.class.getName());
        info.metaData.putString("first", "A");
        info.metaData.putString("second", "B");
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        // sEvents is static and shared by all tests, so it is emptied before each activity is
        // built.
        sEvents.clear();
        return Robolectric.buildActivity(TestActivity.class);
    }

    @Test
    public void injectedComponentsGetTheLifecycleInOrderAndTeardownInReverse() {
        ActivityController<TestActivity> controller = build().setup();
        // The activity registers itself under Activity, and after setup its lifecycle manager
        // reports ACLS_RUNNING.
        assertSame(controller.get(), Components.required(controller.get(), Activity.class));
        assertEquals(ActivityComponentLifecycleState.ACLS_RUNNING,
                Components.required(controller.get(), ActivityLifecycleManager.class)
                        .getCurrentActivityLifecycleState());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("A create", "B create", "A resume", "B resume", "B pause", "A pause",
                "B destroy", "A destroy", "A gone", "B gone"), sEvents);
    }

    @Test
    public void startAndTrackDeliversTheResultToTheResponderAndItsObservers() {
        TestActivity activity = build().setup().get();
        final List<String> seen = new ArrayList<String>();
        ActivityResponder responder = new ActivityResponder() {
            @Override
            protected void onTrackedActivityResult(Context context, int requestCode, int resultCode,
                    Intent data) {
                seen.add("tracked " + requestCode + " " + data.getStringExtra("picked"));
            }
        };
        responder.addObserver(new ActivityResponder.Observer() {
            @Override
            public void onTrackActivityRequest(Intent request, int trackingNumber) {
                seen.add("request " + trackingNumber + " " + request.getAction());
            }

            @Override
            public void onTrackActivityResult(int trackingNumber, int result, Intent results) {
                seen.add("result " + trackingNumber + " " + result);
            }
        });
        // startAndTrack returns the request code used to start the activity, and observers get
        // that code as the tracking number. The expected order shows that the responder's own
        // callback runs before the observers hear the result.
        int code = responder.startAndTrack(activity, new Intent("pick"));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Feeds RESULT_OK with picked=x back to the activity for the intent just started, and the
        // activity routes that result to the responder.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("picked", "x"));
        assertEquals(Arrays.asList("request " + code + " pick", "tracked " + code + " x",
                "result " + code + " " + Activity.RESULT_OK), seen);
    }

    @Test
    public void uncaughtExceptionIsRecordedAgainstTheCurrentLifecycleState() {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // Set before the activity is created. The final next handler entry shows that the
        // activity's handler records the failure and then passes the exception on to this one.
        thread.setUncaughtExceptionHandler((t, e) -> sEvents.add("next handler"));
        try {
            ActivityController<TestActivity> controller = build().create();
            // Recording starts after create, so the only state recorded is ACLS_STARTED. The
            // failure report shows it as both the current state and the last metric.
            controller.get().record();
            controller.start();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, new RuntimeException());
            assertEquals(Arrays.asList("A create", "B create", "failed in ACLS_STARTED after ACLS_STARTED",
                    "next handler"), sEvents);
        } finally {
            // Restores the thread's handler so that later tests on this thread are not affected.
            thread.setUncaughtExceptionHandler(previous);
        }
    }
}
