package standin.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stands in for the EGL and GL driver behind the render thread's EGL helper. The platform's EGL
 * and GL classes are native and lie outside Robolectric's reach, so the helper's display, context
 * and window surface always succeed, and its GL interface accepts every call and draws nothing:
 * calls answer 0, false or nothing, and glGetString names a plain GLES 2.0 driver.
 */
@Implements(className = "com.amazon.geo.client.renderer.egl.EGLSurfaceBuilder")
public class ShadowEGLSurfaceBuilder {

    @Implementation
    protected void start() {
    }

    @Implementation
    protected boolean createSurface() {
        return true;
    }

    @Implementation
    protected GL createGL() {
        return (GL) Proxy.newProxyInstance(GL.class.getClassLoader(), new Class<?>[] {GL.class, GL10.class, GL11.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "";
                    }
                    final Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    return type == int.class ? (Object) 0 : null;
                });
    }

    @Implementation
    protected int swap() {
        return EGL10.EGL_SUCCESS;
    }

    @Implementation
    protected void destroySurface() {
    }

    @Implementation
    protected void finish() {
    }
}
