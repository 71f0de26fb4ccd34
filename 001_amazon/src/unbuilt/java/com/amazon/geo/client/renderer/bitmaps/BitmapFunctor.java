/*
 * Turns a source object of type T into a MarshallableBitmap tagged with a caller-supplied UUID,
 * and its static factories pick a nested implementation per kind of source. The sources are a file
 * path, an app-private file name, an asset name, a resource id, a ready Bitmap, one fixed
 * resource, or a fixed resource paired with a color. The decoding implementations use
 * BitmapFactory, and those that check turn a failed decode into a NullPointerException, so callers
 * get an exception rather than an entry without an image. BitmapCache calls create through
 * createBitmap while holding its write lock, which serializes calls on one functor, including the
 * hue functor's cached bitmap.
 */
package com.amazon.geo.client.renderer.bitmaps;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amazon.geo.client.maps.util.IOUtils;
import com.amazon.geo.client.maps.util.MapsLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.UUID;

/**
 * A pattern for decoding bitmaps from a source object. Implementors should be
 * static, non-final inner classes.
 */
abstract class BitmapFunctor<T> {

    /**
     * Logging tag, used when an asset fails to open or decode.
     */
    private static final String TAG = MapsLog.getTag(BitmapFunctor.class);

    /**
     * Strings are treated as filesystem paths and read with BitmapFactory.decodeFile.
     */
    static BitmapFunctor<String> fromPath() {
        return new FromPathFunctor();
    }

    /**
     * Strings are names of files in the application's private storage, opened through
     * Context.openFileInput.
     */
    static BitmapFunctor<String> fromFile(Context context) {
        return new FromFileFunctor(context);
    }

    /**
     * Strings are asset names opened through the given AssetManager.
     */
    static BitmapFunctor<String> fromAsset(AssetManager assets) {
        return new FromAssetFunctor(assets);
    }

    /**
     * Integer keys are resource ids decoded with BitmapFactory.decodeResource.
     */
    static BitmapFunctor<Integer> fromResources(Resources resources) {
        return new FromResourcesFunctor(resources);
    }

    /**
     * No decoding happens; the given Bitmap is wrapped as it is.
     */
    static BitmapFunctor<Bitmap> fromBitmap() {
        return new FromBitmapFunctor();
    }

    /**
     * The key is ignored and expected to be null, so a BitmapCache using this functor needs
     * allowNullKeys set to true, since contains and getId throw NullPointerException on a null key
     * otherwise.
     */
    static BitmapFunctor<Object> fromStaticResource(Resources resources, int resourceId) {
        return new FromStaticResourceFunctor(resources, resourceId);
    }

    /**
     * The Integer key is an ARGB color that is attached to the bitmap as metadata, while the image
     * always comes from resourceId.
     */
    static BitmapFunctor<Integer> fromHue(Resources resources, int resourceId) {
        return new FromHueFunctor(resources, resourceId);
    }

    /**
     * Creates a new MarshallableBitmap from the given bitmap id and source
     * object.
     * 
     * @param bitmapId The bitmap id to map to the newly created
     *            MarshallableBitmap.
     * @param src The source to construct the MarshallableBitmap from.
     * @return The newly created MarshallableBitmap from src.
     */
    abstract MarshallableBitmap create(UUID bitmapId, T src);

    private static class FromPathFunctor extends BitmapFunctor<String> {

        @Override
        MarshallableBitmap create(UUID bitmapId, String path) {
            assert path != null;
            Bitmap image = BitmapFactory.decodeFile(path);
            // decodeFile returns null for a missing or unreadable file, which is turned into a
            // NullPointerException here.
            if (image == null) {
                throw new NullPointerException();
            }
            return new MarshallableBitmap(bitmapId, BitmapFactory.decodeFile(path));
        }
    }

    private static class FromFileFunctor extends BitmapFunctor<String> {

        private final Context mContext;

        FromFileFunctor(Context context) {
            // Keeps the application context, so the functor does not hold on to the caller's
            // Context, such as an Activity.
            mContext = context.getApplicationContext();
        }

        @Override
        MarshallableBitmap create(UUID bitmapId, String filename) {
            assert filename != null;
            Bitmap image = null;
            try {
                final FileInputStream in = mContext.openFileInput(filename);
                image = BitmapFactory.decodeStream(in);
                // closeNoThrow swallows any error raised while closing.
                IOUtils.closeNoThrow(in);
            } catch (FileNotFoundException ignored) {
            }
            // A missing file is caught above and leaves image null, so both a missing file and an
            // undecodable one surface as a NullPointerException.
            if (image == null) {
                throw new NullPointerException();
            }
            return new MarshallableBitmap(bitmapId, image);
        }
    }

    private static class FromAssetFunctor extends BitmapFunctor<String> {

        private final AssetManager mAssets;

        FromAssetFunctor(AssetManager assets) {
            mAssets = assets;
        }

        @Override
        MarshallableBitmap create(UUID bitmapId, String src) {
            assert src != null;
            Bitmap image = null;
            try {
                final InputStream in = mAssets.open(src);
                image = BitmapFactory.decodeStream(in);
                IOUtils.closeNoThrow(in);
            } catch (IOException e) {
                // The IOException is only logged; image stays null and the check below throws.
                MapsLog.error(TAG, "Error while decoding bitmap from asset", e);
            }
            if (image == null) {
                throw new NullPointerException();
            }
            return new MarshallableBitmap(bitmapId, image);
        }
    }

    private static class FromResourcesFunctor extends BitmapFunctor<Integer> {

        private final Resources mResources;

        FromResourcesFunctor(Resources resources) {
            mResources = resources;
        }

        @Override
        MarshallableBitmap create(UUID bitmapId, Integer resourceId) {
            assert resourceId != null;
            // The Integer is auto-unboxed here; the assert above only guards against null when
            // assertions are enabled.
            Bitmap image = BitmapFactory.decodeResource(mResources, resourceId);
            if (image == null) {
                throw new NullPointerException();
            }
            return new MarshallableBitmap(bitmapId, image);
        }
    }

    private static class FromBitmapFunctor extends BitmapFunctor<Bitmap> {

        @Override
        MarshallableBitmap create(UUID bitmapId, Bitmap src) {
            assert src != null;
            // The assert is the only check, and it runs only with assertions enabled.
            return new MarshallableBitmap(bitmapId, src);
        }
    }

    private static class FromStaticResourceFunctor extends BitmapFunctor<Object> {

        private final Resources mResources;
        private final int mResource;

        FromStaticResourceFunctor(Resources resources, int resource) {
            mResources = resources;
            mResource = resource;
        }

        @Override
        MarshallableBitmap create(UUID bitmapId, Object src) {
            // Any non-null key fails this assertion, since the key plays no part in the result.
            assert src == null : "Object o is not null. It's hashCode is " + src.hashCode();
            return new MarshallableBitmap(bitmapId, BitmapFactory.decodeResource(mResources,
                    mResource));
        }
    }

    private static class FromHueFunctor extends BitmapFunctor<Integer> {

        private final int mRes;
        private final Resources mResources;
        /**
         * Holds the decoded resource weakly, so one image is shared across colors only while
         * something else keeps it reachable; after collection, the next create decodes it again.
         */
        private WeakReference<Bitmap> mHueBitmap;

        FromHueFunctor(Resources resources, int res) {
            mResources = resources;
            mRes = res;
        }

        @Override
        MarshallableBitmap create(UUID bitmapId, Integer argb) {
            assert argb != null;
            Bitmap src;
            // For example, the first call finds mHueBitmap null and decodes, and a second call
            // with another color gets the same Bitmap back from the reference and skips decoding.
            if (mHueBitmap == null || (src = mHueBitmap.get()) == null) {
                src = BitmapFactory.decodeResource(mResources, mRes);
                mHueBitmap = new WeakReference<Bitmap>(src);
            }
            // The color is stored as the decimal string of the signed int, so opaque red
            // 0xFFFF0000 becomes "-65536".
            return new MarshallableBitmap(bitmapId, src, Collections.singletonMap("color", argb.toString()));
        }
    }

    /**
     * This method creates a new bitmap by adding a one pixel outline of the
     * given color to the given bitmap.
     * 
     * @param src The source bitmap.
     * @param argb The color of the added outline.
     * @return the new bitmap.
     */
    @SuppressWarnings("unused")
    private static Bitmap addOutline(Bitmap src, int argb) {
        // Copies into a mutable bitmap of the same config, so setPixel works and src is left
        // unchanged.
        Bitmap dest = src.copy(src.getConfig(), true);
        int width = dest.getWidth();
        int height = dest.getHeight();

        // Paints the top and bottom rows; on a 3x2 bitmap this sets (0..2,0) and (0..2,1), which
        // covers every pixel.
        for (int x = 0; x < width; x++) {
            dest.setPixel(x, 0, argb);
            dest.setPixel(x, height - 1, argb);
        }

        // Paints the left and right columns, so the corners are painted twice with the same color.
        for (int y = 0; y < height; y++) {
            dest.setPixel(0, y, argb);
            dest.setPixel(width - 1, y, argb);
        }

        return dest;
    }
}
