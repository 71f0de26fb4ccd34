package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.IWindsockLabelDelegate;
import com.amazon.geo.mapsv2.model.pvt.Primitives;

/**
 * Windsock labels are built from a staff image, a content image, and an endcap image.
 *
 */
public class WindsockLabel {
    private final IWindsockLabelDelegate mWindsockLabelDelegate;

    public WindsockLabel(final IWindsockLabelDelegate windsockLabelDelegate) {
        mWindsockLabelDelegate = windsockLabelDelegate;
        // Registers this object with the delegate, so every new WindsockLabel becomes the
        // delegate's wrapper, replacing any earlier one.
        mWindsockLabelDelegate.setWrapper(this);
    }

    /**
     * Gets the id of the label.
     *
     * @return Id.
     */
    public String getId() {
        return mWindsockLabelDelegate.getId();
    }

    /**
     * Gets the position of the label as a LatLng
     *
     * @return LatLng of the label.
     */
    public LatLng getPosition() {
        // Returns a new public LatLng created from the delegate's primitive on every call.
        return Primitives.create(mWindsockLabelDelegate.getPosition());
    }

    /**
     * Removes this label from the map.
     */
    public void remove() {
        mWindsockLabelDelegate.remove();
    }

    /**
     * Sets the position of the windsock label to {@code
     * position}.
     *
     * @param position LatLng of the label.
     */
    public void setPosition(final LatLng position) {
        // The public LatLng is converted into the delegate's primitive type; the delegate skips
        // the update if the position is unchanged.
        mWindsockLabelDelegate.setPosition(Primitives.create(position));
    }

    /**
     * Set the image of the staff module for the windsock label.
     *
     * @param staffImage BitmapDescriptor.
     */
    public void setStaffImage(final BitmapDescriptor staffImage) {
        // The descriptor is unwrapped to its delegate; the delegate calls equals on it, so a null
        // image fails there.
        mWindsockLabelDelegate.setStaffImage(Primitives.unwrap(staffImage));
    }

    /**
     * Set the image of the content module for the windsock label.
     *
     * @param contentImage BitmapDescriptor.
     */
    public void setContentImage(final BitmapDescriptor contentImage) {
        mWindsockLabelDelegate.setContentImage(Primitives.unwrap(contentImage));
    }

    /**
     * Set the image of the endcap module for the windsock label.
     *
     * @param endcapImage BitmapDescriptor.
     */
    public void setEndcapImage(final BitmapDescriptor endcapImage) {
        mWindsockLabelDelegate.setEndcapImage(Primitives.unwrap(endcapImage));
    }
}
