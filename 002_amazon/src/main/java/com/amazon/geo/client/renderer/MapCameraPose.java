/*
 * Holds a camera position as three doubles plus roll and pitch as floats, all fixed at
 * construction, and flattens them to a Parcel and back.
 */
package com.amazon.geo.client.renderer;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * Immutable camera pose: world position, roll and classical pitch in radians. Parcelable so a map
 * can keep it in its saved instance state.
 */
public class MapCameraPose implements Parcelable {

    private final double mX;
    private final double mY;
    private final double mZ;
    private final float mRoll;
    private final float mPitch;

    public MapCameraPose(double x, double y, double z, float roll, float pitch) {
        mX = x;
        mY = y;
        mZ = z;
        mRoll = roll;
        mPitch = pitch;
    }

    public MapCameraPose(Vector3d position, float roll, float pitch) {
        this(position.x, position.y, position.z, roll, pitch);
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public double getZ() {
        return mZ;
    }

    public float getRoll() {
        return mRoll;
    }

    public float getPitchClassical() {
        return mPitch;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel: three doubles, then
        // two floats with roll before pitch.
        dest.writeDouble(mX);
        dest.writeDouble(mY);
        dest.writeDouble(mZ);
        dest.writeFloat(mRoll);
        dest.writeFloat(mPitch);
    }

    public static final Parcelable.Creator<MapCameraPose> CREATOR = new Parcelable.Creator<MapCameraPose>() {
        @Override
        public MapCameraPose createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads land in x, y, z, roll and
            // pitch, mirroring writeToParcel. Reordering either side would silently swap values,
            // for example roll and pitch.
            return new MapCameraPose(source.readDouble(), source.readDouble(), source.readDouble(),
                    source.readFloat(), source.readFloat());
        }

        @Override
        public MapCameraPose[] newArray(int size) {
            return new MapCameraPose[size];
        }
    };
}
