package com.amazon.geo.client.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.geo.client.renderer.bootstrap.MapDescriptor;
import com.amazon.geo.client.renderer.math.BoundingBox;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.motion.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera's zoom level and height conversions, and the matrices computeView gives projection
 * and picking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapCameraTest.DepthLevels.class)
public class MapCameraTest {

    /**
     * The camera sits at the middle of a world 4e7 wide, 10000 up.
     */
    private static final double X = 2.0e7;
    private static final double Y = 2.0e7;
    private static final double Z = 10000;

    /**
     * The engine's depth levels: each halves the height of the one above (its other natives do
     * nothing here).
     */
    @Implements(NativeCamera.class)
    public static class DepthLevels {
        /**
         * Level n tops out at 4e7 / 2^n, e.g. level 3 at 5e6.
         */
        static final float TOP_OF_LEVEL_0 = 4.0e7f;

        @Implementation
        protected static float getTopOfDepthLevel(int level) {
            return TOP_OF_LEVEL_0 / (1 << level);
        }
    }

    private MapCamera camera;

    @Before
    public void setUp() {
        NativeSystemBridgeConfig config = new NativeSystemBridgeConfig(RuntimeEnvironment.getApplication());
        config.cameraNcpFlexRatio = 0.01f;
        config.cameraMinFcp = 1;
        config.cameraFcpInterpolateLowPitch = 10;
        config.cameraFcpInterpolateHighPitch = 10;
        config.touch_zoom_multiplier = 1;
        // Runnable::run runs posted work inline, so movement listeners fire before
        // zoomWithMagnitude returns.
        camera = new MapCamera(RuntimeEnvironment.getApplication().getResources(), Runnable::run, null, config);
        // World size and maximum height equal the top of level 0, 4e7.
        camera.setMap(new MapDescriptor.Builder().worldSize(4.0e7f).maxCameraHeight(4.0e7f).build());
        // The centre of an 800 x 600 viewport is (400, 300).
        camera.setMapViewportBounds(800, 600);
        camera.setPosition(X, Y, Z);
    }

    @Test
    public void zoomLevelsHalveTheHeightAndConvertBack() {
        assertEquals(DepthLevels.TOP_OF_LEVEL_0, MapCameraUtils.convertZoomLevelToZ(0), 1e-3);
        assertEquals(DepthLevels.TOP_OF_LEVEL_0 / 8, MapCameraUtils.convertZoomLevelToZ(3), 1e-3);
        // A fractional level converts back unchanged: 12.5 gives z = 4e7 / 2^12.5, about 6905.
        assertEquals(12.5f, MapCameraUtils.convertZToZoomLevel(MapCameraUtils.convertZoomLevelToZ(12.5f)), 1e-4);
    }

    @Test
    public void matricesFollowPositionRollAndPitch() {
        // Matrices are rebuilt only by computeView, so it follows every position, roll or pitch
        // change.
        camera.computeView();
        float[] screen = new float[3];
        // Straight down, north up: the point below is the centre and north is higher on screen.
        camera.convertWorldToScreen(X, Y, 0, screen);
        assertEquals(400, screen[0], 1e-2);
        assertEquals(300, screen[1], 1e-2);
        // Depth lies between the near plane (0) and far plane (1).
        assertTrue(screen[2] > 0 && screen[2] < 1);
        camera.convertWorldToScreen(X, Y + 1000, 0, screen);
        assertEquals(400, screen[0], 1e-2);
        // Screen y grows downward, so north has a smaller y.
        assertTrue(screen[1] < 300);

        // The visible ground is centred on the camera, in the viewport's shape, and no larger
        // than the flat extent at this height (corners past the far plane are drawn in).
        double[] extent = new double[2];
        camera.getRigidWorldExtentsWithZ(Z, extent);
        BoundingBox bounds = camera.getViewportBounds();
        assertEquals(X, bounds.getX(), 1e-3);
        assertEquals(Y, bounds.getY(), 1e-3);
        assertEquals(800.0 / 600.0, bounds.getWidth() / bounds.getHeight(), 1e-6);
        assertTrue(bounds.getWidth() > 0 && bounds.getWidth() <= extent[0] + 1e-3);

        // A quarter roll (bearing 270) puts west at the top.
        camera.setRoll(Math.PI / 2);
        camera.computeView();
        camera.convertWorldToScreen(X - 1000, Y, 0, screen);
        assertEquals(400, screen[0], 1e-2);
        assertTrue(screen[1] < 300);

        // Pitched, the centre of the screen looks north at the ground z * tan(pitch) ahead.
        camera.setRoll(0);
        camera.setPitch(0.5);
        camera.computeView();
        Vector3d centre = new Vector3d();
        camera.convertScreenToWorld(400, 300, 0, centre);
        assertEquals(X, centre.x, 1e-3);
        // tan(0.5) is about 0.546, so the centre ray meets the ground about 5463 north of the
        // camera.
        assertEquals(Y + Z * Math.tan(0.5), centre.y, 1e-3);
        camera.convertWorldToScreen(X, Y, 0, screen);
        // Pitched, the point below the camera falls below the screen centre.
        assertTrue(screen[1] > 300);
    }

    @Test
    public void zoomingReportsTheMoveAsTheCallerSays() {
        camera.computeView();
        final List<Boolean> moves = new ArrayList<Boolean>();
        camera.addMovementListener(new MapCameraMovementListener() {
            @Override
            public void onCameraMoved(MapCameraInterface moved, Vector3d focalPoint, boolean automated) {
                moves.add(automated);
            }

            @Override
            public void onCameraGlideStarted(MapCameraInterface moved, Glide startedGlide) {
            }
        });
        // The flag given here is what listeners receive as automated.
        camera.zoomWithMagnitude(0.1, true);
        // A positive magnitude lowers the camera.
        assertTrue(camera.getPosition().z < Z);
        assertEquals(Arrays.asList(true), moves);
    }
}
