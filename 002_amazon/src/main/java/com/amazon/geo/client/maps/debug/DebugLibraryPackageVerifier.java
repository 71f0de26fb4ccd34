package com.amazon.geo.client.maps.debug;

import android.content.Context;

import com.amazon.client.framework.acf.module.ModuleLoadException;
import com.amazon.client.framework.acf.module.SameSignaturePackageVerifier;

/**
 * Package verifier that gives the debug library a second signature check
 * against the application context.
 */
public class DebugLibraryPackageVerifier extends SameSignaturePackageVerifier {

   @Override
   public void verifyPackage(final Context context, final String packageName) throws ModuleLoadException {
      // Only the debug library package gets a retry. For every other package the first failure is
      // final.
      if (packageName.equals(DebugLibrary.DEBUG_LIBRARY_PACKAGE)) {
         try {
            // If both checks fail, the exception from the application-context check is the one
            // thrown; the first exception is dropped.
            super.verifyPackage(context, packageName);
         } catch (ModuleLoadException e) {
            // Retry the check against the application context.
            super.verifyPackage(context.getApplicationContext(), packageName);
         }
      } else {
         super.verifyPackage(context, packageName);
      }
   }
}
