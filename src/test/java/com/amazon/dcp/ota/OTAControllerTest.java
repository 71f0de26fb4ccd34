/*
 * Exercises OTAController against an OTAControllerService that the test creates and hands to the
 * shadow application for bindService, so the controller's binding resolves to that service's
 * binder. Controller calls must run off the main thread, while the binding completes on the main
 * looper; offMain runs a call on a worker thread and idles the main looper until the call ends.
 * The first test follows one manifest from processUpdates through checkForUpdates and installation
 * to a Complete status. The second test checks the refusals for main-thread calls and for a
 * missing permission.
 */
package com.amazon.dcp.ota;

import static com.amazon.geo.mapsv2.MapHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class OTAControllerTest {
    private Application mApp;
    private OTAController mController;

    @Before
    public void bindStandInService() {
        mApp = RuntimeEnvironment.getApplication();
        // Must run before the controller is constructed, so that its bind request finds this
        // binder.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, OTAControllerService.class),
                Robolectric.buildService(OTAControllerService.class).create().get().onBind(null));
        mController = new OTAController(mApp);
    }

    /** Runs a call on a worker thread while the main looper delivers the connection. */
    public static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        // Each pass runs whatever is queued on the main looper and then sleeps briefly. The loop
        // ends whether the call returns or throws.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        try {
            return task.get();
        } catch (ExecutionException e) {
            // Rethrows the cause, so tests can catch the controller's own exception type, such as
            // SecurityException.
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void processedUpdatesDownloadInstallAndReportTheirStatus() throws Exception {
        // The string returned for the two updates identifies this batch in every later call.
        final String manifest = offMain(() -> mController.processUpdates(
                new Update("com.example.maps", "2.1"), new Update("com.example.voice", "7")));
        // Before any check, the only reason not to install is the incomplete download.
        assertEquals(Arrays.asList(OTAInstallWaitReason.DownloadIncomplete),
                offMain(() -> mController.getReasonsNotToInstallUpdates(manifest)));

        // Synchronized because the listener adds statuses from the controller's thread while the
        // test thread reads them.
        final List<OTAController.UpdateStatusListener.Status> statuses = Collections.synchronizedList(
                new ArrayList<OTAController.UpdateStatusListener.Status>());
        offMain(() -> {
            mController.registerUpdateStatusListener(manifest, statuses::add);
            return null;
        });
        // the listener's first status is read on the controller's own thread
        idleUntil(() -> last(statuses) == UpdateState.Pending);
        // After this check, the reasons list goes from [DownloadIncomplete] to empty.
        offMain(() -> mController.checkForUpdates(false));
        assertEquals(Collections.emptyList(), offMain(() -> mController.getReasonsNotToInstallUpdates(manifest)));
        offMain(() -> {
            mController.startInstallUpdates(manifest);
            return null;
        });
        idleUntil(() -> last(statuses) == UpdateState.Complete);
        // The first status is Pending with progress 0, and the last is Complete with progress 1
        // and failure None.
        assertEquals(UpdateState.Pending, statuses.get(0).getState());
        assertEquals(0f, statuses.get(0).getDownloadProgress(), 0f);
        assertEquals(UpdateState.Complete, last(statuses));
        assertEquals(1f, statuses.get(statuses.size() - 1).getDownloadProgress(), 0f);
        assertEquals(OTAFailure.None, statuses.get(statuses.size() - 1).getFailure());
        // The inventory lists each installed package as its name, a space, its version and a
        // newline, so voice at version 7 shows as "com.example.voice 7".
        assertTrue(offMain(mController::getInventory).contains("com.example.voice 7\n"));
        // Called directly on the test thread, which close allows.
        mController.close();
    }

    private static UpdateState last(List<OTAController.UpdateStatusListener.Status> statuses) {
        // Returns null while no status has arrived, so the idleUntil conditions can be checked
        // from the start.
        return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1).getState();
    }

    @Test
    public void refusesCallsOnTheMainThreadAndWithoutPermission() throws Exception {
        try {
            // Called on the test's main thread, not through offMain.
            mController.checkForUpdates(false);
            fail("called on the main thread");
        } catch (IllegalStateException expected) {
        }
        // Clearing the requested permissions makes the next call fail its permission check even
        // though it runs off the main thread.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName())
                .requestedPermissions = new String[0];
        try {
            offMain(() -> mController.getInventory());
            fail("called without permission");
        } catch (SecurityException expected) {
        }
    }
}
