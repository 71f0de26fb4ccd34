/*
 * Packs a key set's identity, an expiry time in milliseconds and its list of keys into an
 * immutable value that Android can send between processes. Translator creates one per valid key
 * set, setting the expiry to the first entry's query time plus its standard TTL, so a query at
 * 1000 ms with a 60000 ms TTL gives 61000. writeToParcel writes the KeySetID, the expiry and the
 * key list in that order, and the Parcel constructor reads them back in the same order, using
 * KeyID.CREATOR for the list items. equals and hashCode cover all three fields.
 */
package com.amazon.geo.keymanagement.shared;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The KeySetClient object contains keyset information.
 */
public final class KeySetClient implements Parcelable {
    private final KeySetID mKeySetID;
    private final long mExpiration;
    private final List<KeyID> mKeyList;
    public static final String BACK_OFF_KEYSET = "back_off_keySet"; 
    /**
     * The constructor for KeySetClient.
     * 
     * @param keySetID KeySetID is the name and version of the keySet
     * @param expiration Expiration time in milliseconds, it is the time when it is turned invalid 
     * and renewal of keyList should be made.
     * @param keyList List of keyID, each keyID contains name and value of the key.
     */
    public KeySetClient(KeySetID keySetID, long expiration, List<KeyID> keyList) {
        if(keySetID == null) {
            throw new IllegalArgumentException("KeySetID cannot be null");
        }
        
        if(keyList == null || keyList.isEmpty()) {
            throw new IllegalArgumentException("keyList cannot be null or empty");
        }
        mKeySetID = keySetID;
        mExpiration = expiration;
        // Copying the list means later changes to the caller's list do not alter this object or
        // its hash code.
        mKeyList = new ArrayList<KeyID>(keyList);
    }
    
    @SuppressWarnings("unchecked")
	public KeySetClient(Parcel source) {
        if(source == null) {
            throw new IllegalArgumentException("Parcel cannot be null");
        }
        
        // readParcelable needs a class loader that can find KeySetID, and the three fields must be
        // read in the order writeToParcel wrote them.
        mKeySetID =  source.readParcelable(KeySetID.class.getClassLoader());
        mExpiration = source.readLong();
        mKeyList = new ArrayList<KeyID>();
        source.readTypedList(mKeyList, KeyID.CREATOR);
    }
    
    public KeySetID getKeySetID() {
        return mKeySetID;
    }

    public long getExpiration() {
        return mExpiration;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are seen by
     * equals and hashCode.
     */
    public List<KeyID> getKeyList() {
        return mKeyList;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit expiry into an int by XORing its high and low halves; for 4294967296
        // (1L << 32) the halves are 1 and 0, giving 1.
        result = prime * result + (int)(mExpiration ^ (mExpiration >>> 32));
        // NULL-check for mKeyList
        result = prime * result + ((mKeyList == null) ? 0 : mKeyList.hashCode());
        // NULL-check for mKeySetID
        result = prime * result + ((mKeySetID == null) ? 0 : mKeySetID.hashCode());
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        KeySetClient other = (KeySetClient)obj;
        if (mExpiration != other.mExpiration)
            return false;
        // List equality compares the KeyID entries pairwise in order, so the same keys in a
        // different order make two objects unequal.
        if (mKeyList == null) {
            if (other.mKeyList != null)
                return false;
        } else if (!mKeyList.equals(other.mKeyList))
            return false;
        if (mKeySetID == null) {
            if (other.mKeySetID != null)
                return false;
        } else if (!mKeySetID.equals(other.mKeySetID))
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(dest == null) {
            throw new IllegalArgumentException("Parcel cannot be null");
        }
        
        dest.writeParcelable(mKeySetID, flags);
        dest.writeLong(mExpiration);
        // writeTypedList writes each KeyID through its own writeToParcel, matching the
        // readTypedList call with KeyID.CREATOR in the Parcel constructor.
        dest.writeTypedList(mKeyList);
    } 
    
    public static final Parcelable.Creator<KeySetClient> CREATOR = new Parcelable.Creator<KeySetClient>() {

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        @Override
        public KeySetClient createFromParcel(Parcel source) {
            return new KeySetClient(source);
        }

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        @Override
        public KeySetClient[] newArray(int size) {
            return new KeySetClient[size];
        }
    };
}
