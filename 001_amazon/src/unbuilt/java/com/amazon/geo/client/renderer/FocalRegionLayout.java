package com.amazon.geo.client.renderer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A wrapper layout that places its single child view inside the focal region.
 * This can be used so that content that needs to be centered is centered
 * relative to non-obstructed portions of the view.
 */
public class FocalRegionLayout extends FrameLayout implements
        FocalRegionController.FocalRegionChangeListener {
    private FocalRegionControllerImpl mController;
    private final Rect mFocalRegion = new Rect();

    private boolean mMeasured;

    public FocalRegionLayout(Context context) {
        super(context);
    }

    public FocalRegionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setController(FocalRegionControllerImpl controller) {
        if (mController != controller) {
            if (mController != null) {
                // Only BUTTON regions drive this layout.
                mController.removeFocalRegionChangeListener(FocalRegionController.Type.BUTTON, this);
            }

            mController = controller;

            if (controller != null) {
                controller.addFocalRegionChangeListener(FocalRegionController.Type.BUTTON, this);

                // If layout already happened, the size is pushed so regions are computed without
                // waiting for a measure.
                if (getWidth() != 0 && getHeight() != 0) {
                    controller.resize(getWidth(), getHeight());
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Explicitly set the measured dimensions.
        setMeasuredDimension(width, height);

        // Do not update the focal region if in an unbounded mode or if one
        // or both of the width/height dimensions are 0.
        if (! (widthMode == MeasureSpec.UNSPECIFIED
                || heightMode == MeasureSpec.UNSPECIFIED
                || width == 0
                || height == 0)) {
            // Reset so that a synchronous listener callback during resize can mark the child as
            // measured and avoid a second pass.
            mMeasured = false;

            if (mController != null) {
                mController.resize(width, height);
            } else {
                // Without a controller the child fills the whole view.
                mFocalRegion.set(0, 0, width, height);
            }

            // The controller's listener callback may already have measured the child.
            if (!mMeasured) {
                measureChild();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lay the child out within the current focal region.
        layoutChild();
    }

    @Override
    public void onFocalRegionChanged(FocalRegionController.Type type, Rect focalRegion) {
        // Copied because the controller reuses its rect.
        mFocalRegion.set(focalRegion);

        // Immediately perform measure and layout passes so that
        // the child is updated before returning.
        measureChild();
        layoutChild();
    }

    private void measureChild() {
        if (getChildCount() != 1) {
            throw new RuntimeException("FocalRegionLayout only supports having exactly one child");
        }

        View child = getChildAt(0);
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child
                .getLayoutParams();

        // Negative sizes are possible when margins exceed the region; MeasureSpec does not clamp
        // them.
        int widthSpec = MeasureSpec.makeMeasureSpec(
                mFocalRegion.width() - lp.leftMargin - lp.rightMargin,
                MeasureSpec.EXACTLY);

        int heightSpec = MeasureSpec.makeMeasureSpec(
                mFocalRegion.height() - lp.topMargin - lp.bottomMargin,
                MeasureSpec.EXACTLY);

        child.measure(widthSpec, heightSpec);
        mMeasured = true;
    }

    private void layoutChild() {
        if (getChildCount() != 1) {
            throw new RuntimeException("FocalRegionLayout only supports having exactly one child");
        }

        View child = getChildAt(0);
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child
            .getLayoutParams();
        // Margins inset the child within the region, not within the whole view.
        child.layout(mFocalRegion.left + lp.leftMargin,
                mFocalRegion.top + lp.topMargin,
                mFocalRegion.right - lp.rightMargin,
                mFocalRegion.bottom - lp.bottomMargin);
    }
}
