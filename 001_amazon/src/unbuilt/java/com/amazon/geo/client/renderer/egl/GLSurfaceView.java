/*
 * SurfaceView that feeds its holder and window lifecycle into an EGLEnginePolaris it creates for
 * itself. Holder callbacks go first to the engine and then to an optional observer. Window attach
 * and detach drive the engine's onAttach and onDetach, and the first draw after each surface
 * creation logs a launch event.
 */
package com.amazon.geo.client.renderer.egl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.amazon.geo.client.maps.log.KPILogger;

import java.lang.ref.WeakReference;

/**
 * View implementing {@link EGLView} for a generic {@link SurfaceView}.
 * 
 */
public class GLSurfaceView extends SurfaceView implements EGLView, SurfaceHolder.Callback {
    static final String TAG = "GLSurfaceView";

    public GLSurfaceView(Context context) {
        super(context);
        // Field initializers have already run after super(), so the engine exists before this
        // callback is registered.
        init();
    }

    public GLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Declared before mEGLEngine, so the engine is built with an initialized weak reference.
     */
    private final WeakReference<EGLView> mThisWeakRef = new WeakReference<EGLView>(this);
    private final EGLEngineLifecycle mEGLEngine = new EGLEnginePolaris(mThisWeakRef);

    private SurfaceHolder.Callback mSurfaceHolderObserver;

    private boolean mHasDrawnAfterSurfaceCreate;

    public void setSurfaceHolderObserver(SurfaceHolder.Callback callback) {
        mSurfaceHolderObserver = callback;
    }

    private void init() {
        getHolder().addCallback(this);
    }

    @Override
    public EGLEngine getEGL() {
        return mEGLEngine;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Object getNativeWindow() {
        // The holder serves as the native window.
        return getHolder();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reset so the next dispatchDraw logs the displayed event again for this surface.
        mHasDrawnAfterSurfaceCreate = false;
        mEGLEngine.surfaceCreated();
        if (mSurfaceHolderObserver != null) {
            mSurfaceHolderObserver.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mEGLEngine.surfaceDestroyed();
        if (mSurfaceHolderObserver != null) {
            mSurfaceHolderObserver.surfaceDestroyed(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        mEGLEngine.surfaceChanged(w, h);
        if (mSurfaceHolderObserver != null) {
            mSurfaceHolderObserver.surfaceChanged(holder, format, w, h);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Logs once per surface creation: first the displayed event, then the end of the current
        // KPI section.
        if (!mHasDrawnAfterSurfaceCreate) {
            mHasDrawnAfterSurfaceCreate = true;
            KPILogger.logEvent("LAUNCH_ON_MAP_DISPLAYED");
            KPILogger.endSection();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mEGLEngine.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The engine detaches, which may stop the render thread and wait for it, before the view's
        // own detach runs.
        mEGLEngine.onDetach();
        super.onDetachedFromWindow();
    }
}
