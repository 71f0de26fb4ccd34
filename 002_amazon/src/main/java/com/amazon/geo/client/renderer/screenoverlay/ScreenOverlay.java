/*
 * Holds an overlay's size, alignment, offsets and visibility, and pushes changes to its
 * ScreenOverlayLayer. The layer's addOverlay allocates the backing dynamic object and assigns its
 * id; later setters ask the layer to invalidate that object, and the layer reads the current state
 * back through buildProtobuf, which subclasses extend with their own fields.
 */
package com.amazon.geo.client.renderer.screenoverlay;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;

public abstract class ScreenOverlay {

    /**
     * Horizontal flags sit in the low bits and vertical flags at 0x10000 and up, so one of each is
     * combined with OR, as the two-size constructor does for left and top.
     */
    public static final int ALIGN_LEFT   = 0x00001;
    public static final int ALIGN_RIGHT  = 0x00002;
    public static final int ALIGN_TOP    = 0x10000;
    public static final int ALIGN_BOTTOM = 0x20000;

    /**
     * Stays -1 until the layer's addOverlay calls setId with the allocated object's id.
     */
    private long mId = -1;
    private final int mWidth;
    private final int mHeight;
    private volatile int mAlignment;
    private volatile boolean mVisible;

    protected volatile int mOffsetX;
    protected volatile int mOffsetY;

    protected final ScreenOverlayLayer mScreenOverlayLayer;

    protected DynamicObjectHandlers.HandlerProtobuf mHandlerProtobuf;

    public ScreenOverlay(int width, int height, int alignment, ScreenOverlayLayer screenOverlayLayer) {
        mWidth = width;
        mHeight = height;
        mAlignment = alignment;
        mScreenOverlayLayer = screenOverlayLayer;
    }

    public ScreenOverlay(int width, int height, ScreenOverlayLayer screenOverlayLayer) {
        this(width, height, ALIGN_LEFT | ALIGN_TOP, screenOverlayLayer);
    }

    public ScreenOverlay(int size, ScreenOverlayLayer screenOverlayLayer) {
        this(size, size, screenOverlayLayer);
    }

    public long getId() {
    	return mId;
    }

    public void setId(long id) {
    	mId = id;
    }

    @ThreadSafe
    public int getWidth() {
        return mWidth;
    }

    @ThreadSafe
    public int getHeight() {
        return mHeight;
    }

    @ThreadSafe
    public boolean isVisible() {
        return mVisible;
    }

    @ThreadRestricted("UI")
    public void setVisibility(boolean visible) {
        // Only a real change notifies the layer; setOffsets and setAlignment notify on every call.
        if (mVisible != visible) {
            mVisible = visible;
            mScreenOverlayLayer.updateOverlay(this);
        }
    }

    @ThreadSafe
    public int getOffsetX() {
        return mOffsetX;
    }

    @ThreadSafe
    public int getOffsetY() {
        return mOffsetY;
    }

    @ThreadSafe
    public int getAlignment() {
        return mAlignment;
    }

    @ThreadRestricted("UI")
    public void setOffsets(int x, int y) {
        mOffsetX = x;
        mOffsetY = y;

        mScreenOverlayLayer.updateOverlay(this);
    }

    @ThreadRestricted("UI")
    public void setAlignment(int alignment) {
        mAlignment = alignment;

        mScreenOverlayLayer.updateOverlay(this);
    }

    @ThreadSafe
    public DynamicObject createDynamicObject(DynamicObjectContext dynamicObjectContext) {
        // The check runs only when assertions are enabled.
        assert(dynamicObjectContext != null);

        // The class name matches the one addOverlay registers together with ScreenOverlayHandler.
        final DynamicObject object = dynamicObjectContext.allocateDynamicObject(
                "UPNScreenOverlay", true);

        return object;
    }

    /**
     * Snapshots the fields at call time; ImageOverlay chains onto this builder to add its resource
     * and sizes.
     */
    protected ScreenOverlays.ScreenOverlay.Builder buildProtobuf() {
        return ScreenOverlays.ScreenOverlay.newBuilder()
                .setId(mId)
                .setVisible(mVisible)
                .setOffsetX(mOffsetX)
                .setOffsetY(mOffsetY)
                .setAlignment(mAlignment);
    }
}
