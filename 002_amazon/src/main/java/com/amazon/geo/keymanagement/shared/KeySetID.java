/*
 * Names a key set and its version as an immutable pair that Android can pass between processes.
 * The public constructor rejects a null or empty name or version, while the Parcel constructor
 * reads the two strings back in the order writeToParcel wrote them without repeating those checks.
 * Translator builds one from the key set name and the version requested for it, and equals and
 * hashCode use both fields, so the same name with another version is a different id.
 */
package com.amazon.geo.keymanagement.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The KeySetID object contains keySet name and version.
 */
public class KeySetID implements Parcelable {
    private final String mName;
    private final String mVersion;
    
    /**
     * The constructor for KeySetID.
     * @param name name of the keySet
     * @param version version of the keySet
     */
    public KeySetID(String name, String version) {
        if(name == null || name.isEmpty()) {
            throw new IllegalArgumentException("KeySet name cannot be null or empty");
        }
        
        if(version == null || version.isEmpty()) {
            throw new IllegalArgumentException("KeySet version cannot be null or empty");
        }
        mName = name;
        mVersion = version;
    }
    
    public KeySetID(Parcel source){
        if(source == null) {
            throw new IllegalArgumentException("Parcel cannot be null");
        }
        
        // Reading name before version mirrors writeToParcel; any other order would swap the two
        // fields.
        mName = source.readString();
        mVersion = source.readString();
    }
    
    public String getName() {
        return mName;
    }
    
    public String getVersion() {
        return mVersion;
    }
    
    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        final int prime = 31;
        // Same scheme as KeyID: 31 * (31 + h(name)) + h(version), with a null field counted as 0.
        int result = 1;
        // NULL-check for mName
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        // NULL-check for mVersion
        result = prime * result + ((mVersion == null) ? 0 : mVersion.hashCode());
        return result;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison keeps a subclass instance from equalling a plain KeySetID with
        // the same fields.
        if (getClass() != obj.getClass())
            return false;
        KeySetID other = (KeySetID)obj;
        if (mName == null) {
            if (other.mName != null)
                return false;
        } else if (!mName.equals(other.mName))
            return false;
        if (mVersion == null) {
            if (other.mVersion != null)
                return false;
        } else if (!mVersion.equals(other.mVersion))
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
        
        dest.writeString(mName);
        dest.writeString(mVersion);
    } 
    
    /**
     * Android requires this field to unparcel KeySetID, and KeySetClient relies on it through
     * readParcelable.
     */
    public static final Parcelable.Creator<KeySetID> CREATOR = new Parcelable.Creator<KeySetID>() {

        @Override
        public KeySetID createFromParcel(Parcel source) {
            return new KeySetID(source);
        }

        @Override
        public KeySetID[] newArray(int size) {
            return new KeySetID[size];
        }
    };
}
