package com.amazon.geo.mapsv2.model;

/**
 * Defines the {@link WindsockLabel}.
 */
public class WindsockLabelOptions {
    /**
     * Every field defaults to null, and a position or image that is never set stays null when the
     * options are read.
     */
    private LatLng mPosition = null;
    private BitmapDescriptor mStaffImage = null;
    private BitmapDescriptor mContentImage = null;
    private BitmapDescriptor mEndcapImage = null;

    /**
     * Sets the position of the label to the {@code LatLng} position
     *
     * @param position {@link LatLng}.
     * @return An instance of this {@link WindsockLabelOptions}.
     */
    public WindsockLabelOptions position(final LatLng position) {
        // Each setter returns this so calls can be chained; setting a field again replaces the
        // earlier value.
        mPosition = position;
        return this;
    }

    /**
     * Sets the image of the staff module for the windsock label.
     *
     * @param staffImage A {@link BitmapDescriptor} representing the staff module.
     * @return The same {@link WindsockLabelOptions} on which this method is called.
     */
    public WindsockLabelOptions staffImage(final BitmapDescriptor staffImage) {
        mStaffImage = staffImage;
        return this;
    }

    /**
     * Sets the image of the content module for the windsock label.
     *
     * @param contentImage A {@link BitmapDescriptor} representing the content module.
     * @return The same {@link WindsockLabelOptions} on which this method is called.
     */
    public WindsockLabelOptions contentImage(final BitmapDescriptor contentImage) {
        mContentImage = contentImage;
        return this;
    }

    /**
     * Sets the image of the endcap module for the windsock label.
     *
     * @param endcapImage A {@link BitmapDescriptor} representing the endcap module.
     * @return The same {@link WindsockLabelOptions} on which this method is called.
     */
    public WindsockLabelOptions endcapImage(final BitmapDescriptor endcapImage) {
        mEndcapImage = endcapImage;
        return this;
    }

    /**
     * @return position of the label.
     */
    public LatLng getPosition() {
        // May be null if position(...) was never called.
        return mPosition;
    }

    /**
     * @return BitmapDescriptor of staff module.
     */
    public BitmapDescriptor getStaffImage() {
        return mStaffImage;
    }

    /**
     * @return BitmapDescriptor of content module.
     */
    public BitmapDescriptor getContentImage() {
        return mContentImage;
    }

    /**
     * @return BitmapDescriptor of endcap module.
     */
    public BitmapDescriptor getEndcapImage() {
        return mEndcapImage;
    }
}
