package com.amazon.now.shopbyaisle;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fades the toolbar's background between its opaque and transparent colours. The toolbar starts
 * transparent.
 */
public class ToolbarAnimationHelper {

    private static final long DURATION_MS = 200;

    private final View mToolbar;

    private final int mOpaqueColor;

    private final int mTransparentColor;

    public ToolbarAnimationHelper(View toolbar, int opaqueColor, int transparentColor, boolean allCategories) {
        mToolbar = toolbar;
        mOpaqueColor = opaqueColor;
        mTransparentColor = transparentColor;
        toolbar.setBackgroundColor(transparentColor);
    }

    public void animate(boolean toTransparent) {
        ValueAnimator animator = toTransparent
                ? ValueAnimator.ofObject(new ArgbEvaluator(), mOpaqueColor, mTransparentColor)
                : ValueAnimator.ofObject(new ArgbEvaluator(), mTransparentColor, mOpaqueColor);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mToolbar.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
