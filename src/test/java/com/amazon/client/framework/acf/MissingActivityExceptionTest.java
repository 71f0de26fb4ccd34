package com.amazon.client.framework.acf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.amazon.client.framework.acf.activity.ActivityComponentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissingActivityExceptionTest {

    public static class DetachedFragment extends ActivityComponentFragment {
    }

    @Test
    public void detachedComponentFragmentReportsTheMissingActivity() {
        try {
            MissingActivityException.getActivityOrThrow(new DetachedFragment());
            fail("detached fragment gave an activity");
        } catch (MissingActivityException expected) {
            assertEquals("No activity available for " + DetachedFragment.class.getName(),
                    expected.getMessage());
        }
    }
}
