/*
 * Checks the order in which a componentized service answers getSystemService: its own injected
 * components first, then platform services, then the application's registry. A ServiceInfo
 * registered with the shadow package manager names the injector class in its metadata and carries
 * the "name" value that the injector registers. The assertions show that the service runs that
 * injector on create, with the metadata as its args. The key "test.name" is held by both the
 * injector and the app, the inflater only by the platform, and the StringBuilder only by the app.
 */
package com.amazon.client.framework.acf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;

import com.amazon.client.framework.acf.ComponentInjector;
import com.amazon.client.framework.acf.ComponentRegistry;
import com.amazon.client.framework.acf.ComponentizedApplication;
import com.amazon.client.framework.acf.Components;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ComponentizedServiceTest.App.class)
public class ComponentizedServiceTest {

    /** An application whose registry holds a name and a string builder. */
    public static class App extends ComponentizedApplication {
        @Override
        protected void createComponents(ComponentRegistry registry) {
            // The injector registers this same key, so the "from service" assertion passes only if
            // the service's own registry is searched before the application's.
            registry.registerComponent("test.name", "from app");
            // The app holds this one instance; assertSame below proves that the service returns
            // this exact object rather than making its own.
            Components.register(registry, StringBuilder.class, new StringBuilder("app"));
        }
    }

    public static class TestService extends ComponentizedService {
        @Override
        public IBinder onBind(Intent intent) {
            // The test only creates the service and never binds to it.
            return null;
        }
    }

    /** Registers the service's own name. */
    public static class Injector extends ComponentInjector {
        public Injector(Context context) {
            super(context);
        }

        @Override
        public void onInject(ComponentRegistry registry, Bundle args) {
            // The value is the "name" entry of the service's metadata, which the test sets to
            // "from service".
            registry.registerComponent("test.name", args.getString("name"));
        }
    }

    @Test
    public void injectedServiceComponentsComeBeforeThePlatformAndTheApplication() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceInfo info = new ServiceInfo();
        info.name = TestService.class.getName();
        info.packageName = app.getPackageName();
        info.metaData = new Bundle();
        // The metadata key is the ComponentInjector class name and its value names the injector to
        // run. The service reads this from its ServiceInfo, so the info must be registered before
        // the service is built.
        info.metaData.putString(ComponentInjector.class.getName(), Injector.class.getName());
        info.metaData.putString("name", "from service");
        shadowOf(app.getPackageManager()).addOrUpdateService(info);

        TestService service = Robolectric.buildService(TestService.class).create().get();
        assertEquals("from service", service.getSystemService("test.name"));
        // Neither registry holds this key, so the lookup falls through to the platform.
        assertTrue(service.getSystemService(Context.LAYOUT_INFLATER_SERVICE) instanceof LayoutInflater);
        assertSame(Components.required(app, StringBuilder.class),
                Components.required(service, StringBuilder.class));
    }
}
