/*
 * Exercises device-platform library calls in one Robolectric test and prints their results, in the
 * order ota, mvcp, metrics. ota() first makes Robolectric hand out the manifest's OTA service on
 * bind. It then makes each controller call inside offMain and waits for listener callbacks with
 * idleUntil, both helpers from other tests. Screens builds its controllers from the same mvcp.push
 * paths that mvcp() later pushes, so each pushed path has a chain of controllers. metrics() sends
 * values through a string codec and a Parcel and reads them back.
 */
package com.amazon.platform;

import static com.amazon.geo.mapsv2.MapHost.idleUntil;
import static com.amazon.dcp.ota.OTAControllerTest.offMain;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Parcel;

import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.activity.ComponentizedActivity;
import com.amazon.client.framework.mvcp.controller.Controller;
import com.amazon.client.framework.mvcp.controller.ControllerAdapter;
import com.amazon.client.framework.mvcp.controller.RootController;
import com.amazon.client.framework.mvcp.presentation.Presentation;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointEnvelope;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEntry;
import com.amazon.client.metrics.codec.MetricEntryToStringCodec;
import com.amazon.client.metrics.configuration.BatchTransmitterType;
import com.amazon.client.metrics.configuration.MetricsConfigurationException;
import com.amazon.communication.ErrorCodeWithDataPoints;
import com.amazon.communication.ErrorCodeWithDataPointsEnvelope;
import com.amazon.dcp.ota.OTAConstants;
import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.OTAController.UpdateStatusListener;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.ota.UpdateState;
import com.amazon.dp.utils.Obfuscator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device-platform libraries, which nothing in the program calls, as a caller uses them (and,
 * where Robolectric does not, as the device serves them): the OTA client (see {@link #ota()}), MVCP
 * navigation (see {@link #mvcp()}), the metrics codec and IPC payloads (see {@link #metrics()}),
 * each on input given as system properties, printing what comes back.
 * <p>
 * Run with {@code mvn -q test -Dtest=PlatformExampleRun [-Dota.updates=atlas:3.4,fonts:0.9] ...}.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformExampleRun {

    @Test
    public void run() throws Exception {
        System.out.println("OTA:");
        ota();
        System.out.println("MVCP:");
        mvcp();
        System.out.println("Metrics and IPC:");
        metrics();
    }

    /**
     * The device binds the OTA service its manifest declares for the controller action; an
     * OTAController processes the updates -Dota.updates=name:version,..., checks for updates and
     * installs them while its listener reports their status, then sideloads the file
     * -Dota.sideload put in files/sideload; the inventory after.
     */
    private static void ota() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent action = new Intent(OTAConstants.ACTION_OTA_CONTROLLER);
        // resolveService gives null when no manifest service handles the action, which makes this
        // line throw NullPointerException.
        final ServiceInfo declared = app.getPackageManager().resolveService(action, 0).serviceInfo;
        final ComponentName name = new ComponentName(declared.packageName, declared.name);
        // The declared class must be a Service subclass, or asSubclass throws ClassCastException;
        // create() runs onCreate before the onBind call below.
        final Service service = Robolectric.buildService(Class.forName(declared.name).asSubclass(Service.class),
                action.setComponent(name)).create().get();
        // Registers the binder from onBind so that a bindService for this component name receives
        // it.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(action));
        System.out.println("  service for " + OTAConstants.ACTION_OTA_CONTROLLER + ": " + name.getClassName()
                + " (permission " + declared.permission + ")");

        final OTAController controller = new OTAController(app);
        final List<Update> updates = new ArrayList<>();
        // Each entry is split at its first colon into the two Update arguments; "atlas:3.4" gives
        // atlas and 3.4, and an entry without a colon throws ArrayIndexOutOfBoundsException.
        for (String update : System.getProperty("ota.updates", "atlas:3.4,fonts:0.9").split(",")) {
            final String[] parts = update.split(":", 2);
            updates.add(new Update(parts[0], parts[1]));
        }
        // The returned manifest string names this batch in every later call for reasons, listener
        // and install.
        final String manifest = offMain(() -> controller.processUpdates(updates.toArray(new Update[0])));
        System.out.println("  processed " + updates.size() + " updates as manifest " + manifest
                + "; reasons not to install: " + offMain(() -> controller.getReasonsNotToInstallUpdates(manifest)));
        // Synchronized because the listener adds statuses while this thread polls the list.
        final List<UpdateStatusListener.Status> statuses = Collections.synchronizedList(new ArrayList<>());
        offMain(() -> { controller.registerUpdateStatusListener(manifest, statuses::add); return null; });
        // the listener's first status is read on the controller's own thread
        idleUntil(() -> !statuses.isEmpty());
        System.out.println("  check for updates: " + offMain(() -> controller.checkForUpdates(false))
                + "; reasons not to install: " + offMain(() -> controller.getReasonsNotToInstallUpdates(manifest)));
        offMain(() -> { controller.startInstallUpdates(manifest); return null; });
        // The list grows as installing proceeds, so the last status is watched; the earlier wait
        // makes sure the list is not empty here.
        idleUntil(() -> statuses.get(statuses.size() - 1).getState() == UpdateState.Complete);
        for (UpdateStatusListener.Status status : statuses) {
            System.out.println("  status: " + status.getState() + ", downloaded " + status.getDownloadProgress()
                    + ", failure " + status.getFailure());
        }

        final File sideload = new File(app.getFilesDir(),
                "sideload/" + System.getProperty("ota.sideload", "update.bin"));
        // Files.write creates no parent directories, so files/sideload is made first.
        sideload.getParentFile().mkdirs();
        // The file holds its own name as UTF-8, which is 10 bytes for the default update.bin.
        Files.write(sideload.toPath(), sideload.getName().getBytes(StandardCharsets.UTF_8));
        final List<String> found = Collections.synchronizedList(new ArrayList<>());
        offMain(() -> {
            controller.registerSideloadListener(new OTAController.SideloadListener() {
                @Override
                public void onSideloadFound(String updateFilePath) {
                    found.add(updateFilePath);
                }

                @Override
                public void onSideloadLost() {
                    // A null entry marks a lost sideload, so found holds paths and nulls in
                    // callback order.
                    found.add(null);
                }
            });
            return null;
        });
        // found.get(0) is then taken to be a path; if the lost callback came first, new File(null)
        // throws NullPointerException.
        idleUntil(() -> !found.isEmpty());
        System.out.println("  sideload found: "
                + app.getFilesDir().toPath().relativize(new File(found.get(0)).toPath()));
        offMain(() -> { controller.installSideload(found.get(0)); return null; });
        // Waits for a callback after installing; a null last entry means the sideload was reported
        // lost.
        idleUntil(() -> found.size() > 1);
        System.out.println("  sideload installed; lost: " + (found.get(found.size() - 1) == null) + ", file left: "
                + sideload.exists());
        for (String line : offMain(controller::getInventory).split("\n")) {
            System.out.println("  inventory: " + line);
        }
        // close is called directly on this thread, not through offMain.
        controller.close();
    }

    /** The activity: a root controller, and a plain controller for each segment of the paths to push. */
    public static class Screens extends ComponentizedActivity {
        public Screens() {
            super("Screens");
        }

        @Override
        protected void onLocalCreate(ComponentRegistry registry, Bundle savedInstanceState) {
            super.onLocalCreate(registry, savedInstanceState);
            final RootController root = new RootController(this);
            // Registered so that Components.required can look the root up from the activity.
            Components.register(registry, RootController.class, root);
            root.startObservingActivity();
            final Map<String, Controller> controllers = new HashMap<>();
            // Controllers are keyed by path prefix: for /shop/aisle and /shop/deli, the /shop
            // controller is made once and is the parent of both aisle and deli.
            for (String path : paths()) {
                Controller parent = root;
                String at = "";
                // URI.create throws IllegalArgumentException on a malformed path; the leading
                // slash is dropped so that split yields no empty first segment.
                for (String segment : URI.create(path).getPath().replaceFirst("^/", "").split("/")) {
                    // The prefix grows by one segment before the lookup, so at is /shop and then
                    // /shop/aisle.
                    Controller controller = controllers.get(at += "/" + segment);
                    if (controller == null) {
                        controller = new ControllerAdapter(segment, parent) {
                            @Override
                            public Presentation findLocalPresentation(int id) {
                                // No presentation is found for any id.
                                return null;
                            }
                        };
                        controllers.put(at, controller);
                    }
                    parent = controller;
                }
            }
        }
    }

    private static String[] paths() {
        // Both onLocalCreate and mvcp read this, so they see the same paths.
        return System.getProperty("mvcp.push", "/shop/aisle,/help").split(",");
    }

    /**
     * A root controller in an activity pushes the paths -Dmvcp.push=/a/b,/c in turn, then pops
     * -Dmvcp.pop times; the activity is recreated from its saved state (through a parcel).
     */
    private static void mvcp() {
        final ActivityController<Screens> screens = Robolectric.buildActivity(Screens.class).setup();
        final RootController root = Components.required(screens.get(), RootController.class);
        printRoot("started", root);
        for (String path : paths()) {
            printRoot("push " + path + " " + root.pushRootState(URI.create(path)), root);
        }
        // Integer.getInteger gives the default 1 when the property is unset or not an integer;
        // zero or less means no pops.
        for (int pops = Integer.getInteger("mvcp.pop", 1); pops > 0; pops--) {
            printRoot("pop " + root.popRootState(), root);
        }
        final Bundle saved = new Bundle();
        // Collects the activity's onSaveInstanceState output into saved.
        screens.saveInstanceState(saved);
        final Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        final Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        printRoot("recreated from " + parcel.dataSize() + " bytes", Components.required(
                Robolectric.buildActivity(Screens.class).create(restored).get(), RootController.class));
        // Recycled only after dataSize has been read for the message above.
        parcel.recycle();
    }

    private static void printRoot(String step, RootController root) {
        System.out.println("  " + step + ": state " + root.getRootState() + ", active "
                + root.getActiveController().getControllerName() + ", history " + root.getRootHistory());
    }

    /**
     * The metric entry -Dmetric=program,source,counter=value,... through the string codec; an
     * error code -Derror.code with data points -Derror.points=name=value;... through a parcel; the
     * batch transmitter type named -Dbatch.type; the obfuscated id -Dobfuscate.
     */
    private static void metrics() throws Exception {
        // The default gives program Shop, source Cart and, from the third field on, counters;
        // added=2 becomes counter added with value 2 and one sample.
        final String[] metric = System.getProperty("metric", "Shop,Cart,added=2").split(",");
        final List<DataPoint> counters = new ArrayList<>();
        for (int i = 2; i < metric.length; i++) {
            final String[] counter = metric[i].split("=", 2);
            counters.add(new DataPoint(counter[0], counter[1], 1, DataPointType.CT));
        }
        System.out.println("  encoded: " + new MetricEntryToStringCodec().encode(
                new MetricEntry(metric[0], metric[1], System.currentTimeMillis(), counters)));

        final List<DataPoint> points = new ArrayList<>();
        for (String point : System.getProperty("error.points", "retries=3;endpoint=keys").split(";")) {
            final String[] parts = point.split("=", 2);
            points.add(new DataPoint(parts[0], parts[1], 1,
                    parts[1].matches("-?[0-9.]+") ? DataPointType.CT : DataPointType.DV));
        }
        final Parcel parcel = Parcel.obtain();
        // Integer.getInteger falls back to 42 when error.code is unset or not an integer.
        new ErrorCodeWithDataPointsEnvelope(Integer.getInteger("error.code", 42), points).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final ErrorCodeWithDataPoints read =
                ErrorCodeWithDataPointsEnvelope.CREATOR.createFromParcel(parcel).toErrorCodeWithDataPoints();
        System.out.println("  error through a parcel of " + parcel.dataSize() + " bytes: code " + read.getCode()
                + ", data points " + DataPointEnvelope.convertFromEnvelopes(read.getDataPoints()));
        parcel.recycle();

        final String batch = System.getProperty("batch.type", "periodic");
        try {
            final BatchTransmitterType type = BatchTransmitterType.fromString(batch);
            System.out.println("  batch transmitter " + batch + ": " + type + " (" + type.getName() + ")");
        } catch (MetricsConfigurationException e) {
            System.out.println("  batch transmitter " + batch + ": " + e.getMessage());
        }
        final String id = System.getProperty("obfuscate", "device-0001");
        System.out.println("  obfuscated " + id + ": " + Obfuscator.obfuscate(id));
    }
}
