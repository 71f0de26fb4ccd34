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
import java.util.Collections;
import java.util.UUID;

/**
 * Wrapper functor class for various different ways of creating bitmaps.
 * 
 * @param <T> the source object type for the functor.
 */
abstract class BitmapFunctor<T> {
    private static final String TAG = MapsLog.getTag(BitmapFunctor.class);

    /**
     * @return Wrapper functor subclass which creates a new bitmaps from a given path.
     */
    static BitmapFunctor<String> fromPath() {
        return new FromPathFunctor();
    }

    /**
     * @param context the context of the new functor.
     * @return Wrapper functor subclass which creates a new bitmaps from a file on the internal
     *         storage.
     */
    static BitmapFunctor<String> fromFile(final Context context) {
        return new FromFileFunctor(context);
    }

    /**
     * @param assets the assets which should be used to open assets on.
     * @return Wrapper functor subclass which creates a new bitmaps from assets.
     */
    static BitmapFunctor<String> fromAsset(final AssetManager assets) {
        return new FromAssetFunctor(assets);
    }

    /**
     * @param resources the resources which should be used to resolve resource ID's on.
     * @return Wrapper functor subclass which creates a new bitmaps from resources.
     */
    static BitmapFunctor<Integer> fromResources(final Resources resources) {
        return new FromResourcesFunctor(resources);
    }
    
    /**
     * @return Wrapper functor subclass which creates a new bitmaps from an existing ones.
     */
    static BitmapFunctor<Bitmap> fromBitmap() {
    	return new FromBitmapFunctor();
    }
    
    /**
     * @param resources the resources to use.
     * @param res the resource ID to decode from the resources instance.
     * @return Wrapper functor subclass which creates a new bitmaps from a Resource.
     */
    static BitmapFunctor<Object> fromStaticResource(final Resources resources, int res) {
        return new FromStaticResourceFunctor(resources, res);
    }

    /**
     * @param resources the resources to use.
     * @param res the resource ID to decode from the resources instance.
     * @return Wrapper functor subclass which creates a new bitmaps from a Resource, tagged with
     *         the source color.
     */
    static BitmapFunctor<Integer> fromHue(final Resources resources, int res) {
        return new FromHueFunctor(resources, res);
    }

    /**
     * Created a new bitmap for a given source object.
     * 
     * @param id the ID of the new bitmap.
     * @param src the source for the bitmap.
     * @return the new bitmap, never <code>null</code>.
     */
    abstract MarshallableBitmap create(final UUID id, final T src);

    private static class FromPathFunctor extends BitmapFunctor<String> {
        @Override
        MarshallableBitmap create(final UUID id, final String path) {
            assert path != null;
            // Decoding fails with null for a missing or undecodable file, and that case is
            // reported as a NullPointerException.
            final Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                // TODO: Proper exception
                throw new NullPointerException();
            }
            // The file is decoded a second time here, so the returned bitmap is a separate
            // instance from the one null-checked above.
            return new MarshallableBitmap(id, BitmapFactory.decodeFile(path));
        }
    }

    private static class FromFileFunctor extends BitmapFunctor<String> {
        private final Context mContext;

        FromFileFunctor(final Context context) {
            // Only the application context is kept, so the functor does not hold a shorter-lived
            // context alive.
            mContext = context.getApplicationContext();
        }

        @Override
        MarshallableBitmap create(final UUID id, final String filename) {
            assert filename != null;
            Bitmap bitmap = null;
            try {
                final FileInputStream in = mContext.openFileInput(filename);
                bitmap = BitmapFactory.decodeStream(in);
                // The stream is not closed if decodeStream throws; it is closed only on the normal
                // path.
                IOUtils.closeNoThrow(in);
            } catch (FileNotFoundException e) {
                // TODO: Proper exception
                /* Does not matter, will throw an exception afterwards. */
            }
            if (bitmap == null) {
                // TODO: Proper exception
                throw new NullPointerException();
            }
            return new MarshallableBitmap(id, bitmap);
        }
    }

    private static class FromAssetFunctor extends BitmapFunctor<String> {

        private final AssetManager mAssets;

        FromAssetFunctor(final AssetManager assets) {
            mAssets = assets;
        }

        @Override
        MarshallableBitmap create(final UUID id, final String assetName) {
            assert assetName != null;
            Bitmap bitmap = null;
            try {
                final InputStream in = mAssets.open(assetName);
                bitmap = BitmapFactory.decodeStream(in);
                IOUtils.closeNoThrow(in);
            } catch (IOException e) {
                // An IOException is only logged, and the null check below then throws.
                MapsLog.error(TAG, "Error while decoding bitmap from asset", e);
            }
            if (bitmap == null) {
                // TODO: Proper exception
                throw new NullPointerException();
            }
            return new MarshallableBitmap(id, bitmap);
        }
    }

    private static class FromResourcesFunctor extends BitmapFunctor<Integer> {

        private final Resources mResources;

        FromResourcesFunctor(final Resources resources) {
            mResources = resources;
        }

        @Override
        MarshallableBitmap create(final UUID id, final Integer res) {
            assert res != null;
            final Bitmap bitmap = BitmapFactory.decodeResource(mResources, res);
            if (bitmap == null) {
                // TODO: Proper exception
                throw new NullPointerException();
            }
            return new MarshallableBitmap(id, bitmap);
        }

    }

    private static class FromBitmapFunctor extends BitmapFunctor<Bitmap> {

        FromBitmapFunctor() {}

        @Override
        MarshallableBitmap create(final UUID id, final Bitmap src) {
            // The source bitmap is wrapped as is, not copied, so later changes to it show through
            // the cached entry.
            assert src != null;
            return new MarshallableBitmap(id, src);
        }
    }

    private static class FromStaticResourceFunctor extends BitmapFunctor<Object> {
        private final Resources mResources;
        private final int mRes;

        FromStaticResourceFunctor(final Resources resources, int res) {
            mResources = resources;
            mRes = res;
        }

        @Override
        MarshallableBitmap create(final UUID id, final Object o) {
            // The source object must be null, since every bitmap comes from the fixed resource ID.
            // For example, this functor suits a cache created with null keys allowed.
            assert o == null : "Object o is not null. It's hashCode is " + o.hashCode();
            return new MarshallableBitmap(id, BitmapFactory.decodeResource(mResources, mRes));
        }
    }

    /**
     * Functor which decodes a fixed resource and tags the bitmap with the source color.
     */
    private static class FromHueFunctor extends BitmapFunctor<Integer> {

        private final Resources mResources;
        private final int mRes;

        FromHueFunctor(final Resources resources, int res) {
            mResources = resources;
            mRes = res;
        }

        @Override
        MarshallableBitmap create(final UUID id, final Integer argb) {
            assert argb != null;
            // Every hue shares the same decoded image and differs only in the "color" tag. For
            // example, argb 0xFFFF0000 gives the tag value "-65536".
            return new MarshallableBitmap(id, BitmapFactory
                    .decodeResource(mResources, mRes), Collections.singletonMap("color", argb
                    .toString()));
        }
    }

    /**
     * The outline is drawn on a mutable copy, so the input bitmap is left unchanged. A width or
     * height of 0 gives an index of -1.
     */
    private static Bitmap addOutline(Bitmap aBitmap, int aColor) {

        Bitmap bitmap = aBitmap.copy(aBitmap.getConfig(), true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        for (int i = 0; i < width; i++) {
            bitmap.setPixel(i, 0, aColor);
            bitmap.setPixel(i, height - 1, aColor);
        }

        for (int i = 0; i < height; i++) {
            bitmap.setPixel(0, i, aColor);
            bitmap.setPixel(width - 1, i, aColor);
        }
        return bitmap;
    }
}
