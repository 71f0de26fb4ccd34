package com.amazon.client.framework.acf.module;

import android.content.Context;

/**
 * Decides whether the code of another package may be loaded as a module.
 */
public interface PackageVerifier {
    /**
     * @param parentContext the context of the loading package
     * @param packageName the package to load
     * @throws ModuleLoadException when the package must not be loaded
     */
    void verifyPackage(Context parentContext, String packageName) throws ModuleLoadException;
}
