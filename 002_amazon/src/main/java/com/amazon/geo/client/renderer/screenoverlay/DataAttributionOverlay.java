/*
 * Renders the attribution text into a bitmap sized for the screen density and shows it as an image
 * overlay. Text, paint, measured bounds and image size are computed once per density and cached in
 * a static table shared by all instances. Callers pass getSize(context) to the constructor, and
 * getImageRGBA8888 draws with the same cached config, so both agree on dimensions.
 */
package com.amazon.geo.client.renderer.screenoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.api.prvt.R;
import com.amazon.geo.client.renderer.math.Maths;

import java.util.Calendar;

@ThreadSafe
public class DataAttributionOverlay extends ImageOverlay {
	public static final String RESOURCE_NAME = "data_attribution";

	private static final String PROVIDER = "HERE";
	/**
	 * Filled lazily by getConfig, one entry per densityDpi; entries are never replaced or removed.
	 */
	private static final SparseArray<DataAttributionConfig> DENSITY_CONFIGS = new SparseArray<DataAttributionConfig>();

	/**
	 * The size array must follow getSize's order: image width and height, then content width and
	 * height.
	 */
	public DataAttributionOverlay(ScreenOverlayLayer screenOverlayLayer,
            int offsetX, int offsetY, int[] size, int alignment) {
        super(screenOverlayLayer, RESOURCE_NAME, size[0], size[1], size[2], size[3], alignment);

        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

	//This function returns {imageWidth, imageHeight, contentWidth, contentHeight}
	public static int[] getSize(Context context) {
		DataAttributionConfig config = getConfig(context);
		int[] retArr = {config.imageWidth, config.imageHeight, config.contentWidth, config.contentHeight};
		return retArr;
	}

	public static int getContentHeight(Context context){
		return getConfig(context).contentHeight;
	}

	private static DataAttributionConfig getConfig(Context context) {
	    // densityDpi is the only cache key, so the year in the text is fixed by the first call for
	    // each density.
	    final int density = context.getResources().getDisplayMetrics().densityDpi;
	    DataAttributionConfig config = DENSITY_CONFIGS.get(density);
	    if (config != null)
	        return config;

	    config = new DataAttributionConfig();
	    config.text = String.format(context.getString(R.string.data_attribution),
	            Calendar.getInstance().get(Calendar.YEAR), PROVIDER);

	    // Attributes are read by index into the DataAttribution styleable, falling back to 12 px,
	    // black and bold italic; recycle in finally releases the array even if a getter throws.
	    TypedArray a = context.obtainStyledAttributes(R.style.Text_DataAttribution,
	            R.styleable.DataAttribution);
	    try {
	        config.textPaint = new Paint();
	        config.textPaint.setTextSize(a.getDimension(0, 12));
	        config.textPaint.setColor(a.getColor(2, Color.BLACK));
	        config.textPaint.setTypeface(Typeface.defaultFromStyle(
	                a.getInt(1, Typeface.BOLD_ITALIC)));
	        config.textPaint.setSubpixelText(true); //TODO check if we need it
	        config.textPaint.setAntiAlias(true);
	    } finally {
	        a.recycle();
	    }

	    final Rect bounds = new Rect();
	    config.textPaint.getTextBounds(
	            config.text, 0, config.text.length(), bounds);

	    config.contentWidth = bounds.width();
	    config.contentHeight = bounds.height();

	    // Low to high densities pad the bitmap up to power-of-two sides, leaving the area beyond
	    // the content transparent; every other density, including XHIGH via the default branch,
	    // uses the exact text bounds.
	    switch (density) {
	    case DisplayMetrics.DENSITY_LOW:
	    case DisplayMetrics.DENSITY_MEDIUM:
	    case DisplayMetrics.DENSITY_HIGH:
	        // Round the image up to power-of-two dimensions.
	        config.imageWidth = Maths.nextPowerOf2(config.contentWidth);
	        config.imageHeight = Maths.nextPowerOf2(config.contentHeight);
	        break;
	    default:
	        // Fall thru
	    case DisplayMetrics.DENSITY_XXHIGH:
	    case DisplayMetrics.DENSITY_XXXHIGH:
	        config.imageWidth = config.contentWidth;
	        config.imageHeight = config.contentHeight;
	        break;
	    }

	    // Text bounds are relative to the baseline origin, so top is usually negative; drawing at
	    // (-left, -top) puts the glyph box at the bitmap's top-left corner. For bounds left 1 and
	    // top -11, the text is drawn at (-1, 11).
	    config.x = -bounds.left;
	    config.y = -bounds.top;

	    DENSITY_CONFIGS.put(density, config);
	    return config;
	}

    public static Bitmap getImageRGBA8888(Context context) {
        final DataAttributionConfig config = getConfig(context);

        // A new bitmap is created on every call, even when the config is already cached.
        final Bitmap bitmap = Bitmap.createBitmap(config.imageWidth, config.imageHeight,
                Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        canvas.drawText(config.text, config.x, config.y, config.textPaint);

        return bitmap;
	}

	private static final class DataAttributionConfig {
		int imageWidth;
		int imageHeight;
		int contentWidth;
		int contentHeight;
		String text;
		Paint textPaint;
		int x;
		int y;
	}
}
