package com.amazon.now.shopbyaisle;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.amazon.now.R;

/**
 * Fades the toolbar's background between its opaque and transparent colours. The toolbar starts
 * transparent. On the all categories page, whose logo is hidden while the toolbar is transparent,
 * the logo fades in and out with the background.
 */
public class ToolbarAnimationHelper {

    private static final long DURATION_MS = 200;

    private final View mToolbar;

    private final int mOpaqueColor;

    private final int mTransparentColor;

    private final View mLogo;

    public ToolbarAnimationHelper(View toolbar, int opaqueColor, int transparentColor, boolean allCategories) {
        mToolbar = toolbar;
        mOpaqueColor = opaqueColor;
        mTransparentColor = transparentColor;
        mLogo = allCategories ? toolbar.findViewById(R.id.toolbar_logo) : null;
        toolbar.setBackgroundColor(transparentColor);
    }

    public void animate(final boolean toTransparent) {
        ValueAnimator animator = toTransparent
                ? ValueAnimator.ofObject(new ArgbEvaluator(), mOpaqueColor, mTransparentColor)
                : ValueAnimator.ofObject(new ArgbEvaluator(), mTransparentColor, mOpaqueColor);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mToolbar.setBackgroundColor((Integer) animation.getAnimatedValue());
                if (mLogo != null) {
                    float fraction = animation.getAnimatedFraction();
                    mLogo.setAlpha(toTransparent ? 1 - fraction : fraction);
                }
            }
        });
        animator.start();
    }
}
