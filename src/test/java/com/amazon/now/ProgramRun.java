/*
 * Runs the app as a scripted session and makes no assertions. run opens the launcher, clicks the
 * launch-by-name button and then opens whatever activity that click asked for. start builds an
 * activity from an intent by resolving the class the intent names. print walks the resulting view
 * tree depth first and writes one line per view to standard output.
 */
package com.amazon.now;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The program: starts the app and its launcher, types the system properties "component" and
 * "url" into the launcher's fields, presses its button and prints the screen that results.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramRun {

    @Test
    public void run() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = start(launch);
        ((EditText) launcher.findViewById(R.id.react_component_name_field))
                .setText(System.getProperty("component", ""));
        ((EditText) launcher.findViewById(R.id.react_target_url_field)).setText(System.getProperty("url", ""));
        launcher.findViewById(R.id.launch_react_component_by_name).performClick();

        // If the click started nothing, as with an empty name that only shows a toast, the
        // launcher itself is printed.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = next == null ? launcher : start(next);
        System.out.println("Activity: " + screen.getClass().getName());
        // Printing starts at android.R.id.content, so only the activity's own layout is listed and
        // not the window decor around it.
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent's component supplies the class name, and the cast takes it to be an Activity.
        // A name that is not on the test classpath throws ClassNotFoundException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // The resource name is looked up only for views that have an id, because
        // getResourceEntryName throws for NO_ID.
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // EditText and Button both extend TextView, so both print their text and, when one is set,
        // their hint.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" \"").append(text.getText()).append('"');
            if (text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        // A React root also prints the JS module name and the props bundle it was started with.
        if (view instanceof ReactRootView) {
            ReactRootView root = (ReactRootView) view;
            line.append(" component ").append(root.getJSModuleName()).append(" props ").append(root.getAppProperties());
        }
        System.out.println(line);
        // Each child is printed two spaces deeper than its parent, which gives an indented tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
