package com.amazon.geo.client.renderer.touch;

import static org.junit.Assert.assertEquals;

import com.amazon.geo.client.renderer.MapCameraInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/**
 * Runs the gesture classifier against a stub camera, with no map view behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /** Two fingers at (x0, y0) and (x1, y1), each moving five times by its step; the motion concluded. */
    private static Gesture.MotionType motion(double x0, double y0, double x1, double y1, double dx0, double dy0,
            double dx1, double dy1) {
        // a camera on a 320 x 470 map
        final MapCameraInterface camera = (MapCameraInterface) Proxy.newProxyInstance(
                MapCameraInterface.class.getClassLoader(), new Class<?>[] {MapCameraInterface.class},
                (proxy, method, args) -> method.getName().equals("getMapWidth") ? 320f : 470f);
        final Gesture gesture = new Gesture(camera);
        final Touch first = new Touch();
        final Touch second = new Touch();
        first.addPosition(x0, y0, 0);
        second.addPosition(x1, y1, 0);
        // Both touches are registered before either moves, so every step is seen as a two-finger
        // motion.
        gesture.onTouchAdded(0, first);
        gesture.onTouchAdded(1, second);
        Gesture.MotionType motion = Gesture.MotionType.None;
        for (int i = 1; i <= 5; i++) {
            // Each step is 16 ms after the last, about one frame at 60 fps.
            first.addPosition(x0 + dx0 * i, y0 + dy0 * i, 16L * i);
            second.addPosition(x1 + dx1 * i, y1 + dy1 * i, 16L * i);
            // The motion is reclassified after every step, and only the last verdict is returned.
            motion = gesture.motionTypeOfTouches_concluded();
        }
        return motion;
    }

    /**
     * Two fingers moving together up or down the screen tilt; moving apart or together along the
     * line between them zoom; moving opposite ways across it roll; still fingers make no motion.
     */
    @Test
    public void twoFingerMotionsAreTiltZoomOrRoll() {
        // Both fingers move 10 px down per step.
        assertEquals(Gesture.MotionType.Tilt, motion(100, 200, 200, 200, 0, 10, 0, 10));
        // Fingers on a horizontal line move 10 px apart per step, each along that line.
        assertEquals(Gesture.MotionType.Zoom, motion(100, 200, 200, 200, -10, 0, 10, 0));
        // A diagonal pinch: the fingers close along the line between them, so the motion is a
        // zoom.
        assertEquals(Gesture.MotionType.Zoom, motion(100, 100, 200, 200, 10, 10, -10, -10));
        // Fingers on a vertical line move opposite ways across it.
        assertEquals(Gesture.MotionType.Roll, motion(150, 100, 150, 300, 10, 0, -10, 0));
        assertEquals(Gesture.MotionType.None, motion(100, 200, 200, 200, 0, 0, 0, 0));
    }
}
