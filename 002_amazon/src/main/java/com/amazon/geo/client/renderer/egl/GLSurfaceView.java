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
 * SurfaceView host for the engine; forwards holder callbacks to it before any observer set through
 * setSurfaceHolderObserver.
 */
public class GLSurfaceView extends SurfaceView implements EGLView, SurfaceHolder.Callback {
	
	static final String TAG = "GLSurfaceView";
	
	private final EGLEngineLifecycle mEGLEngine;
	/**
	 * Passed to the engine as a weak reference so the engine and GL thread do not keep the view
	 * alive.
	 */
	private final WeakReference<EGLView> mThisWeakRef = new WeakReference<EGLView>(this);
	private boolean mHasDrawnAfterSurfaceCreate;

	private SurfaceHolder.Callback mSurfaceHolderObserver;
	
	/**
	 * Standard View constructor. In order to render something, you must call
	 * setRenderer on {@link #getEGL()} to register a renderer.
	 * 
	 * @param context
	 */
	public GLSurfaceView(Context context) {
		super(context);
		mEGLEngine = new EGLEnginePolaris(mThisWeakRef);
		init();
	}
	
	/**
	 * Standard View constructor. In order to render something, you must call
	 * setRenderer on {@link #getEGL()} to register a renderer.
	 * 
	 * @param context
	 */
	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mEGLEngine = new EGLEnginePolaris(mThisWeakRef);
		init();
	}

	/**
	 * Only one observer is kept; it is called after the engine for each holder event.
	 */
	public void setSurfaceHolderObserver(SurfaceHolder.Callback callback) {
		mSurfaceHolderObserver = callback;
	}
	
	private void init() {
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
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
		return getHolder();
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Cleared on every new surface, so the launch event below is logged once per surface.
		mHasDrawnAfterSurfaceCreate = false;
		mEGLEngine.surfaceCreated();	
		if (mSurfaceHolderObserver != null) {
			mSurfaceHolderObserver.surfaceCreated(holder);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mEGLEngine.surfaceDestroyed();
		if (mSurfaceHolderObserver != null) {
			mSurfaceHolderObserver.surfaceDestroyed(holder);
		}

	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		mEGLEngine.surfaceChanged(w, h);
		if (mSurfaceHolderObserver != null) {
			mSurfaceHolderObserver.surfaceChanged(holder, format, w, h);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Size also arrives through surfaceChanged, so the engine may receive the same size twice.
		mEGLEngine.surfaceChanged(w, h);
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		// The first draw after a surface is created marks the map as displayed and ends the KPI
		// section.
		if (!mHasDrawnAfterSurfaceCreate) {
			mHasDrawnAfterSurfaceCreate = true;
			KPILogger.logEvent("LAUNCH_ON_MAP_DISPLAYED");
			KPILogger.endSection();
		}
	}
	
	@Override
	protected void onAttachedToWindow() { 
        super.onAttachedToWindow();
        // Attach runs after super, so the engine restarts its thread only once the view is in the
        // window.
        mEGLEngine.onAttach();
    }
	
	@Override
    protected void onDetachedFromWindow() {
        // The engine detaches before super, so the GL thread stops while the view is still
        // attached.
        mEGLEngine.onDetach();
        super.onDetachedFromWindow();
    }	
	

}
