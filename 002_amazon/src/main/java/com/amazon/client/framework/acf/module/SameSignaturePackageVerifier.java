package com.amazon.client.framework.acf.module;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Accepts a package only when it is signed with the same certificates as the loading package.
 */
public class SameSignaturePackageVerifier implements PackageVerifier {
    @Override
    public void verifyPackage(final Context parentContext, final String packageName)
            throws ModuleLoadException {
        final String parentPackage = parentContext.getPackageName();
        // Any result but SIGNATURE_MATCH refuses, including the negative codes returned for an
        // unknown package or an unsigned one.
        if (parentContext.getPackageManager().checkSignatures(parentPackage, packageName)
                != PackageManager.SIGNATURE_MATCH) {
            throw new ModuleLoadException(String.format(
                    "Package %s is not signed like %s. Refusing to load.", packageName, parentPackage));
        }
    }
}
