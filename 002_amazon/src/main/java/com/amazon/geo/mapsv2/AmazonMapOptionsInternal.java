package com.amazon.geo.mapsv2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * {@link AmazonMapOptions} with the options that only internal maps take: whether the map fills
 * the gaps in its coverage with replacement tiles.
 */
public final class AmazonMapOptionsInternal {
    /**
     * AmazonMapOptions is final, so these options wrap it. The given instance is shared, not
     * copied, so changes made through get() show in both.
     */
    private final AmazonMapOptions mOptions;
    /**
     * null until set by tileReplacer or a layout attribute.
     */
    private Boolean mTileReplacer;

    public AmazonMapOptionsInternal() {
        this(new AmazonMapOptions());
    }

    public AmazonMapOptionsInternal(final AmazonMapOptions options) {
        mOptions = options;
    }

    /**
     * Reads the options set as attributes of a map view in a layout.
     */
    public static AmazonMapOptionsInternal createFromAttributes(final Context context, final AttributeSet attrs) {
        final AmazonMapOptionsInternal options =
                new AmazonMapOptionsInternal(AmazonMapOptions.createFromAttributes(context, attrs));
        // A second TypedArray over the same attributes, because
        // AmazonMapOptions.createFromAttributes has already recycled its own.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AmazonMapOptions);
        try {
            options.mTileReplacer = AmazonMapOptions.getBoolean(a, R.styleable.AmazonMapOptions_tileReplacer);
        } finally {
            a.recycle();
        }
        return options;
    }

    /**
     * @return the public options
     */
    public AmazonMapOptions get() {
        return mOptions;
    }

    /**
     * @param tileReplacer true to fill the gaps in the map's coverage with replacement tiles
     */
    public AmazonMapOptionsInternal tileReplacer(final boolean tileReplacer) {
        mTileReplacer = tileReplacer;
        return this;
    }

    public Boolean getTileReplacer() {
        return mTileReplacer;
    }
}
