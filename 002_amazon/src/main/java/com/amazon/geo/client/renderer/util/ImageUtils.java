package com.amazon.geo.client.renderer.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.screenoverlay.DataAttributionOverlay;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Image Utility Class
 *
 */
public class ImageUtils {
    private static final String TAG = MapsLog.getTag(ImageUtils.class);
    
    /**
     * Returns the RGBA8888 ByteBuffer of a given image asset and its dimensions.
     * The assets should reside in platform/assets/drawable/* or in platform/assets/drawable-{hdpi|ldpi|mdpi|xhdpi}
     * @param assetName a string representing the name of the asset without the extension.
     * @param context a context to access the system assets
     * @param width an array of 1 that at 0 will be filled with the width of the asset
     * @param height an array of 1 that at 0 will be filled with the heigh of the asset
     * @return the RGBA8888 ByteBuffer or null if the asset isn't found.
     */
    public static ByteBuffer getTextureAssetRGBA8888(String assetName, Context context, int[] width, int[] height) {
        try {
            // The overlay image is built at runtime rather than looked up as a drawable, so this
            // name is routed before the resource lookup, which would otherwise fail with id 0.
            if ("data_attribution".equals(assetName)) {
                return getDataAttributionTextureRGBA8888(context, width, height);
            }
            Resources r = context.getResources();
            final int assetId = r.getIdentifier(assetName, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable of that name exists; that case logs and
            // falls through to return null instead of throwing.
            if (0 != assetId) {
                return getTextureAssetRGBA8888Inner(assetId, context, width, height);
            } else {
                MapsLog.error(TAG, "No such asset [" + assetName + "]");
            }
        } catch (Exception e) {
            MapsLog.error(TAG, "Failed to load asset [" + assetName + "]", e);
        }
        return null;
    }
    
    /**
     * Returns the RGBA8888 ByteBuffer of a given image asset and its dimensions.
     * The assets should reside in platform/assets/drawable/* or in platform/assets/drawable-{hdpi|ldpi|mdpi|xhdpi}
     * @param assetId the resource id of the asset
     * @param context a context to access the system assets
     * @param width an array of 1 that at 0 will be filled with the width of the asset
     * @param height an array of 1 that at 0 will be filled with the heigh of the asset
     * @return the RGBA8888 ByteBuffer or null if the asset isn't found.
     */
    public static ByteBuffer getTextureAssetRGBA8888(int assetId, Context context, int[] width, int[] height) {
        try {
            return getTextureAssetRGBA8888Inner(assetId, context, width, height);
        } catch (Exception e) {
            MapsLog.error(TAG, "Failed to load asset [" + assetId + "]", e);
            return null;
        }
    }

    private static ByteBuffer getTextureAssetRGBA8888Inner(final int assetId, Context context, int[] width, int[] height) {
        Bitmap bm = null;
        try {
            final Options opts = new Options();
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Setting the source and target density to the same value stops BitmapFactory from
            // rescaling, so the texture keeps the size of the chosen density bucket.
            opts.inDensity = displayMetrics.densityDpi;
            opts.inTargetDensity = opts.inDensity;
            opts.inPreferredConfig = Config.ARGB_8888;
            // decodeResource returns null for undecodable data; the getWidth call below then
            // throws and the public caller returns null.
            bm = BitmapFactory.decodeResource(context.getResources(), assetId, opts);
            width[0] = bm.getWidth();
            height[0] = bm.getHeight();
            return extractRGBA8888(bm);
        } finally {
            if (null != bm) {
                bm.recycle();
            }
        }
    }

    /**
     * Extracts a rgba 8888 {@link ByteBuffer} from an {@link Bitmap}
     * @param bitmap the input bitmap
     * @return the rgba ByteBuffer.
     */
    public static ByteBuffer extractRGBA8888(final Bitmap bitmap) {
        return ImageUtilsPSL.extractRGBA8888(bitmap);
    }

    /**
     * Extracts a rgba 8888 {@link ByteBuffer} from an {@link Bitmap}
     * @param bitmap the input bitmap
     * @param buffer the output buffer
     */
    public static void extractRGBA8888(final Bitmap bitmap, final ByteBuffer buffer) {
        // The buffer must have at least width * height * 4 bytes remaining for an ARGB_8888
        // bitmap, or the copy throws.
        bitmap.copyPixelsToBuffer(buffer);
        ((Buffer) buffer).position(0);
    }

    /**
     * Crops the center of the given image to fill a box of the given size.
     * If the input is smaller than the target, it will be cropped in width or height as needed to maintain the aspect ratio.
     *
     * @param bmp The image to crop.
     * @param targetWidth The width of the box to crop to, in pixels.
     * @param targetHeight The height of the box to crop to, in pixels.
     * @return The cropped image, with dimensions exactly targetWidth x targetHeight.
     */
    public static Bitmap cropImageToSize(final Bitmap bmp, final int targetWidth, final int targetHeight) {
        Bitmap outBmp = Bitmap.createBitmap(targetWidth, targetHeight, bmp.getConfig());
        Canvas canvas = new Canvas(outBmp);
        final float targetAspectRatio = (float) targetWidth / targetHeight;
        final int bmpWidth = bmp.getWidth();
        final int bmpHeight = bmp.getHeight();

        int left = 0;
        int right = bmpWidth;
        int top = 0;
        int bottom = bmpHeight;

        // When either side is smaller than the box, the source is trimmed to the target aspect
        // ratio and scaled. Example: a 100x50 image into a 200x200 box gives a cropped width of
        // 50, so left = 25 and right = 75.
        if (bmpWidth < targetWidth || bmpHeight < targetHeight) {
            final int targetCroppedWidth = (int) (bmpHeight * targetAspectRatio);
            if (targetCroppedWidth < bmpWidth) {
                // we need to crop left and right
                left = (bmpWidth - targetCroppedWidth) / 2;
                right = bmpWidth - left;
            }

            final int targetCroppedHeight = (int) (bmpWidth / targetAspectRatio);
            if (targetCroppedHeight < bmpHeight) {
                // we need to crop top and bottom
                top = (bmpHeight - targetCroppedHeight) / 2;
                bottom = bmpHeight - top;
            }
        } else {
            // the image is at least as large as the target box
            left = (bmpWidth - targetWidth) / 2;
            top = (bmpHeight - targetHeight) / 2;
            right = left + targetWidth;
            bottom = top + targetHeight;
        }

        canvas.drawBitmap(bmp, new Rect(left, top, right, bottom), new Rect(0, 0, targetWidth, targetHeight), null);
        canvas.save();
        return outBmp;
    }

    /**
     * @return data attribution texture as a ByteBuffer in RGBA8888 format
     */
    private static ByteBuffer getDataAttributionTextureRGBA8888(final Context context, int[] width, int[] height) {
        Bitmap bm = null;
        try {
            bm = DataAttributionOverlay.getImageRGBA8888(context);
            width[0] = bm.getWidth();
            height[0] = bm.getHeight();
            return extractRGBA8888(bm);
        } finally {
            if (null != bm) {
                bm.recycle();
            }
        }
    }

    /**
     * Width in pixel of an image provided as a resource id.
     * @param res resource id loader
     * @param resourceId image resource id
     * @return width in pixels
     */
    public static final int getImageWidth(final Resources res, final int resourceId) {
        // The full image is decoded only to read its width, and then released.
        final Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId);
        final int width = bitmap.getWidth();
        bitmap.recycle();
        return width;
    }
}
