package com.amazon.client.framework.acf.module;

/**
 * Thrown when a module package cannot or must not be loaded.
 */
public class ModuleLoadException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * @param message why the package is not loaded
     */
    public ModuleLoadException(final String message) {
        // A checked exception, so every verifyPackage caller must deal with a refusal.
        super(message);
    }

    /**
     * @param cause why the package is not loaded
     */
    public ModuleLoadException(final Throwable cause) {
        super(cause);
    }
}
