package com.amazon.geo.keymanagement;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.RemoteException;

import com.amazon.geo.keymanagement.util.KMLogger;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.commons.codec.binary.Hex;

/**
 * Utility functions supporting package validation and package signature hashing.
 */
public class PackageValidator {
    
    /**
     * Resolves packages through PackageManager to check ownership and to hash signing
     * certificates.
     */
    private static final String TAG = "PackageValidator";
    private static final String MESSAGE_DIGEST_ALGORITHM = "MD5";

    /**
     * An instance of PackageManager used for validating packages signature and accessing package
     * resources.
     */
    private final PackageManager mPackageManager;
    
    /**
     * A constructor for creating an instance of the PackageValidator class.
     * 
     * @param pm an instance of the PackageManager to be used with this instance of the
     *        PackageValidator class.
     */
    private PackageValidator(final PackageManager pm) {
        mPackageManager = pm;
    }
    
    /**
     * A factory method for creating an instance of the PackageValidator class.
     * 
     * @param context an instance of the context
     * @return an instance of the {@link PackageValidator} class.
     */
    final static PackageValidator createNewInstance(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Null context passed");
        }
        
        return new PackageValidator(context.getPackageManager());
    }

    /**
     * Returns a printable MD5 hash of the specified bytes.
     * 
     * @param bytes an array of bytes to hash
     * @return an MD5 hash of {@code bytes}
     * @throws NoSuchAlgorithmException if this algorithm doesn't exist
     */
    final static String getMD5HashForBytes(final byte[] bytes) throws NoSuchAlgorithmException {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes cannot be null");
        }
        // A new MessageDigest is obtained per call, so concurrent calls share no digest state.
        MessageDigest messageDigest = MessageDigest.getInstance(MESSAGE_DIGEST_ALGORITHM);
        messageDigest.update(bytes, 0, bytes.length);
        return new String(Hex.encodeHex(messageDigest.digest()));
    }

    /**
     * Validates the signature of the passed package name and returns the signature hash of the 
     * package. 
     * 
     * @param packageName   the package name.
     * @return a hash corresponding to the generated signature of the given package.
     * @throws CertificateException if an exception related to the certificate verification occurs.
     * @throws PackageManager.NameNotFoundException if the provided package is not found.
     * @throws NoSuchAlgorithmException if the cryptographic algorithm is not recognized.
     */
    String getSignatureHash(final String packageName) throws CertificateException,
        PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        // Without GET_SIGNATURES, packageInfo.signatures is not populated.
        final int flagSet = PackageManager.GET_SIGNATURES;
        final PackageInfo packageInfo = mPackageManager.getPackageInfo(packageName, flagSet);
        if (packageInfo == null) {
            final String errorMessage = "Package Manager returned no package info for "
                    + packageName;
            KMLogger.error(TAG, errorMessage);
            throw new PackageManager.NameNotFoundException(errorMessage);
        }
        else if ((packageInfo.signatures == null) 
                  || (packageInfo.signatures.length != 1)) {
            // Exactly one signature is required.
            final StringBuilder errorMessageBuilder = new StringBuilder(
                    "Verifying signature for ");
            errorMessageBuilder.append(packageName).append(" failed.").append(
                    " Signature verification requires exactly 1 signature.");
            if (packageInfo.signatures == null) {
                errorMessageBuilder.append(" Package Manager returned a null signature array.");
            } else {
                final int signature_count = packageInfo.signatures.length;
                errorMessageBuilder.append(" Found ").append(signature_count).append(" signatures.");
            }
            final String errorMessage = errorMessageBuilder.toString();
            KMLogger.error(TAG, errorMessage);
            throw new CertificateException(errorMessage);
        }
        final Signature signature = packageInfo.signatures[0];
        final ByteArrayInputStream bs = new ByteArrayInputStream(signature.toByteArray());
        final CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // generateCertificate throws CertificateException if the bytes are not a valid X.509
        // certificate.
        final Certificate cert = cf.generateCertificate(bs);
        final PublicKey publicKey = cert.getPublicKey();
        if (publicKey != null) {
            // The hash covers the signature bytes, not the public key just extracted.
            return getMD5HashForBytes(signature.toByteArray());
        }
        else {
            // Public key not found
            KMLogger.error(TAG,
                    "Passed package [" + packageName + "] has a null public key");
            throw new CertificateException("Package Signature cannot have null public key");
        }
    }

    /**
     * Gets the signature hash for the provided calling user ID of the package.
     * 
     * @param callingUid the user ID of the package.
     * @return a hash corresponding to the generated signature of the given package.
     * @throws CertificateException if an exception related to the certificate verification occurs.
     * @throws PackageManager.NameNotFoundException if the provided package is not found.
     * @throws RemoteException if the remote service that provides the actual implementation
     *                         throws this exception.
     * @throws NoSuchAlgorithmException if the cryptographic algorithm is not recognized.
     */
    String getSignatureHash(final int callingUid) throws CertificateException,
        PackageManager.NameNotFoundException, RemoteException, NoSuchAlgorithmException {
        // The name resolved for the UID is used directly as the package to look up.
        final String callerPackageName = getPackageNameForUid(callingUid);
        return getSignatureHash(callerPackageName);
    }
    
    /**
     * Gets the package name from the provided user ID.
     * 
     * @param callingUid the user ID of the package.
     * @return the name of the package.
     * @throws RemoteException if the remote service that provides the actual implementation
     *                         throws this exception.
     */
    String getPackageNameForUid(final int callingUid) throws RemoteException {
        return mPackageManager.getNameForUid(callingUid);
    }
    
    /**
     * Validates whether provided name of the package belongs to the provided user ID.
     * 
     * @param packageName name of the package to validate
     * @param uid the user ID to which the provided name of the package should belong to.
     * @return true if the name of the package is valid for the provided user ID.
     */
    boolean validatePackageName(final String packageName, final int uid) {
        // Nulls not allowed
        if ((packageName == null) || (packageName.isEmpty())) {
            KMLogger.debug(TAG, "package name is null");
            return false;
        }
        
        // getPackagesForUid returns null for a UID with no known packages, which is handled as a
        // failure below.
        final String[] callingPackages = mPackageManager.getPackagesForUid(uid);
        
        if (callingPackages == null) {
            KMLogger.debug(TAG, "No packages found for uid: "+uid);
            return false;
        }
        
        for (String callingPackage : callingPackages) {
            // Exact, case-sensitive match against each listed package.
            if (packageName.equals(callingPackage)) {
                return true;
            }
        }
        
        KMLogger.debug(TAG, packageName + " does not have or share uid: "+uid);
        return false;
    }
}
