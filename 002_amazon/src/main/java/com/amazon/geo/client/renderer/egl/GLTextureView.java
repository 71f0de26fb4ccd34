/*
 * A TextureView that owns an EGL engine and translates SurfaceTexture callbacks into engine
 * lifecycle calls. Availability becomes surface-created plus a resize, a size change becomes a
 * resize, destruction tears the surface down, and window attach and detach drive the render
 * thread's lifecycle. The engine holds only a weak reference to this view. After each new surface,
 * the first frame update logs a launch KPI event once.
 */
package com.amazon.geo.client.renderer.egl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.amazon.geo.client.maps.log.KPILogger;

import java.lang.ref.WeakReference;

public class GLTextureView extends TextureView implements EGLView, TextureView.SurfaceTextureListener {

	static final String TAG = "GLTextureView";

	private final EGLEngineLifecycle mEGLEngine;
	private final WeakReference<EGLView> mThisWeakRef = new WeakReference<EGLView>(this);
	private boolean mHasDrawnAfterSurfaceChange = false;
	
	public GLTextureView(Context context) {
		super(context);
		mEGLEngine = new EGLEnginePolaris(mThisWeakRef);	
		init();
	}
	
	public GLTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mEGLEngine = new EGLEnginePolaris(mThisWeakRef);
		init();	
	}
	
	private void init() {
		setSurfaceTextureListener(this);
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
		return getSurfaceTexture();
	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureAvailable(android.graphics.SurfaceTexture, int, int)
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,  int height) {
		// Reset so that the next frame update logs the displayed event for this surface.
		mHasDrawnAfterSurfaceChange = false;
		mEGLEngine.surfaceCreated();
		// The initial size arrives together with availability, so the engine is resized at once
		// and then asked to draw a first frame.
		mEGLEngine.surfaceChanged(width, height);		
		mEGLEngine.requestRender();
	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureDestroyed(android.graphics.SurfaceTexture)
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		mEGLEngine.surfaceDestroyed();
		return true; // Return true to let the TextureView release the SurfaceTexture
	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureUpdated(android.graphics.SurfaceTexture)
	 */
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// Set on the first update after each available surface, so the KPI section is closed only
		// once per surface.
		if (!mHasDrawnAfterSurfaceChange) {
			mHasDrawnAfterSurfaceChange = true;
			KPILogger.logEvent("LAUNCH_ON_MAP_DISPLAYED");
			KPILogger.endSection();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.TextureView.SurfaceTextureListener#onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture, int, int)
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		mEGLEngine.surfaceChanged(width, height);
		// Redraw at the new size even when the render mode draws only on request.
		mEGLEngine.requestRender();
	}

	@Override
	protected void onAttachedToWindow() { 
        super.onAttachedToWindow();
        mEGLEngine.onAttach();
    }

	@Override
	protected void onDetachedFromWindow() {
		// The engine is detached before the superclass call, the reverse of the order used on
		// attach.
		mEGLEngine.onDetach();
		super.onDetachedFromWindow();
	}	
}
