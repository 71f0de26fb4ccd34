/*
 * Robolectric tests of module loading. An AggregateComponentManager runs the injectors named in
 * the host app's meta-data into a Module context, and package verifiers decide by signing
 * certificate whether other packages may load. Before each test the host app is signed with the
 * module-a certificate. Fake packages are installed signed with module-a or module-b to cover
 * matching and mismatching signers.
 */
package com.amazon.client.framework.acf.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.amazon.client.framework.acf.AomameComponentRegistry;
import com.amazon.client.framework.acf.ComponentInjector;
import com.amazon.client.framework.acf.ComponentRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AggregateComponentManagerTest {
    private Application mApp;

    /** Registers a greeting made from the meta-data and the context it was built with. */
    public static class Injector extends ComponentInjector {
        public Injector(Context context) {
            super(context);
        }

        @Override
        public void onInject(ComponentRegistry registry, Bundle args) {
            // The greeting ends with the simple class name of the context the injector was built
            // with, which the first test expects to be Module.
            registry.registerComponent("test.greeting", "hello " + args.getString("who") + " from "
                    + getContext().getClass().getSimpleName());
        }
    }

    private static Signature certificate(String name) throws Exception {
        // Reads a DER certificate from the test resources, and try-with-resources closes the
        // stream. A missing resource leaves in null and fails with a NullPointerException.
        try (InputStream in = AggregateComponentManagerTest.class.getResourceAsStream("/certs/" + name)) {
            return new Signature(in.readAllBytes());
        }
    }

    private void install(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Installing the same name again replaces the package, which the last steps of the second
        // test use to change its signer.
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    @Before
    public void signApp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        PackageInfo app = shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName());
        // Meta-data under Module's class name names the injector to run, and the who entry is the
        // argument that injector reads.
        app.signatures = new Signature[] {certificate("module-a.der")};
        app.applicationInfo.metaData = new Bundle();
        app.applicationInfo.metaData.putString(Module.class.getName(), Injector.class.getName());
        app.applicationInfo.metaData.putString("who", "maps");
    }

    @Test
    public void loadsHostInjectorsIntoItsModuleAndSkipsOptionalPackagesSignedByOthers() throws Exception {
        install("com.example.debug", certificate("module-b.der"));
        AggregateComponentManager manager = new AggregateComponentManager(mApp,
                new AomameComponentRegistry(mApp), getClass().getClassLoader());
        Module module = new Module(mApp, manager);
        // Of the optional packages, one is signed with another certificate and one is not
        // installed. load still succeeds, and the host's injector still runs.
        manager.declareOptionalPackages("com.example.debug", "com.example.absent");
        manager.setPackageVerifier(new SameSignaturePackageVerifier());
        manager.load();
        assertEquals("hello maps from Module", module.getSystemService("test.greeting"));
        // The manager is itself reachable from the module as the ComponentRegistry.
        assertEquals(manager, module.getSystemService("amazon.acf.ComponentRegistry"));
    }

    @Test
    public void verifiersAcceptOnlyTheKnownSigner() throws Exception {
        install("com.example.engine", certificate("module-b.der"));
        SignaturePackageVerifier knownA = new SignaturePackageVerifier(
                new String[] {certificate("module-a.der").toCharsString()});
        AggregateComponentManager manager = new AggregateComponentManager(mApp,
                new AomameComponentRegistry(mApp), getClass().getClassLoader(), "com.example.engine");
        manager.setPackageVerifier(knownA);
        try {
            manager.load();
            fail("package of an unknown signer loaded");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getCause() instanceof ModuleLoadException);
        }
        try {
            // This verifier compares against the host app's own signer, module-a, so it refuses
            // the module-b package.
            new SameSignaturePackageVerifier().verifyPackage(mApp, "com.example.engine");
            fail("package of another signer accepted");
        } catch (ModuleLoadException expected) {
        }

        // Once the package is re-signed with module-a, both verifiers accept it without throwing.
        install("com.example.engine", certificate("module-a.der"));
        knownA.verifyPackage(mApp, "com.example.engine");
        new SameSignaturePackageVerifier().verifyPackage(mApp, "com.example.engine");
    }
}
