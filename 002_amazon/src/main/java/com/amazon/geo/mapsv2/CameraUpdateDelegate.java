/*
 * Holds the parameters of one camera change in final, nullable fields: the fields a constructor
 * fills show which kind of change it is, and the rest stay null. The three narrower constructors
 * each pass their values to the full thirteen-argument constructor and fill every other slot with
 * null. The getters return the stored values unchanged.
 */
package com.amazon.geo.mapsv2;

import android.graphics.Point;

import com.amazon.geo.mapsv2.internal.ICameraUpdateDelegate;
import com.amazon.geo.mapsv2.model.internal.ICameraPositionPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

public class CameraUpdateDelegate extends ObjectDelegate implements ICameraUpdateDelegate {

    final ICameraPositionPrimitive newPosition;

    final ILatLngPrimitive newLatLng;

    final ILatLngBoundsPrimitive newLatLngBounds;

    /**
     * Padding, width and height are set only through the six-argument constructor; the other
     * constructors leave them null.
     */
    final Integer padding;

    final Integer width;

    final Integer height;

    /**
     * Set only through the full constructor or the zoom constructor, where it is the last
     * parameter.
     */
    final Float newZoom;

    /**
     * Set only through the two-float constructor, which fills scrollByX and scrollByY together.
     */
    final Float scrollByX;

    final Float scrollByY;

    /**
     * zoomBy and focusPoint are filled together by the zoom constructor; focusPoint may stay null
     * while zoomBy is set.
     */
    final Float zoomBy;

    final Point focusPoint;

    /**
     * Boxed Boolean so null can mean "not set"; CameraUpdateFactoryDelegate passes only true or
     * null here.
     */
    final Boolean zoomIn;

    final Boolean zoomOut;

    /*
     * Special constructor used by for all parameters.
     */
    CameraUpdateDelegate(ICameraPositionPrimitive newPosition, ILatLngPrimitive newLatLng,
            ILatLngBoundsPrimitive newLatLngBounds,
            Integer padding, Integer width, Integer height,
            Float newZoom, Float scrollByX, Float scrollByY,
            Float zoomBy, Point focusPoint,
            Boolean zoomIn, Boolean zoomOut) {
        // Each argument is stored as given, with no null check or copy, so a Point passed in is
        // the same object the caller holds.
        this.newPosition = newPosition;
        this.newLatLng = newLatLng;
        this.newLatLngBounds = newLatLngBounds;
        this.padding = padding;
        this.width = width;
        this.height = height;
        this.newZoom = newZoom;
        this.scrollByX = scrollByX;
        this.scrollByY = scrollByY;
        this.zoomBy = zoomBy;
        this.focusPoint = focusPoint;
        this.zoomIn = zoomIn;
        this.zoomOut = zoomOut;
    }

    /*
     * Default constructor used by newCameraPosition(CameraPosition cameraPosition) newLatLng(LatLng latLng)
     * newLatLngBounds(LatLngBounds bounds, int padding) newLatLngBounds(LatLngBounds bounds, int width, int height,
     * int padding)
     */
    CameraUpdateDelegate(ICameraPositionPrimitive newPosition,
            ILatLngPrimitive newLatLng,
            ILatLngBoundsPrimitive newLatLngBounds,
            Integer padding, Integer width, Integer height) {
        // The seven zoom, scroll, focus and flag slots are filled with null.
        this(newPosition, newLatLng, newLatLngBounds, padding, width, height,
                null, null, null, null, null, null, null);
    }

    /*
     * Constructor used by scrollBy(float xPixel, float yPixel)
     */
    CameraUpdateDelegate(Float scrollByX, Float scrollByY) {
        // For example, (10f, -5f) gives a scroll update whose other eleven getters return null.
        this(null, null, null, null, null, null,
                null, scrollByX, scrollByY,
                null, null, null, null);
    }

    /*
     * Constructor used by newLatLngZoom, zoomBy, zoomIn, zoomOut and zoomTo
     */
    CameraUpdateDelegate(ILatLngPrimitive newLatLng,
            Float zoomBy, Point focusPoint,
            Boolean zoomIn, Boolean zoomOut,
            Float newZoom) {
        // newZoom comes last in this constructor but seventh in the full one, so this call moves
        // it into the right slot.
        this(null, newLatLng, null, null, null, null,
                newZoom, null, null,
                zoomBy, focusPoint,
                zoomIn, zoomOut);
    }

    /**
     * null from any getter means the constructor used did not set that value.
     */
    @Override
    public ICameraPositionPrimitive getNewPosition() {
        return newPosition;
    }

    @Override
    public ILatLngPrimitive getNewLatLng() {
        return newLatLng;
    }

    @Override
    public ILatLngBoundsPrimitive getNewLatLngBounds() {
        return newLatLngBounds;
    }

    @Override
    public Integer getPadding() {
        return padding;
    }

    @Override
    public Integer getWidth() {
        return width;
    }

    @Override
    public Integer getHeight() {
        return height;
    }

    @Override
    public Float getNewZoom() {
        return newZoom;
    }

    @Override
    public Float getScrollByX() {
        return scrollByX;
    }

    @Override
    public Float getScrollByY() {
        return scrollByY;
    }

    @Override
    public Float getZoomBy() {
        return zoomBy;
    }

    @Override
    public Point getFocusPoint() {
        return focusPoint;
    }

    @Override
    public Boolean getZoomIn() {
        return zoomIn;
    }

    @Override
    public Boolean getZoomOut() {
        return zoomOut;
    }
}
