package com.amazon.geo.client.renderer.interactivity.overlays;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.renderer.DetailLevel;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.overlays.Overlays;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class provides a base implementation of a dynamic overlay. Specific
 * overlay types should derive from this, and may add their additional data
 * requirements
 */
public abstract class Overlay {

    /**
     * This ID is only set in the renderer, and should be treated as read-only.
     */
    protected long mId = -1;

    /**
     * The transform that is to be applied to this overlay.
     */
    private volatile OverlayTransform mTransform = new OverlayTransform(new double[] { 0.0, 0.0, 0.0 },
            new float[] { 1.0f, 1.0f, 1.0f }, 0.0f);

    /**
     * The description of the level of detail this overlay should be visible at.
     */
    private int mDetail = DetailLevel.DetailAll;

    /**
     * The ordering on which this overlay is rendered when layered with other
     * overlays
     */
    private int mRenderOrder = DEFAULT_OVERLAY_RENDER_ORDER;

    /**
     * The box (represented by a width and height) from the overlay position to
     * restrict hit detection in screen space.
     */
    private int mScreenBoundsHalfSize = 0;

    /**
     * The reference to an associated label, or zero if there is none.
     */
    private long mAssociatedLabel = 0;

    /**
     * A list of transformations that should be run in sequence. If this list is
     * empty, Overlay will apply only one transform. This allows the user to set
     * the list of transformations and they will run one by one.
     */
    private final List<OverlayTransform> mTransformChain = Collections.synchronizedList(new ArrayList<OverlayTransform>());

    /**
     * The projection to be used for transforming this overlay.
     */
    protected volatile OverlayProjection mProjection;

    /**
     * A tag associated with this overlay, for interaction handling.
     */
    private String mTag;

    /**
     * The parent overlay layer of this overlay.
     */
    private OverlayLayer mOverlayLayer;

    /**
     * The render order used when no render order is set for an overlay.
     */
    private static final int DEFAULT_OVERLAY_RENDER_ORDER = 13;

    /**
     * The maximum allowed render order for any overlay.
     */
    private static final int MAX_RENDER_ORDER = 63;

    /**
     * Retrieves the ID for this overlay.
     * 
     * @return the unique identifier for this overlay.
     */
    public long getId() {
        // -1 until the renderer assigns an ID; while it is -1, updateOverlay does not send
        // changes.
        return mId;
    }

    /**
     * Sets the ID for this overlay.
     * 
     * @param id the unique identifier for this overlay.
     */
    public void setId(long id) {
        // Changing the ID does not push an update; the renderer-assigned value should be kept.
        mId = id;
    }

    /**
     * Set the overlay layer of this overlay.
     * 
     * @param overlayLayer The overlay layer of this overlay.
     */
    public void setOverlayLayer(OverlayLayer overlayLayer) {
        // Without a layer, updates are not sent and setTransformsSync skips the synchronous push.
        mOverlayLayer = overlayLayer;
    }

    /**
     * Sets the tag associated with this overlay.
     * 
     * @param tag the tag to use.
     */
    public void setTag(String tag) {
        this.mTag = tag;
        // Every setter pushes the full overlay to its layer once the overlay has an ID and a
        // layer.
        updateOverlay();
    }

    /**
     * Retrieves the current transform position for this overlay.
     * 
     * @return current transform position for this overlay.
     */
    public Vector3d getPosition() {
        double[] position = getCurrentPosition();
        return new Vector3d(position);
    }

    /**
     * Retrieves the position of this overlay.
     * 
     * @return the position of this overlay.
     */
    private double[] getCurrentPosition() {
        // Returns the array held by the transform directly.
        return mTransform.getTranslation();
    }

    /**
     * Sets the render order for this overlay.
     * 
     * @param renderOrder the render order for this overlay (up to 63)
     * @throws IllegalArgumentException if an attempt is made to set the render
     *             order to a value > 63
     */
    public final void setRenderOrder(int renderOrder) {
        // Only the upper bound is checked; negative values are accepted.
        if (renderOrder > MAX_RENDER_ORDER) {
            throw new IllegalArgumentException(
                    "Maximum render order is [" + MAX_RENDER_ORDER + "] -- attempted to set render order to [" + renderOrder + "]");
        }

        mRenderOrder = renderOrder;

        updateOverlay();
    }

    /**
     * Retrieves the render order for this overlay.
     * 
     * @return the render order for this overlay.
     */
    public int getRenderOrder() {
        return mRenderOrder;
    }

    /**
     * Set the half size of a box from the overlay position to be used for
     * interaction check.
     * 
     * @param halfSize The half size in screen space from the overlay position
     *            to be used for hit detection.
     */
    public void setScreenBoundsHalfSize(int halfSize) {
        // Half of the side of the square hit-test box, in screen units; for example, 20 gives a 40
        // by 40 box around the position.
        mScreenBoundsHalfSize = halfSize;

        updateOverlay();
    }
    
    /**
     * @return the half size of a box from the overlay position used for hit detection in
     * screen space.
     */
    public int getScreenBoundsHalfSize() {
        return mScreenBoundsHalfSize;
    }

    /**
     * Retrieves the tag associated with this overlay.
     * 
     * @return the tag associated with this overlay.
     */
    public String getTag() {
        return mTag;
    }

    /**
     * Returns the transformed translation.
     * 
     * @return the transformed translation.
     */
    public double[] getTranslation() {
        return mTransform.getTranslation();
    }

    /**
     * Retrieves the current overlay scale.
     * 
     * @return the current overlay scale.
     */
    public float[] getScale() {
        return mTransform.getScale();
    }

    /**
     * Sets the scale on this overlay using the 3-element array {@code scale}
     * for each respective element.
     * 
     * @param scale the 3-element array for holding scale pertaining to x, y, and
     *            z.
     */
    @ThreadSafe
    public void setScale(float[] scale) {
        /* Create a new transform with the new scale and default time value */
        mTransform = new OverlayTransform(mTransform.getTranslation(), scale, mTransform.getRotateZ());

        /* Clear the transform chain and update overlay */
        mTransformChain.clear();
        // Clearing drops any pending chain, so the next protobuf carries only this single
        // transform.
        updateOverlay();
    }

    /**
     * Sets the scale and rotateZ on this overlay. The rotateZ is in degree,
     * counterclockwise.
     * 
     * @param scale the 3-element array of scale values.
     * @param rotateZ the rotate amount around Z-axis in degrees.
     */
    @ThreadSafe
    public void setScaleAndRotation(float[] scale, float rotateZ) {
        // Create a new transform with the new scale and default time value
        mTransform = new OverlayTransform(mTransform.getTranslation(), scale, rotateZ);

        // Clear the transform chain and update overlay
        mTransformChain.clear();
        updateOverlay();
    }

    /**
     * Retrieves the rotate around Z axis in degrees, counter-clockwise.
     * 
     * @return the rotate around Z axis in degrees, counter-clockwise.
     */
    public float getRotateZ() {
        return mTransform.getRotateZ();
    }

    /**
     * Removes the associated label from this overlay.
     * 
     * @param immediate {@code true} if the label should be removed
     *            immediately.
     */
    public void removeAssociatedLabel(boolean immediate, MapControl mapControl) {
        if (mAssociatedLabel != 0) {
            // The layer removes the label only when an ID is set, and the ID is reset so a second
            // call does nothing.
            mapControl.getDynamicLabelLayer().removeLabel(mAssociatedLabel, immediate);
            mAssociatedLabel = 0;
        }
    }

    /**
     * sets the associated label for this overlay.
     * 
     * @param label the id of the label to associate with this overlay
     */
    public void setAssociatedLabel(long label, MapControl mapControl) {
        // The previous label is removed at once before the new ID is stored; the new label is not
        // checked.
        removeAssociatedLabel(true, mapControl);
        mAssociatedLabel = label;
    }

    /**
     * Retrieves the ID of the label associated with this overlay.
     * 
     * @return the ID of the label associated with this overlay.
     */
    public long getAssociatedLabel() {
        return mAssociatedLabel;
    }

    /**
     * Sets the current transform of this overlay immediately and synchronously.
     * It is possible that the transform is applied to an overlay that has
     * already been removed.
     * 
     * @param translation the 3-element translation double array.
     * @param scale the 3-element scale array.
     * @param rotateZ the Z rotation amount in degrees.
     */
    @ThreadSafe
    public void setTransformsSync(double[] translation, float[] scale, float rotateZ) {
        // Duration 0 applies the transform at once, with no animation.
        OverlayTransform transform = new OverlayTransform(translation, scale, rotateZ, 0.f);
        mTransform = transform;

        // Synchronously update the transform
        mTransformChain.clear();
        if (mOverlayLayer != null) {
            Overlays.Overlay.Transform.Builder transformBuilder = buildTransform(transform);
            // Sends only the transform, not a full overlay update, and does not check for an ID of
            // -1.
            mOverlayLayer.updateOverlayTransformSync(this, transformBuilder.build());
        }
    }

    /**
     * This method sets the current transform of this overlay, with a default
     * duration of 0 seconds.
     * 
     * @param translation the 3-element translation double array.
     * @param scale the 3-element scale array.
     * @param rotateZ the Z rotation amount in degrees.
     */
    @ThreadSafe
    public void setTransforms(double[] translation, float[] scale, float rotateZ) {
        // Duration 0 applies the new transform immediately.
        setTransforms(translation, scale, rotateZ, 0.f);
    }

    /**
     * This method sets the current transform of this overlay.
     * 
     * @param translation the 3-element translation double array.
     * @param scale the 3-element scale array.
     * @param rotateZ the Z rotation amount in degrees.
     * @param duration the time spent on this transform.
     */
    @ThreadSafe
    public void setTransforms(double[] translation, float[] scale, float rotateZ, float duration) {
        // mTransform is volatile, so readers on other threads see the new transform; the chain
        // list is synchronized.
        mTransform = new OverlayTransform(translation, scale, rotateZ, duration);
        mTransformChain.clear();
        updateOverlay();
    }

    /**
     * This method sets the current transform of this overlay.
     * 
     * @param translation the 3-element translation double array.
     * @param scale the 3-element scale array.
     * @param rotateZ the Z rotation amount in degrees.
     * @param rotateX the X rotation amount in degrees.
     * @param duration the time spent on this transform.
     */
    @ThreadSafe
    public void setTransforms(double[] translation, float[] scale, float rotateZ, float rotateX, float duration) {
        mTransform = new OverlayTransform(translation, scale, rotateZ, duration, rotateX);
        mTransformChain.clear();
        updateOverlay();
    }

    /**
     * Sets the transform for this overlay in a thread-safe manner.
     * 
     * @param transform the transform to set for this overlay.
     */
    @ThreadSafe
    public void setTransform(OverlayTransform transform) {
        mTransform = transform;
        mTransformChain.clear();
        updateOverlay();
    }

    /**
     * This method sets the list of transformations to be applied for this
     * overlay.
     * 
     * @param transformChain the chain of transformations that will be applied
     *            in sequence for this overlay.
     */
    public void setTransformChain(OverlayTransform... transformChain) {
        // An empty chain is rejected, since it would leave no transform to send.
        if (transformChain == null || transformChain.length == 0) {
            throw new IllegalArgumentException("Must set at least one transform in a transform chain!");
        }

        synchronized (mTransformChain) {
            mTransformChain.clear();
            for (int i = 0; i < transformChain.length; i++) {
                // After the loop, mTransform holds the last transform, so position and scale read
                // back the end state of the chain.
                mTransform = transformChain[i];
                mTransformChain.add(transformChain[i]);
            }
        }
        updateOverlay();
    }

    /**
     * This method gets the detail of this overlay, which describes at which map
     * levels this overlay will be visible.
     * 
     * @return the bitfield which describes at which zoom levels this overlay is
     *         visible.
     */
    public int getDetail() {
        // A bitfield with one bit per level; the default DetailLevel.DetailAll is 2^18 − 1, meaning
        // the low 18 bits are set.
        return mDetail;
    }

    /**
     * This method sets the detail of this overlay, which describes at which map
     * levels this overlay will be visible.
     * 
     * @param detail the bitfield which describes at which zoom levels this
     *            overlay is visible.
     */
    public void setDetail(int detail) {
        mDetail = detail;
        updateOverlay();
    }

    /**
     * Only overlays that have an ID from the renderer and a layer are pushed; before that, changes
     * are kept locally and sent with the first full build.
     */
    protected void updateOverlay() {
        if (mId != -1 && mOverlayLayer != null) {
            mOverlayLayer.updateOverlay(this);
        }
    }

    /**
     * Subclasses should use buildProtobuf and then add any additional protobuf
     * elements from their specialized classes. This represents all the common
     * element of a dynamic overlay.
     * 
     * @return a protocol buffer representation of this overlay.
     *         <p>
     *         <b>NOTE:</b> If mTransformChain contains transforms, then they
     *         are the ones included in this builder and the chain is cleared
     *         afterwards. Otherwise, mTransform will be added.
     *         </p>
     */
    protected Overlays.Overlay.Builder buildProtobuf() {

        // The ordinal() of mProjection is sent, so reordering OverlayProjection changes what the
        // renderer receives. mProjection must be set by the subclass before this runs.
        Overlays.Overlay.Builder overlayBuilder = Overlays.Overlay
                .newBuilder()
                .setDetail(mDetail)
                .setRenderOrder(mRenderOrder)
                .setOverlayTransform(mProjection.ordinal())
                .setScreenBoundHalfSize(mScreenBoundsHalfSize);

        if (mTag != null) {
            overlayBuilder.setTag(mTag);
        }

        synchronized (mTransformChain) {
            if (!mTransformChain.isEmpty()) {
                for (OverlayTransform transform : mTransformChain) {
                    Overlays.Overlay.Transform.Builder transformBuilder = buildTransform(transform);
                    overlayBuilder.addTransformChain(transformBuilder);
                }

                // Clear the list once the builders are added to the overlay. This
                // means the transforms are not re-used when buildProtobuf is called
                // twice.
                mTransformChain.clear();
            } else {

                // No transform chain set. Add the data member mTransform to builder
                Overlays.Overlay.Transform.Builder transformBuilder = buildTransform(mTransform);
                overlayBuilder.addTransformChain(transformBuilder);
            }
        }

        return overlayBuilder;
    }

    /**
     * This method builds a protobuf Transform.Builder from a transform.
     * 
     * @param transform the transform to build.
     * @return the transform builder that contains the data in transform.
     */
    private Overlays.Overlay.Transform.Builder buildTransform(OverlayTransform transform) {
        Overlays.Overlay.Transform.Builder transformBuilder = Overlays.Overlay.Transform.newBuilder();
        // The arrays must hold at least 3 elements, or indexing throws
        // ArrayIndexOutOfBoundsException.
        transformBuilder
                .setDuration(transform.getDuration())
                .setTranslationX(transform.getTranslation()[0])
                .setTranslationY(transform.getTranslation()[1])
                .setTranslationZ(transform.getTranslation()[2])
                .setScaleX(transform.getScale()[0])
                .setScaleY(transform.getScale()[1])
                .setScaleZ(transform.getScale()[2])
                .setRotateZ(transform.getRotateZ())
                .setRotateX(transform.getRotateX());

        return transformBuilder;
    }

    /**
     * Supported overlay projection transform modes.
     */
    public enum OverlayProjection {
        /**
         * The order matters: buildProtobuf sends ordinal(), which makes DISABLED 0 and PIN 4.
         */
        DISABLED,
        PERSPECTIVE,
        ORTHOGRAPHIC,
        ORTHOGRAPHIC_PATH,
        PIN
    }
}
