/*
 * Checks the message MissingActivityException gives for a component fragment with no activity. The
 * message names the fragment class, and when the fragment's context is a componentized activity it
 * adds that activity's lifecycle state.
 */
package com.amazon.client.framework.acf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.amazon.client.framework.acf.activity.ActivityComponentFragment;
import com.amazon.client.framework.acf.activity.ComponentizedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissingActivityExceptionTest {

    /** A component fragment not attached to an activity, whose own context is a host activity. */
    public static class HeldFragment extends ActivityComponentFragment {
        Context mHost;

        /**
         * Returning the host here gives the fragment a context without attaching it, so the
         * exception can read the host's lifecycle state.
         */
        @Override
        public Context getContext() {
            return mHost;
        }
    }

    /** A plain component fragment, never attached. */
    public static class PlainFragment extends ActivityComponentFragment {
    }

    public static class HostActivity extends ComponentizedActivity {
        public HostActivity() {
            super("Host");
        }
    }

    @Test
    public void detachedComponentFragmentReportsTheMissingActivityAndItsLifecycleState() {
        final HeldFragment fragment = new HeldFragment();
        // setup runs the activity through resume, which is the ACLS_RUNNING state the expected
        // message reports.
        fragment.mHost = Robolectric.buildActivity(HostActivity.class).setup().get();
        try {
            MissingActivityException.getActivityOrThrow(fragment);
            fail("detached fragment gave an activity");
        } catch (MissingActivityException expected) {
            assertEquals("No activity available for " + HeldFragment.class.getName()
                    + " (lifecycle state: ACLS_RUNNING)", expected.getMessage());
        }
        try {
            // This fragment is never attached and has no host set, so its message holds only its
            // class name.
            MissingActivityException.getActivityOrThrow(new PlainFragment());
            fail("detached fragment gave an activity");
        } catch (MissingActivityException expected) {
            assertEquals("No activity available for " + PlainFragment.class.getName(), expected.getMessage());
        }
    }
}
