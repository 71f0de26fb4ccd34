/*
 * Drives a RootController through pushes, replaces and pops of URI states. It checks which screen
 * controllers enter and exit each state and in what order, what an observer is told, and how
 * history survives saving and restoring the activity. Screens append to the shared static sLog, so
 * each test clears it just before the steps it checks. Flags on a screen make it throw
 * UnhandledStateException on enter or exit, which drives the rollback paths. The root is
 * registered in the activity's component registry and fetched back through getSystemService.
 */
package com.amazon.client.framework.mvcp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.activity.ComponentizedActivity;
import com.amazon.client.framework.mvcp.presentation.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RootControllerTest {
    /**
     * Static and shared by every Screen in every activity of the run; tests clear it right before
     * the steps whose order they assert.
     */
    static final List<String> sLog = new ArrayList<String>();

    /** A screen controller that logs the states it enters and exits; it may refuse either. */
    static class Screen extends ControllerAdapter {
        /**
         * When set, enterState throws after logging; mRefuseExit does the same for exitState. The
         * attempt is therefore still logged.
         */
        boolean mRefuse;
        boolean mRefuseExit;

        Screen(String name, Controller parent) {
            super(name, parent);
        }

        @Override
        public boolean enterState(URI state, String[] stateHierarchy) throws UnhandledStateException {
            sLog.add("enter " + getControllerName() + " " + state);
            if (mRefuse) {
                // The exception carries the state plus a flag, true here and false in exitState.
                throw new UnhandledStateException(state, true);
            }
            return false;
        }

        @Override
        public boolean exitState(URI state, String[] stateHierarchy) throws UnhandledStateException {
            sLog.add("exit " + getControllerName() + " " + state);
            if (mRefuseExit) {
                throw new UnhandledStateException(state, false);
            }
            return false;
        }

        @Override
        public Presentation findLocalPresentation(int id) {
            return null;
        }
    }

    /** Hosts a root controller with screens a, a/b and c that keeps its history over recreation. */
    public static class NavActivity extends ComponentizedActivity {
        Screen mA;
        Screen mB;

        public NavActivity() {
            super("Nav");
        }

        @Override
        protected void onLocalCreate(ComponentRegistry registry, Bundle savedInstanceState) {
            super.onLocalCreate(registry, savedInstanceState);
            RootController root = new RootController(this);
            Components.register(registry, RootController.class, root);
            root.startObservingActivity();
            // The screen is created as "A", yet the expected log lines read "a", so its name is
            // reported in lower case. It handles the path segment a, b handles a/b beneath it, and
            // c sits directly under the root.
            mA = new Screen("A", root);
            mB = new Screen("b", mA);
            new Screen("c", root);
        }
    }

    private static RootController root(NavActivity activity) {
        // Fetches the root through the key under which Components.register stored it, so each
        // activity instance, recreated ones included, yields its own root.
        return (RootController) activity.getSystemService("amazon.activity.mvcp.RootController");
    }

    @Test
    public void pushReplaceAndPopMoveThroughStatesAndHistorySurvivesRecreation() {
        ActivityController<NavActivity> controller = Robolectric.buildActivity(NavActivity.class).setup();
        RootController root = root(controller.get());
        final List<String> seen = new ArrayList<String>();
        root.startObservingController(new ControllerObserver() {
            @Override
            public void onEnteredStateChange(Controller changed, boolean isEntered) {
            }

            @Override
            public void onRootStateChange(Controller entered, URI oldState, URI newState) {
                seen.add(oldState + " -> " + newState + " in " + entered.getControllerName());
            }
        });
        // Cleared after setup so that only the pushes and pops below are in the log.
        sLog.clear();
        // Entering /a/b?item=1 logs a before b, parent before child. The observer hears "/ ->
        // /a/b?item=1 in b", naming the deepest controller and starting from the root state "/".
        assertTrue(root.pushRootState(URI.create("/a/b?item=1")));
        // The new state is entered before the old one is exited: the log shows "enter c", then
        // "exit b" and "exit a", child before parent.
        assertTrue(root.pushRootState(URI.create("/c")));
        // The replace swaps /c for /a on top of the history, so /c is gone and the pop below
        // returns to /a/b?item=1.
        assertTrue(root.replaceRootState(URI.create("/a")));
        // Going from /a to /a/b?item=1 logs only "enter b": a handles both states, so it is
        // neither exited nor re-entered.
        assertTrue(root.popRootState());
        assertEquals(URI.create("/a/b?item=1"), root.getRootState());
        // Reads the "item" query parameter of /a/b?item=1, which is "1".
        assertEquals("1", ControllerStateUtils.getQueryParameter(root.getRootState(), "item"));
        assertEquals(Arrays.asList("enter a /a/b?item=1", "enter b /a/b?item=1", "enter c /c",
                "exit b /a/b?item=1", "exit a /a/b?item=1", "enter a /a", "exit c /c",
                "enter b /a/b?item=1"), sLog);
        assertEquals(Arrays.asList("/ -> /a/b?item=1 in b", "/a/b?item=1 -> /c in c", "/c -> /a in a",
                "/a -> /a/b?item=1 in b"), seen);

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The round trip through a Parcel checks that the saved history survives being flattened,
        // not only being held in a Bundle object.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        RootController recreated = root(Robolectric.buildActivity(NavActivity.class).create(restored).get());
        // History lists the newest state first: /a/b?item=1 above the root "/". The replaced /c
        // and the popped /a are both gone.
        assertEquals(Arrays.asList(URI.create("/a/b?item=1"), URI.create("/")), recreated.getRootHistory());
        // The recreated root has entered the restored top state again, so b is the active
        // controller.
        assertEquals("b", recreated.getActiveController().getControllerName());

        // A state within a document pops back to the document, its escapes kept.
        assertTrue(recreated.pushRootState(URI.create("/c?q=a%20b")));
        assertTrue(recreated.pushRootState(URI.create("/c?q=a%20b#more")));
        assertTrue(recreated.popRootStateToDocumentRootState());
        // URI equality compares raw components, so this holds only if %20 is kept as written.
        assertEquals(URI.create("/c?q=a%20b"), recreated.getRootState());
    }

    /**
     * A change that fails rolls back: what it entered is exited (a partial entry too, also of a path
     * that no controller handles in full) and what it exited is entered again, so history and the
     * active controller stay as they were, also for a pop at the root.
     */
    @Test
    public void failedChangesExitWhatTheyEnteredAndEnterWhatTheyExited() {
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        RootController root = root(activity);
        // b throws on enter, so /a/b is entered partway: a, then b's attempt.
        activity.mB.mRefuse = true;
        sLog.clear();
        assertFalse(root.pushRootState(URI.create("/a/b")));
        // The rollback exits b and then a, in reverse order of entry, including the b whose entry
        // threw.
        assertEquals(Arrays.asList("enter a /a/b", "enter b /a/b", "exit b /a/b", "exit a /a/b"), sLog);

        activity.mB.mRefuse = false;
        assertTrue(root.pushRootState(URI.create("/a/b")));
        // b now throws on exit, so the push fails after /c has already been entered.
        activity.mB.mRefuseExit = true;
        sLog.clear();
        assertFalse(root.pushRootState(URI.create("/c")));
        // Only c is exited again. a is never exited because b's exit failed first, so nothing
        // needs re-entering.
        assertEquals(Arrays.asList("enter c /c", "exit b /a/b", "exit c /c"), sLog);
        // A failed push leaves the history untouched.
        assertEquals(Arrays.asList(URI.create("/a/b"), URI.create("/")), root.getRootHistory());
        assertEquals("b", root.getActiveController().getControllerName());

        activity.mB.mRefuseExit = false;
        assertTrue(root.pushRootState(URI.create("/c")));
        Controller active = root.getActiveController();
        // a throws on enter, so the pop from /c back to /a/b fails at its first step.
        activity.mA.mRefuse = true;
        sLog.clear();
        assertFalse(root.popRootState());
        assertEquals(URI.create("/c"), root.getRootState());
        assertEquals(Arrays.asList(URI.create("/c"), URI.create("/a/b"), URI.create("/")),
                root.getRootHistory());
        assertSame(active, root.getActiveController());
        // Even though only a's entry was attempted, the rollback exits b and a along the whole
        // path; c is never exited, so the same controller stays active.
        assertEquals(Arrays.asList("enter a /a/b", "exit b /a/b", "exit a /a/b"), sLog);

        activity.mA.mRefuse = false;
        sLog.clear();
        // No controller handles /x, so nothing is logged and the push fails.
        assertFalse(root.pushRootState(URI.create("/x")));
        // a enters /a/zzz but no child handles zzz. a is exited again, and the push fails with
        // history unchanged.
        assertFalse(root.pushRootState(URI.create("/a/zzz")));
        assertEquals(Arrays.asList(URI.create("/c"), URI.create("/a/b"), URI.create("/")),
                root.getRootHistory());
        // Pops both entries above "/", exiting only c, since /a/b was never re-entered after the
        // failed pop.
        assertTrue(root.popRootStateBackTo(URI.create("/")));
        assertEquals(Arrays.asList("enter a /a/zzz", "exit a /a/zzz", "exit c /c"), sLog);
        // With only "/" left there is nothing to pop, so this returns false.
        assertFalse(root.popRootState());
        assertEquals(Arrays.asList(URI.create("/")), root.getRootHistory());
        // Pushing still works after the refused pop at the root.
        assertTrue(root.pushRootState(URI.create("/c")));
    }
}
