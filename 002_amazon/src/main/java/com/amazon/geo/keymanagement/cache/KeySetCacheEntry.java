/*
 * Holds one cached key for a package, signature and keyset, or a record that the keyset was
 * invalid, and can be created only through the nested builder. Each builder setter checks its own
 * argument and throws at once, then build() checks the required fields before the private
 * constructor copies them. The constructor drops key data from invalid entries. isExpired()
 * chooses the TTL by validity, getCloneBuilder() turns an entry back into a builder for modified
 * copies, and equals() and hashCode() both cover all ten fields.
 */
package com.amazon.geo.keymanagement.cache;

import com.amazon.geo.keymanagement.shared.KeySetID;
import com.amazon.geo.keymanagement.util.ArgsValidator;

/**
 * An entry in the KeySetCache. It is immutable and hence should be created by the
 * {@code KeySetCacheEntryBuilder}
 *
 * e.g. {@code KeySetCacheEntry.builder()...build();}
 *
 * This can cache either a valid or an invalid KeySet.
 */
public class KeySetCacheEntry {
    private final String mAppPackage;
    private final int mAppVersion;
    private final String mAppSignature;
    private final boolean mIsValid;
    private final KeySetID mKeySetID;
    /**
     * Counts only for valid entries, and mErrorTTL only for invalid ones; isExpired() adds either
     * to mQueryTime and compares the sum with System.currentTimeMillis(), so all three must use
     * that clock's milliseconds.
     */
    private final long mStandardTTL;
    private final long mErrorTTL;
    private final long mQueryTime;
    private final String mKeyID;
    private final String mKeyValue;

    /**
     * For an invalid entry the key ID and key value become null and the standard TTL becomes 0,
     * whatever the builder held. Two invalid entries built with different key data therefore
     * compare equal if their other fields match.
     */
    private KeySetCacheEntry(KeySetCacheEntryBuilder builder) {
        mAppPackage = builder.mAppPackage;
        mAppVersion = builder.mAppVersion;
        mAppSignature = builder.mAppSignature;
        mIsValid = builder.mIsValid;
        mKeySetID = builder.mKeySetID;
        mErrorTTL = builder.mErrorTTL;
        mQueryTime = builder.mQueryTime;
        mKeyID = (mIsValid) ? builder.mKeyID : null;
        mKeyValue = (mIsValid) ? builder.mKeyValue : null;
        mStandardTTL = (mIsValid) ? builder.mStandardTTL : 0;
    }

    public final String getAppPackage() {
        return mAppPackage;
    }

    public final int getAppVersion() {
        return mAppVersion;
    }

    public final String getAppSignature() {
        return mAppSignature;
    }

    public boolean isValid() {
        return mIsValid;
    }

    public final KeySetID getKeySetID() {
        return mKeySetID;
    }

    public long getStandardTTL() {
        return mStandardTTL;
    }

    public long getErrorTTL() {
        return mErrorTTL;
    }

    public final long getQueryTime() {
        return mQueryTime;
    }

    public final String getKeyID() {
        return mKeyID;
    }

    public final String getKeyValue() {
        return mKeyValue;
    }

    /**
     * Returns whether this keyset has expired or not.
     */
    public boolean isExpired() {
        // Example: a valid entry with query time 1000 and standard TTL 500 is still fresh at now =
        // 1500, because the check is strict, and expired from 1501. An invalid entry with error
        // TTL 60 instead expires after 1060.
        final long now = System.currentTimeMillis();
        final long ttl = (mIsValid) ? mStandardTTL : mErrorTTL;

        return mQueryTime + ttl < now;
    }

    /**
     * Since the entry is immutable, this gives a Builder pre-filled with this entry's values,
     * so that a modified copy can be built and checked by the Builder, e.g.
     * mycachedEntry.getCloneBuilder().setErrorTTL(newerrorttl).setStandardTTL(newstandardttl).build();
     *
     * @return This cache entry copied into a new Builder object.
     */
    public KeySetCacheEntryBuilder getCloneBuilder() {
        // Values go through the public setters, so each one is checked again. An invalid entry's
        // null key ID and value pass because those setters don't check, and its standard TTL of 0
        // passes the non-negative check. A caller who calls setValid(true) on such a clone must
        // also set a key ID and value, or build() throws.
        final KeySetCacheEntryBuilder builder = KeySetCacheEntry.builder();

        builder.setPkg(mAppPackage);
        builder.setAppSignature(mAppSignature);
        builder.setAppVersion(mAppVersion);
        builder.setKeySetID(mKeySetID);
        builder.setKeyID(mKeyID);
        builder.setKeyValue(mKeyValue);
        builder.setValid(mIsValid);
        builder.setQueryTime(mQueryTime);
        builder.setErrorTTL(mErrorTTL);
        builder.setStandardTTL(mStandardTTL);

        return builder;
    }

    public static KeySetCacheEntryBuilder builder() {
        return new KeySetCacheEntryBuilder();
    }

    /**
     * Mixes the same ten fields that equals() compares, so equal entries always hash alike. Each
     * long is folded by XORing its high and low 32 bits, and the boolean adds 1231 or 1237, the
     * same values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mAppPackage == null) ? 0 : mAppPackage.hashCode());
        result = prime * result + ((mAppSignature == null) ? 0 : mAppSignature.hashCode());
        result = prime * result + mAppVersion;
        result = prime * result + (int) (mErrorTTL ^ (mErrorTTL >>> 32));
        result = prime * result + (mIsValid ? 1231 : 1237);
        result = prime * result + ((mKeyID == null) ? 0 : mKeyID.hashCode());
        result = prime * result + ((mKeySetID == null) ? 0 : mKeySetID.hashCode());
        result = prime * result + ((mKeyValue == null) ? 0 : mKeyValue.hashCode());
        result = prime * result + (int) (mQueryTime ^ (mQueryTime >>> 32));
        result = prime * result + (int) (mStandardTTL ^ (mStandardTTL >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain KeySetCacheEntry, even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        KeySetCacheEntry other = (KeySetCacheEntry) obj;
        // Each nullable reference field passes the check only when it is null on both sides or
        // equal by equals(). Key ID and key value are null on every invalid entry.
        if (mAppPackage == null) {
            if (other.mAppPackage != null) {
                return false;
            }
        } else if (!mAppPackage.equals(other.mAppPackage)) {
            return false;
        }
        if (mAppSignature == null) {
            if (other.mAppSignature != null) {
                return false;
            }
        } else if (!mAppSignature.equals(other.mAppSignature)) {
            return false;
        }
        if (mAppVersion != other.mAppVersion) {
            return false;
        }
        if (mErrorTTL != other.mErrorTTL) {
            return false;
        }
        if (mIsValid != other.mIsValid) {
            return false;
        }
        if (mKeyID == null) {
            if (other.mKeyID != null) {
                return false;
            }
        } else if (!mKeyID.equals(other.mKeyID)) {
            return false;
        }
        if (mKeySetID == null) {
            if (other.mKeySetID != null) {
                return false;
            }
        } else if (!mKeySetID.equals(other.mKeySetID)) {
            return false;
        }
        if (mKeyValue == null) {
            if (other.mKeyValue != null) {
                return false;
            }
        } else if (!mKeyValue.equals(other.mKeyValue)) {
            return false;
        }
        if (mQueryTime != other.mQueryTime) {
            return false;
        }
        if (mStandardTTL != other.mStandardTTL) {
            return false;
        }
        return true;
    }

    /**
     * Builder for KeySetCacheEntry. Package, signature and KeySetID are always required;
     * key ID and key value are required only for a valid entry. TTLs and query time
     * can't be negative.
     */
    public static class KeySetCacheEntryBuilder {
        /**
         * These start at Java defaults, so a builder whose setValid() is never called builds an
         * invalid entry. The numeric fields start at 0 and the references at null until set.
         */
        private String mAppPackage;
        private int mAppVersion;
        private String mAppSignature;
        private boolean mIsValid;
        private KeySetID mKeySetID;
        private long mStandardTTL;
        private long mErrorTTL;
        private long mQueryTime;
        private String mKeyID;
        private String mKeyValue;

        public final KeySetCacheEntryBuilder setPkg(final String pkg) {
            ArgsValidator.checkStringNotNullOrEmpty(pkg);
            this.mAppPackage = pkg;
            return this;
        }

        /**
         * Zero is accepted, and only negative versions are rejected. The cache reads this value
         * back from the database with getInt, so it has to fit an int.
         */
        public final KeySetCacheEntryBuilder setAppVersion(final int appVersion) {
            if (appVersion < 0) {
                throw new IllegalArgumentException("Illegal app version number");
            }
            this.mAppVersion = appVersion;
            return this;
        }

        public final KeySetCacheEntryBuilder setAppSignature(String appSignature) {
            ArgsValidator.checkStringNotNullOrEmpty(appSignature);
            this.mAppSignature = appSignature;
            return this;
        }

        public final KeySetCacheEntryBuilder setValid(boolean isValid) {
            this.mIsValid = isValid;
            return this;
        }

        /**
         * KeySetID is required for both valid and invalid entries, because the cache matches
         * entries to requests by comparing this ID.
         */
        public final KeySetCacheEntryBuilder setKeySetID(KeySetID keySetID) {
            ArgsValidator.checkNotNull(keySetID);
            this.mKeySetID = keySetID;
            return this;
        }

        /**
         * There is no check here, because an invalid entry may carry no key. build() requires a
         * non-empty key ID and value only when the entry is valid.
         */
        public final KeySetCacheEntryBuilder setKeyID(final String keyID) {
            this.mKeyID = keyID;
            return this;
        }

        public final KeySetCacheEntryBuilder setKeyValue(final String value) {
            this.mKeyValue = value;
            return this;
        }

        public final KeySetCacheEntryBuilder setStandardTTL(final long standardTTL) {
            if (standardTTL < 0) {
                throw new IllegalArgumentException("standardTTL cannot be negative");
            }
            this.mStandardTTL = standardTTL;
            return this;
        }

        public final KeySetCacheEntryBuilder setErrorTTL(final long errorTTL) {
            if (errorTTL < 0) {
                throw new IllegalArgumentException("errorTTL cannot be negative");
            }
            this.mErrorTTL = errorTTL;
            return this;
        }

        public final KeySetCacheEntryBuilder setQueryTime(final long queryTime) {
            if (queryTime < 0) {
                throw new IllegalArgumentException("queryTime cannot be negative");
            }
            this.mQueryTime = queryTime;
            return this;
        }

        /**
         * The required-field checks run here and not in the setters, because fields left unset,
         * and so still null, would never reach a setter check. Package, signature and KeySetID are
         * always checked, and key ID and key value only when mIsValid is true.
         */
        public KeySetCacheEntry build() {
            ArgsValidator.checkStringNotNullOrEmpty(mAppPackage);
            ArgsValidator.checkStringNotNullOrEmpty(mAppSignature);
            ArgsValidator.checkNotNull(mKeySetID);

            if (mIsValid) {
                ArgsValidator.checkStringNotNullOrEmpty(mKeyID);
                ArgsValidator.checkStringNotNullOrEmpty(mKeyValue);
                if (mStandardTTL < 0) {
                    throw new IllegalArgumentException("standardTTL cannot be 0 for a valid entry");
                }
            }
            return new KeySetCacheEntry(this);
        }
    }
}
