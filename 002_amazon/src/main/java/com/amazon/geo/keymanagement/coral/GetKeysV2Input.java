package com.amazon.geo.keymanagement.coral;

import java.util.Map;

/**
 * Value object for a key fetch request. Equality, hash code and ordering all derive from the four
 * fields, so adding a field means updating hashCode and compareTo together.
 */
public class GetKeysV2Input implements Comparable<GetKeysV2Input> {

    private int appVersion;

    /**
     * Held by reference, so later changes to the caller's map change this object's hash code and
     * equality.
     */
    private Map<String, String> requestedKeys;

    private String appSignature;

    private String appPackage;

    /**
    Gets the appVersion property.

     Description: Version of the client app package
     */
    public int getAppVersion() {
        return appVersion;
    }

    /**
    Sets the appVersion property.

    @param appVersion
            Version of the client app package
    */
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
    Gets the requestedKeys property.

     Description: Map of <keySetAlias, keySetName> representing the KeySet the client
    would like key material for.
     */
    public Map<String, String> getRequestedKeys() {
        return requestedKeys;
    }

    /**
    Sets the requestedKeys property.

    @param requestedKeys
            Map of <keySetAlias, keySetName> representing the KeySet the client  would like key material for.
    */
    public void setRequestedKeys(Map<String, String> requestedKeys) {
        this.requestedKeys = requestedKeys;
    }

    /**
    Gets the appSignature property.

     Description: Signature of the current app package
     */
    public String getAppSignature() {
        return appSignature;
    }

    /**
    Sets the appSignature property.

    @param appSignature
            Signature of the current app package
    */
    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    /**
    Gets the appPackage property.

     Description: Package name of the current app
     */
    public String getAppPackage() {
        return appPackage;
    }

    /**
    Sets the appPackage property.

    @param appPackage
            Package name of the current app
    */
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
    /**
     * Generates a hash code for this object. The hash code will be equal for
     * 2 objects to be compared equal via the compareTo method.
     */
    public int hashCode() {
        int hashCode = 1;
        // An int field adds its value directly, so two requests that differ only in version differ
        // in hash by exactly that amount.
        hashCode += (int) getAppVersion();
        // A null field contributes 0, matching compareTo, which treats two nulls as equal.
        hashCode += getRequestedKeys() == null ? 0 : getRequestedKeys().hashCode();
        hashCode += getAppSignature() == null ? 0 : getAppSignature().hashCode();
        hashCode += getAppPackage() == null ? 0 : getAppPackage().hashCode();
        return hashCode;
    }

    public boolean equals(Object o) {
        // Equality is defined as compareTo returning 0, so equals and compareTo can never
        // disagree.
        return o == this || (o instanceof GetKeysV2Input && compareTo((GetKeysV2Input) o) == 0);
    }

    /**
     * Fields are compared in declaration order: appVersion, requestedKeys, appSignature,
     * appPackage. The first difference decides the result. A null argument sorts after this
     * object.
     */
    public int compareTo(GetKeysV2Input o) {
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        // The cast is a no-op because the parameter already has this type. It keeps every field
        // block in the same shape.
        GetKeysV2Input t = (GetKeysV2Input) o;
        {
            // The int is boxed to Integer. The reference check below only short-cuts when both
            // values share a cached box, and otherwise falls through to Integer.compareTo.
            Object o1 = getAppVersion();
            Object o2 = t.getAppVersion();
            if (o1 != o2) {
                // A null field sorts before a non-null one.
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    int i = ((Comparable)o1).compareTo(o2);
                    if (i != 0)
                        return i;
                } else if (!o1.equals(o2)) {
                    int hc1 = o1.hashCode();
                    int hc2 = o2.hashCode();
                    if (hc1 < hc2)
                        return -1;
                    else if (hc1 > hc2)
                        return 1;
                }
            }
        }

        {
            // Map does not implement Comparable, so unequal maps are ordered by hash code. Unequal
            // maps with equal hash codes compare as 0 and are therefore treated as equal.
            Object o1 = getRequestedKeys();
            Object o2 = t.getRequestedKeys();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    int i = ((Comparable)o1).compareTo(o2);
                    if (i != 0)
                        return i;
                } else if (!o1.equals(o2)) {
                    int hc1 = o1.hashCode();
                    int hc2 = o2.hashCode();
                    if (hc1 < hc2)
                        return -1;
                    else if (hc1 > hc2)
                        return 1;
                }
            }
        }

        {
            Object o1 = getAppSignature();
            Object o2 = t.getAppSignature();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    int i = ((Comparable)o1).compareTo(o2);
                    if (i != 0)
                        return i;
                } else if (!o1.equals(o2)) {
                    int hc1 = o1.hashCode();
                    int hc2 = o2.hashCode();
                    if (hc1 < hc2)
                        return -1;
                    else if (hc1 > hc2)
                        return 1;
                }
            }
        }

        {
            Object o1 = getAppPackage();
            Object o2 = t.getAppPackage();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    int i = ((Comparable)o1).compareTo(o2);
                    if (i != 0)
                        return i;
                } else if (!o1.equals(o2)) {
                    int hc1 = o1.hashCode();
                    int hc2 = o2.hashCode();
                    if (hc1 < hc2)
                        return -1;
                    else if (hc1 > hc2)
                        return 1;
                }
            }
        }

        return 0;
    }

}
