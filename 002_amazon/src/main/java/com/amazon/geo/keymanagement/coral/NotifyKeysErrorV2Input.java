package com.amazon.geo.keymanagement.coral;

import java.util.Map;

/**
 * Error report for key sets that failed. Its equality, hash and ordering follow the same scheme as
 * the request object.
 */
public class NotifyKeysErrorV2Input implements Comparable<NotifyKeysErrorV2Input> {

    /**
     * Held by reference, so changes to the caller's map change this object's hash code and
     * equality.
     */
    private Map<String, String> erroredKeySets;

    private int appVersion;

    private String appPackageName;

    private String appSignature;

    /**
    Gets the erroredKeySets property.

     Description: Map of <keySetAlias, keySetName> representing the errored 
    keysets.
     */
    public Map<String, String> getErroredKeySets() {
        return erroredKeySets;
    }

    /**
    Sets the erroredKeySets property.

    @param erroredKeySets
            Map of <keySetAlias, keySetName> representing the errored  keysets.
    */
    public void setErroredKeySets(Map<String, String> erroredKeySets) {
        this.erroredKeySets = erroredKeySets;
    }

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
    Gets the appPackageName property.

     Description: Package name of the notifying apps package
     */
    public String getAppPackageName() {
        return appPackageName;
    }

    /**
    Sets the appPackageName property.

    @param appPackageName
            Package name of the notifying apps package
    */
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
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
     * Generates a hash code for this object. The hash code will be equal for
     * 2 objects to be compared equal via the compareTo method.
     */
    public int hashCode() {
        int hashCode = 1;
        hashCode += getErroredKeySets() == null ? 0 : getErroredKeySets().hashCode();
        // The int version adds its value directly to the hash.
        hashCode += (int) getAppVersion();
        hashCode += getAppPackageName() == null ? 0 : getAppPackageName().hashCode();
        // A null field adds 0, matching compareTo, which treats two nulls as equal.
        hashCode += getAppSignature() == null ? 0 : getAppSignature().hashCode();
        return hashCode;
    }

    public boolean equals(Object o) {
        // Equality is defined as compareTo returning 0.
        return o == this || (o instanceof NotifyKeysErrorV2Input && compareTo((NotifyKeysErrorV2Input) o) == 0);
    }

    /**
     * Compares erroredKeySets first, then appVersion, appPackageName and appSignature. This
     * differs from the request, which compares the version first.
     */
    public int compareTo(NotifyKeysErrorV2Input o) {
        if (o == null)
            return -1;
        if (o == this)
            return 0;
        NotifyKeysErrorV2Input t = (NotifyKeysErrorV2Input) o;
        {
            // Maps are not Comparable. Unequal maps are ordered by hash code, and unequal maps
            // with equal hashes compare as 0.
            Object o1 = getErroredKeySets();
            Object o2 = t.getErroredKeySets();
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
            // The int is boxed, so the reference check rarely short-cuts. The comparison is
            // decided by Integer.compareTo.
            Object o1 = getAppVersion();
            Object o2 = t.getAppVersion();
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
            Object o1 = getAppPackageName();
            Object o2 = t.getAppPackageName();
            if (o1 != o2) {
                // A null name sorts before a set one.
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

        return 0;
    }

}
