/*
 * Reflects a LocatorState on an ImageView by adding custom drawable states, and animates the
 * WAITING state by sweeping the drawable level. setState stores the state and calls
 * refreshDrawableState, which leads to onCreateDrawableState merging that state's attribute array
 * into the view's states. Entering WAITING starts an AlphaAnimation that is never applied to the
 * view; onDraw samples it as a repeating 0-to-1 timer and keeps requesting frames until leaving
 * WAITING clears mAnimating. The state arrays are static, and the first instance built fills their
 * second slot from host application attributes. The current state is saved and restored through a
 * Bundle.
 */
package com.amazon.geo.client.maps.util.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.amazon.geo.client.maps.api.prvt.R;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.location.LocatorState;

import java.io.Serializable;

public class AndroidLocatorButton extends ImageView
{
    /** Log tag for LocatorButton. */
    private static final String TAG = MapsLog.getTag(AndroidLocatorButton.class);

    /** State Keys. */
    private static final String STATE_KEY_STATE = "LocatorButton_State";
    /**
     * Keys for the Bundle built in onSaveInstanceState, holding the superclass state and the
     * current LocatorState.
     */
    private static final String STATE_KEY_SUPER = "LocatorButton_Super";

    /** Time takes to spin once in milliseconds. */
    private static final long WAITING_SPIN_DURATION_MILLIS = 2000;

    /** Used to ensure the API states are only added once. */
    private static boolean API_STATES_ADDED = false;

    /**
     * Represents the different states the LocatorButton can be in.
     */
    private static int[] STATE_OFF = new int[] { R.attr.locator_button_off, 0};
    /**
     * Each array holds this library's attribute and a slot for the matching host attribute, which
     * stays 0 unless all four host attributes are found. Two entries each match the extra space
     * reserved in onCreateDrawableState.
     */
    private static int[] STATE_INACTIVE = new int[] { R.attr.locator_button_inactive, 0 };
    private static int[] STATE_WAITING = new int[] { R.attr.locator_button_waiting, 0 };
    private static int[] STATE_ACTIVE = new int[] { R.attr.locator_button_active, 0 };

    /** The current state of this LocatorButton. */
    private LocatorState mCurrentState;
    /**
     * True from entering WAITING until leaving it; onDraw samples the animation only while it is
     * set.
     */
    private boolean mAnimating;
    /**
     * Created on the first start and reset on later starts, so one animation object serves the
     * view.
     */
    private AlphaAnimation mAnimation;
    private Transformation mTransformation;

    public AndroidLocatorButton(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AndroidLocatorButton(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        // The view starts as OFF until setState is called.
        mCurrentState = LocatorState.OFF;

        if (!API_STATES_ADDED)
        {
            API_STATES_ADDED = true;

            final Context appContext = context.getApplicationContext();
            final Resources resources = appContext.getResources();
            final String packageName = appContext.getPackageName();

            // getIdentifier looks each name up in the application's package and returns 0 when it
            // is absent.
            final int offAttr = resources.getIdentifier("amzn_locatorOff", "attr", packageName);
            final int inactiveAttr = resources.getIdentifier("amzn_locatorInactive", "attr", packageName);
            final int waitingAttr = resources.getIdentifier("amzn_locatorWaiting", "attr", packageName);
            final int activeAttr = resources.getIdentifier("amzn_locatorActive", "attr", packageName);

            // All four must exist, or none is used, so the states stay consistent.
            if (offAttr != 0 && inactiveAttr != 0 && waitingAttr != 0 && activeAttr != 0)
            {
                STATE_OFF[1] = offAttr;
                STATE_INACTIVE[1] = inactiveAttr;
                STATE_WAITING[1] = waitingAttr;
                STATE_ACTIVE[1] = activeAttr;
            }
        }
    }

    /**
     * Sets the current state of the locator button.
     * 
     * @param state
     *            The new state of the locator button.
     */
    public void setState(final LocatorState state)
    {
        // The previous state is kept so that only leaving WAITING stops the animation; switching
        // between other states leaves it alone. Setting WAITING again restarts the sweep from 0.
        final LocatorState previousState = mCurrentState;
        // Set the state
        mCurrentState = state;

        // Update the drawable and initiate a redraw.
        refreshDrawableState();

        if (state == LocatorState.WAITING)
        {
            startAnimation();
        }
        else if (previousState == LocatorState.WAITING)
        {
            stopAnimation();
        }
    }

    /**
     * Gets the current state of the locator button.
     * 
     * @return The current state of the locator button.
     */
    public LocatorState getState()
    {
        return mCurrentState;
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace)
    {
        // Two extra slots leave room for the two entries of whichever state array is merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        // A null state draws as OFF.
        if (mCurrentState == null)
        {
            return mergeDrawableStates(drawableState, STATE_OFF);
        }
        else
        {
            switch (mCurrentState)
            {
                case OFF:
                    return mergeDrawableStates(drawableState, STATE_OFF);
                case INACTIVE:
                    return mergeDrawableStates(drawableState, STATE_INACTIVE);
                case WAITING:
                    return mergeDrawableStates(drawableState, STATE_WAITING);
                case ACTIVE:
                    return mergeDrawableStates(drawableState, STATE_ACTIVE);
                default:
                    // An unknown state only logs and falls through, so the base states are
                    // returned with nothing merged.
                    MapsLog.warn(TAG, "Unsupported LocatorState: " + mCurrentState.name());
                    break;
            }

            return drawableState;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        final long currentTime = getDrawingTime();

        if (mAnimating)
        {
            // With the linear interpolator, 500 ms into a 2000 ms cycle gives alpha 0.25 and level
            // 2500. The redraw request below keeps frames coming while mAnimating is true.
            mAnimation.getTransformation(currentTime, mTransformation);

            final float alphaPercentage = mTransformation.getAlpha();
            getDrawable().setLevel((int) (alphaPercentage * 10000.0f));

            // Redraw.
            postInvalidateOnAnimation();
        }

        super.onDraw(canvas);
    }

    private void startAnimation()
    {
        mAnimating = true;

        if (mAnimation == null)
        {
            mAnimation = new AlphaAnimation(0, 1);
            mAnimation.setDuration(WAITING_SPIN_DURATION_MILLIS);
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimation.setRepeatMode(Animation.RESTART);
            mAnimation.setInterpolator(new LinearInterpolator());
        }
        else
        {
            mAnimation.reset();
        }
        // The clock starts at the first getTransformation call in onDraw, not at this call.
        mAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);

        if (mTransformation == null)
        {
            mTransformation = new Transformation();
        }
        else
        {
            mTransformation.clear();
        }

        // Asks for a first draw so onDraw starts sampling.
        postInvalidate();
    }

    private void stopAnimation()
    {
        // The drawable keeps the level from the last sampled frame; it is not reset here.
        mAnimating = false;
        postInvalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        // Wraps the superclass state and the enum, which Bundle stores as Serializable.
        final Bundle bundle = new Bundle();

        bundle.putParcelable(STATE_KEY_SUPER, super.onSaveInstanceState());
        bundle.putSerializable(STATE_KEY_STATE, mCurrentState);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state)
    {
        // A state that is not a Bundle goes to the superclass unchanged.
        if (state != null && state instanceof Bundle)
        {
            final Bundle bundle = (Bundle) state;
            final Serializable currentStateSerializable = bundle.getSerializable(STATE_KEY_STATE);

            if (currentStateSerializable != null)
            {
                // Only the field is set; the drawable state is not refreshed here and the
                // animation is not restarted here.
                mCurrentState = (LocatorState) currentStateSerializable;
            }

            // The superclass gets its own state back, unwrapped from the Bundle.
            super.onRestoreInstanceState(bundle.getParcelable(STATE_KEY_SUPER));
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }
}
