/*
 * Contract for a render thread driven by an engine and its view. Lifecycle, surface and attach
 * calls are marked for the UI thread. Render-mode, render, process and event requests are marked
 * callable from any thread. EGLEnginePolaris calls start on a thread it creates, or attachView
 * when it reuses one.
 */
package com.amazon.geo.client.renderer.egl;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;

import java.lang.ref.WeakReference;

public interface EGLThread {
    @ThreadRestricted("UI")
    void start();

    @ThreadRestricted("UI")
    void requestExitAndWait();

    @ThreadRestricted("UI")
    void onPause();

    @ThreadRestricted("UI")
    void onResume();

    @ThreadRestricted("UI")
    void surfaceCreated();

    @ThreadRestricted("UI")
    void surfaceDestroyed();

    @ThreadRestricted("UI")
    void surfaceChanged(int w, int h);

    @ThreadSafe
    void setRenderMode(int renderMode);

    @ThreadSafe
    int getRenderMode();

    @ThreadSafe
    void forceRender();
    
    @ThreadSafe
    void requestRender();

    @ThreadSafe
    void setTargetFrameMs(final float targetFrameMs);

    @ThreadSafe
    void requestProcess();

    @ThreadSafe
    void requestEvents();

    @ThreadRestricted("UI")
    void attachView(WeakReference<EGLView> viewWeakRef,
            WeakReference<? extends EGLEngineConfig> engineWeakRef);

    @ThreadRestricted("UI")
    void detachView(EGLEngineConfig engine);

}
