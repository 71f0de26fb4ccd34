/*
 * Holds one key's name and value as an immutable pair that Android can pass between processes as a
 * Parcelable. The public constructor rejects a null or empty name or value, but the Parcel
 * constructor reads both strings back without repeating those checks. Translator builds one KeyID
 * per valid cache entry when it fills a KeySetClient key list.
 */
package com.amazon.geo.keymanagement.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The KeyID object contains name and value of key.
 */
public class KeyID implements Parcelable {
    private final String mName;
    private final String mValue;

    /**
     * Construct a new KeyID.
     * 
     * @param name Name of the key.
     * @param value Value of the key.
     */
    public KeyID(String name, String value) {
        if(name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Key name cannot be null or empty");
        }
        
        if(value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Key value cannot be null or empty");
        }
        mName = name;
        mValue = value;
    }
    
    /**
     * Used by CREATOR, and it must read the fields in the same order writeToParcel writes them,
     * name first, or name and value come back swapped.
     */
    public KeyID(Parcel source){
        if(source == null) {
            throw new IllegalArgumentException("Parcel cannot be null");
        }
        
        mName = source.readString();
        mValue = source.readString();
    }
    
    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        final int prime = 31;
        // Combines the two string hashes as 31 * (31 + h(name)) + h(value), counting null as 0;
        // for name "a" (97) and value "b" (98) that is 31 * 128 + 98 = 4066.
        int result = 1;
        // NULL-check for mName
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        // NULL-check for mValue
        result = prime * result + ((mValue == null) ? 0 : mValue.hashCode());
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass of KeyID is never equal to a
        // plain KeyID, even with the same name and value.
        if (getClass() != obj.getClass())
            return false;
        KeyID other = (KeyID)obj;
        if (mName == null) {
            if (other.mName != null)
                return false;
        } else if (!mName.equals(other.mName))
            return false;
        if (mValue == null) {
            if (other.mValue != null)
                return false;
        } else if (!mValue.equals(other.mValue))
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // Zero says the parcel written by this object carries no file descriptors.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mValue);
    } 
    
    /**
     * Android looks up this public static field to rebuild KeyID objects from a Parcel, and
     * KeySetClient passes it to readTypedList for its key list.
     */
    public static final Parcelable.Creator<KeyID> CREATOR = new Parcelable.Creator<KeyID>() {

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        @Override
        public KeyID createFromParcel(Parcel source) {
            return new KeyID(source);
        }

        /* (non-Javadoc)
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        @Override
        public KeyID[] newArray(int size) {
            return new KeyID[size];
        }
    };
}
