// Stand-in for the OTA service's manifest parcel (outside code, not served by any registry).
package com.amazon.dcp.ota;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The updates handed to the OTA service together.
 */
public class UpdateManifest implements Parcelable {
    public static final Creator<UpdateManifest> CREATOR = new Creator<UpdateManifest>() {
        @Override
        public UpdateManifest createFromParcel(Parcel in) {
            UpdateManifest manifest = new UpdateManifest();
            in.readTypedList(manifest.mUpdates, Update.CREATOR);
            return manifest;
        }

        @Override
        public UpdateManifest[] newArray(int size) {
            return new UpdateManifest[size];
        }
    };

    private final List<Update> mUpdates = new ArrayList<Update>();

    public UpdateManifest addUpdates(Update... updates) {
        Collections.addAll(mUpdates, updates);
        return this;
    }

    public List<Update> getUpdates() {
        return mUpdates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mUpdates);
    }
}
