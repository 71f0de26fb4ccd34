// Stand-in for the OTA service's update parcel (outside code, not served by any registry).
package com.amazon.dcp.ota;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One update: the name of what it updates and the version it brings.
 */
public class Update implements Parcelable {
    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in.readString(), in.readString());
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };

    private final String mName;
    private final String mVersion;

    public Update(String name, String version) {
        mName = name;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mVersion);
    }
}
