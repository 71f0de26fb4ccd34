/*
 * Checks that an installed package is signed with at least one accepted key before it is loaded:
 * verifyPackage reads the package's signatures from PackageManager, compares each one's character
 * form against every required string, and throws ModuleLoadException if the package is not found
 * or nothing matches.
 */
package com.amazon.client.framework.acf.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignaturePackageVerifier implements PackageVerifier
{
    /**
     * Accepted keys in Signature.toCharsString() form; one match with any of them is enough.
     */
    private final String[] mRequiredPublicSignatures;

    public SignaturePackageVerifier (String[] requiredPublicSignatures)
    {
        mRequiredPublicSignatures = requiredPublicSignatures;
    }

    @Override
    public void verifyPackage (Context parentContext, String packageName) throws ModuleLoadException
    {
        final PackageManager pm = parentContext.getPackageManager();
        final PackageInfo engineInfo;
        try
        {
            engineInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new ModuleLoadException(e);
        }

        boolean verified = false;

        // The !verified check ends the outer scan after a match, since the inner break only leaves
        // the string loop.
        for (int i = 0; i < engineInfo.signatures.length && !verified; i++)
        {
            final Signature signature = engineInfo.signatures[i];
            for (final String knownSignature : mRequiredPublicSignatures)
            {
                if (signature.toCharsString().equals(knownSignature))
                {
                    verified = true;
                    break;
                }
            }
        }

        // An empty required list or a package with no signatures leaves verified false and lands
        // here.
        if (!verified)
        {
            throw new ModuleLoadException(String.format("Map engine package %s was not signed with a known key. Refusing to load.", packageName));
        }
    }
}
