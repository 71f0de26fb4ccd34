package com.amazon.geo.client.renderer.screenoverlay;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

/**
 * Base class for screen overlays using a single image.
 * 
 */
@ThreadSafe
public class ImageOverlay extends ScreenOverlay {

    /**
     * Resource name the renderer uses to look up the image for this overlay.
     */
    private final String mResource;

    /*
     * Image dimensions can be different from the content dimensions like width
     * and height of a screen overlay.
     */
    private final int mImageWidth;
    private final int mImageHeight;

    public ImageOverlay(ScreenOverlayLayer screenOverlayLayer, String resource,
            int imageWidth, int imageHeight,
            int contentWidth, int contentHeight, int alignment) {
        super(contentWidth, contentHeight, alignment, screenOverlayLayer);

        mResource = resource;

        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }


    /**
     * Content width and height are the ScreenOverlay size; image width and height may be larger
     * when the image is padded.
     */
    @Override
    protected ScreenOverlays.ScreenOverlay.Builder buildProtobuf() {
        return super.buildProtobuf()
                .setResource(mResource)
                .setImageWidth(mImageWidth)
                .setImageHeight(mImageHeight)
                .setContentWidth(getWidth())
                .setContentHeight(getHeight());
    }
}
