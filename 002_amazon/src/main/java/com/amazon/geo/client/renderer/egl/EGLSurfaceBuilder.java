package com.amazon.geo.client.renderer.egl;

import com.amazon.geo.client.maps.util.MapsLog;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * EGL display, context and window surface of one render thread. All calls come from that thread:
 * {@link #start()} makes the display and context, {@link #createSurface()} a surface for the
 * view's window and {@link #finish()} releases everything.
 */
class EGLSurfaceBuilder {

    private static final String TAG = MapsLog.getTag(EGLSurfaceBuilder.class);

    /**
     * Held weakly so the builder does not keep the view alive; every use reads it again and
     * handles null.
     */
    private WeakReference<EGLView> mEGLViewWeakRef;
    /**
     * Held weakly like the view; with the engine collected no config, context or surface can be
     * made, and teardown only drops handles.
     */
    private WeakReference<? extends EGLEngineConfig> mEGLEngineWeakRef;
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLSurface mEglSurface;
    private EGLContext mEglContext;
    /**
     * Null until start has chosen a config; createSurface uses it to tell whether start ran.
     */
    EGLConfig mEglConfig;

    EGLSurfaceBuilder(WeakReference<EGLView> eglView, WeakReference<? extends EGLEngineConfig> eglEngine) {
        setConfig(eglView, eglEngine);
    }

    /**
     * Points the next surface and context at another view and engine.
     */
    void setConfig(WeakReference<EGLView> eglView, WeakReference<? extends EGLEngineConfig> eglEngine) {
        mEGLViewWeakRef = eglView;
        mEGLEngineWeakRef = eglEngine;
    }

    /**
     * Initializes the display, chooses a config and creates the context.
     *
     * @throws RuntimeException if any step fails
     */
    void start() {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        // The array receives the EGL major and minor version, which are not used.
        if (!mEgl.eglInitialize(mEglDisplay, new int[2])) {
            throw new RuntimeException("eglInitialize failed");
        }
        final EGLEngineConfig engine = mEGLEngineWeakRef.get();
        // With the engine collected there is nothing to choose a config or context from, so the
        // check below throws.
        if (engine == null) {
            mEglConfig = null;
            mEglContext = null;
        } else {
            mEglConfig = engine.getEGLConfigChooser().chooseConfig(mEgl, mEglDisplay);
            mEglContext = engine.getEGLContextFactory().createContext(mEgl, mEglDisplay, mEglConfig);
        }
        // Factories may report failure as null or as EGL_NO_CONTEXT; the field is cleared so
        // finish skips destroyContext.
        if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
            mEglContext = null;
            throw new RuntimeException("createContext failed: 0x" + Integer.toHexString(mEgl.eglGetError()));
        }
        // A new context starts with no surface; createSurface makes one.
        mEglSurface = null;
    }

    /**
     * Replaces the window surface with a new one for the view and makes it current.
     *
     * @return false if the surface could not be created or made current
     */
    boolean createSurface() {
        // All three are set by a successful start.
        if (mEgl == null || mEglDisplay == null || mEglConfig == null) {
            throw new IllegalStateException("createSurface called before start");
        }
        // The old surface goes first, because a native window can back only one EGL surface at a
        // time.
        destroySurface();

        final EGLView view = mEGLViewWeakRef.get();
        final EGLEngineConfig engine = mEGLEngineWeakRef.get();
        // If the view or engine has been collected, this counts as a failed surface.
        if (view != null && engine != null) {
            mEglSurface = engine.getEGLWindowSurfaceFactory().createWindowSurface(mEgl, mEglDisplay, mEglConfig,
                    view.getNativeWindow());
        } else {
            mEglSurface = null;
        }
        // A factory may return null, as DefaultWindowSurfaceFactory does, or EGL_NO_SURFACE.
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            logEglErrorAsWarning(TAG, "createWindowSurface", mEgl.eglGetError());
            return false;
        }
        // On failure the surface stays in mEglSurface, so a later destroySurface still releases
        // it.
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            logEglErrorAsWarning(TAG, "eglMakeCurrent", mEgl.eglGetError());
            return false;
        }
        return true;
    }

    /**
     * @return the context's GL interface, wrapped by the engine's {@link GLWrapper} if it has one
     */
    GL createGL() {
        // Requires a context from a successful start; mEglContext is null otherwise.
        GL gl = mEglContext.getGL();
        final EGLEngineConfig engine = mEGLEngineWeakRef.get();
        if (engine != null && engine.getGLWrapper() != null) {
            gl = engine.getGLWrapper().wrap(gl);
        }
        return gl;
    }

    /**
     * Posts the back buffer.
     *
     * @return EGL_SUCCESS, or the EGL error (EGL_CONTEXT_LOST when the context must be re-created)
     */
    int swap() {
        // Needs a surface made current by createSurface.
        if (!mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
            return mEgl.eglGetError();
        }
        return EGL10.EGL_SUCCESS;
    }

    /**
     * Unbinds before destroying so the surface is not current when freed. Does nothing without a
     * surface, and can be called repeatedly.
     */
    void destroySurface() {
        if (mEglSurface != null && mEglSurface != EGL10.EGL_NO_SURFACE) {
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            final EGLEngineConfig engine = mEGLEngineWeakRef.get();
            // Without the engine the factory cannot be reached, so the handle is only dropped.
            if (engine != null) {
                engine.getEGLWindowSurfaceFactory().destroySurface(mEgl, mEglDisplay, mEglSurface);
            }
            mEglSurface = null;
        }
    }

    /**
     * Destroys the context and terminates the display. The surface must be destroyed first.
     */
    void finish() {
        // As with the surface, the context is destroyed only through the engine's factory;
        // otherwise it is just dropped.
        if (mEglContext != null) {
            final EGLEngineConfig engine = mEGLEngineWeakRef.get();
            if (engine != null) {
                engine.getEGLContextFactory().destroyContext(mEgl, mEglDisplay, mEglContext);
            }
            mEglContext = null;
        }
        if (mEglDisplay != null) {
            // Runs even when no context was made, since start initializes the display before
            // anything can fail.
            mEgl.eglTerminate(mEglDisplay);
            mEglDisplay = null;
        }
    }

    /**
     * EGL_CONTEXT_LOST is spelled out because it means the context must be re-created; other codes
     * are logged in hex.
     */
    static void logEglErrorAsWarning(String tag, String function, int error) {
        MapsLog.warn(tag, function + " failed: " + (error == EGL11.EGL_CONTEXT_LOST ? "EGL_CONTEXT_LOST"
                : "0x" + Integer.toHexString(error)));
    }
}
