/*
 * Shows the map camera's roll by turning the image's drawable level, and fades the button away
 * while the map is north up (roll zero). attachMap seeds the roll and registers a listener; each
 * roll change is stored and the listener posts itself to the map's handler, where it makes the
 * view visible again and calls updateAlpha to start a fade in or a delayed fade out. mFadeState
 * records which fade is running, so repeated updates don't restart it. With touch exploration on,
 * the button stays fully opaque.
 */
package com.amazon.geo.client.maps.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.amazon.client.framework.acf.HandlerComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.accessibility.Accessibility;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraMovementListener;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.motion.Glide;

public class AndroidCompassButton extends ImageView
{
    /**
     * A fade out waits this long after the roll reaches zero, then runs for FADE_OUT_MILLIS.
     */
    private static final long FADE_OUT_DELAY_MILLIS = 1000;
    private static final long FADE_OUT_MILLIS = 200;
    private static final long FADE_IN_MILLIS = 200;

    private static final int STATE_FADE_IDLE = 0;
    private static final int STATE_FADE_IN = 1;
    private static final int STATE_FADE_OUT = 2;

    private final RotationListener mRotationListener = new RotationListener();

    private MapControlPolaris.MCPKnobConfig mKnobConfig;

    private HandlerComponent mHandler;
    private MapCameraInterface mCamera;
    /**
     * Written by onCameraMoved and read in onDraw and updateAlpha after the handler post, hence
     * volatile.
     */
    private volatile double mRoll;


    /**
     * One of the STATE_FADE_* values, set when a fade starts and reset to idle by its end action.
     */
    private int mFadeState;

    public AndroidCompassButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AndroidCompassButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setKnobConfig(MapControlPolaris.MCPKnobConfig config) {
        mKnobConfig = config;
    }
    /**
     * Must be called on the UI thread.
     *
     * @param mapControl
     */
    @ThreadRestricted("UI")
    public void attachMap(final MapControl mapControl)
    {
        // The handler is set before the listener is registered, so the first onCameraMoved already
        // has somewhere to post its update.
        mHandler = HandlerComponent.from(mapControl.getContext());
        mCamera = mapControl.getCamera();
        mCamera.addMovementListener(mRotationListener);
        // Seeds the roll so the first draw and alpha match the camera before any movement.
        mRoll = mCamera.getRoll();
        updateAlpha();
    }

    /**
     * Clearing mHandler means a listener callback already in progress posts nothing after detach.
     */
    public void detachMap()
    {
        if (mCamera != null)
        {
            mCamera.removeMovementListener(mRotationListener);
            mCamera = null;
        }
        mHandler = null;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Maps radians to 0..10000 per full turn: a roll of π/2 gives 2500, and -π/2 gives -2500,
        // which becomes 7500 on the next line.
        int level = (int) Math.round(mRoll * 10000 / (2 * Math.PI));
        getDrawable().setLevel(level < 0 ? level + 10000 : level);
        super.onDraw(canvas);
    }

    private void updateAlpha()
    {
        boolean visible = mRoll != 0;

        // If touch exploration is enabled the compass button
        // just stays on all the time.
        if (Accessibility.isTouchExplorationEnabled(getContext()))
        {
            // Snapping to full alpha here and returning skips the fades below, so the button
            // stays shown.
            animate().cancel();
            setAlpha(1.0f);
            setFadeState(STATE_FADE_IDLE);
            invalidate();
            return;
        }

        // The state check stops a second fade-in from restarting while one is running; the alpha
        // check skips animating when it is already opaque, unless a fade-out is pending.
        if (visible && mFadeState != STATE_FADE_IN
                && (mFadeState == STATE_FADE_OUT || getAlpha() != 1.0f))
        {
            // setStartDelay(0) matters because the view's animator keeps the delay set by an
            // earlier fade out. Starting this animation replaces a pending fade out of the same
            // property.
            animate().alpha(1.0f).withLayer().withEndAction(new Runnable() {
                @Override
                public void run()
                {
                    setFadeState(STATE_FADE_IDLE);
                }
            }).setStartDelay(0).setDuration(FADE_IN_MILLIS).start();
            setFadeState(STATE_FADE_IN);
        }
        else if (!visible && mFadeState != STATE_FADE_OUT && getAlpha() != 0.0f)
        {
            // Waits 1000 ms, then fades over 200 ms; the end action hides the view so touches stop
            // while it is transparent.
            animate().alpha(0.0f).withLayer().withEndAction(new Runnable() {
                @Override
                public void run()
                {
                    if (getVisibility() == View.VISIBLE)
                    {
                        setVisibility(View.INVISIBLE);
                    }
                    setFadeState(STATE_FADE_IDLE);
                }
            }).setStartDelay(FADE_OUT_DELAY_MILLIS).setDuration(FADE_OUT_MILLIS).start();
            setFadeState(STATE_FADE_OUT);
        }
        invalidate();
    }

    private void setFadeState(int state)
    {
        mFadeState = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At zero roll the touch is announced as already north up and not consumed, so no click is
        // performed.
        if (mCamera != null && mCamera.getRoll() == 0) {
            // Announce that the map is already north up
            if (mKnobConfig != null) {
                Accessibility.announceForAccessibility(this,
                        getResources().getString(mKnobConfig.compassAccessibilityAnnouncementNorthUp));
            }
            return false;
        } 
        // Announce the compass action
        if (mKnobConfig != null) {
            Accessibility.announceForAccessibility(this, getResources().getString(mKnobConfig.compassAccessibilityAnnouncement));
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        // Redraws on becoming visible so the drawable level matches the latest roll.
        if (this == changedView && visibility == View.VISIBLE && mRoll != 0)
        {
            invalidate();
        }
    }

    /**
     * A single instance serves as both camera listener and the Runnable it posts, so each post
     * reuses this object.
     */
    private class RotationListener implements MapCameraMovementListener, Runnable
    {

        @Override
        public void onCameraMoved(MapCameraInterface camera, Vector3d cameraLookAt, boolean isAutomated)
        {
            double roll = camera.getRoll();
            // Posts only when the roll actually changes, which skips UI work for moves that don't
            // rotate the map.
            if (roll != mRoll)
            {
                mRoll = roll;
                HandlerComponent handler = mHandler;
                if (handler != null)
                {
                    handler.post(this);
                }
            }
        }

        @Override
        public void onCameraGlideStarted(MapCameraInterface camera, Glide glide)
        {
        }

        @Override
        public void run()
        {
            // Runs on the handler's thread; it brings back a view that an earlier fade out made
            // invisible, because updateAlpha is only called while the view is visible.
            if (mRoll != 0 && getVisibility() == View.INVISIBLE)
            {
                setVisibility(View.VISIBLE);
            }
            if (getVisibility() == View.VISIBLE)
            {
                updateAlpha();
            }
        }
    }
}
