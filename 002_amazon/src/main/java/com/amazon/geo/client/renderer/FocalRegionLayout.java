/*
 * Hosts exactly one child and sizes and places it inside the controller's focal region. onMeasure
 * takes the full size it is given and passes it to the controller's resize, which may
 * synchronously call onFocalRegionChanged to measure and lay out the child; if that callback did
 * not run, the child is measured directly against the stored region. With no controller the whole
 * view is the region, and layout always places the child at the stored region inset by its
 * margins.
 */
package com.amazon.geo.client.renderer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout that arranges its children in a container that shrinks to fit the
 * FocalRegion of the map. Its size and margins are computed using the
 * {@link FocalRegionController}.
 */
public class FocalRegionLayout extends FrameLayout implements
        FocalRegionController.FocalRegionChangeListener {

    private FocalRegionControllerImpl mController;
    private final Rect mFocalRegion = new Rect();
    /**
     * Set by measureChild so onMeasure can tell whether the resize callback already measured the
     * child in this pass.
     */
    private boolean mMeasured;

    public FocalRegionLayout(Context context) {
        super(context);
    }

    public FocalRegionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* package */void setController(FocalRegionControllerImpl controller) {
        // Moves the listener registration to the new controller and, if this view already has a
        // size, resizes it at once so its region matches.
        if (mController != controller) {
            if (mController != null) {
                mController.removeFocalRegionChangeListener(this);
            }

            mController = controller;

            if (controller != null) {
                controller.addFocalRegionChangeListener(this);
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
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the spec sizes whatever their mode; this view always fills what it is offered.
        setMeasuredDimension(widthSize, heightSize);

        // If either width or height aren't set, then we can't calculate the
        // FocalRegion.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED
                || widthSize == 0 || heightSize == 0) {
            // Without a definite nonzero size no region can be computed, so the child is left
            // unmeasured in this pass.
            return;
        }

        // Cleared before resize because the controller may call onFocalRegionChanged
        // synchronously, which measures the child and sets it again.
        mMeasured = false;

        if (mController != null) {
            mController.resize(widthSize, heightSize);
        } else {
            mFocalRegion.set(0, 0, widthSize, heightSize);
        }

        if (!mMeasured) {
            measureChild();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Ignores the given bounds and places the child from the stored focal region.
        layoutChild();
    }

    @Override
    public void onFocalRegionChanged(Rect focalRegion) {
        // Copied because the controller passes its own Rect.
        mFocalRegion.set(focalRegion);
        measureChild();
        layoutChild();
    }

    private void measureChild() {
        if (getChildCount() != 1) {
            // Thrown for zero children as well as more than one, during measure or focal region
            // change.
            throw new RuntimeException("FocalRegionLayout only supports having exactly one child");
        }

        View child = getChildAt(0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // Child size is the region minus margins, e.g. a 400x700 region with 10 margins on each
        // side gives an exact 380x680.
        int widthSpec = MeasureSpec.makeMeasureSpec(mFocalRegion.width() - lp.leftMargin
                - lp.rightMargin, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(mFocalRegion.height() - lp.topMargin
                - lp.bottomMargin, MeasureSpec.EXACTLY);

        child.measure(widthSpec, heightSpec);
        mMeasured = true;
    }

    private void layoutChild() {
        if (getChildCount() != 1) {
            throw new RuntimeException("FocalRegionLayout only supports having exactly one child");
        }

        View child = getChildAt(0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // leave margins around the child
        child.layout(mFocalRegion.left + lp.leftMargin, mFocalRegion.top + lp.topMargin,
                mFocalRegion.right - lp.rightMargin, mFocalRegion.bottom - lp.bottomMargin);
    }
}
