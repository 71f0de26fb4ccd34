package com.amazon.geo.client.renderer.prefetch;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.amazon.geo.client.renderer.MapCameraConstants;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapControlPolaris;
import com.amazon.geo.client.renderer.math.BoundingBox;
import com.amazon.geo.client.renderer.math.Maths;
import com.amazon.geo.client.renderer.math.Matrix4d;
import com.amazon.geo.client.renderer.math.Projector;
import com.amazon.geo.client.renderer.math.Quaternion;
import com.amazon.geo.client.renderer.math.Vector3d;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This class implements a prefetch selector for tiles. It is responsible for two aspects: The
 * calculation of a viewport quad, that is eventually prefetched from an absolute position and
 * orientation and the interaction with the underlying prefetch logic.
 */
@ThreadSafe
public class MapPrefetcher {
  /**
   * Log tag used when writing the prefetch payload into the notification blob fails.
   */
  private static final String TAG = MapsLog.getTag(MapPrefetcher.class);

  /**
   * The default determines which maximum orientation will be used when calculating the prefetched
   * map area
   */
  private static final float kRotationEpsilon = 5.0f; // in degrees

  private final float camera_ncp_tilt_max_z;
  private final float camera_ncp_tilt;
  private final float camera_ncp_flex_min_z;
  private final float camera_ncp_flex_ratio;
  private final float camera_base_ncp;
  private final float camera_fcp_interpolate_low_pitch;
  private final float camera_fcp_interpolate_high_pitch;
  private final float camera_fcp_interpolate_factor;
  private final float camera_min_fcp;
  private final MapControlPolaris mapControl;

  /**
   * The prefetch priority given to all prefetch tiles/META areas given.
   */
  public enum PrefetchPriority {
    High,
    Medium,
    Low,
  }

  /**
   * Four corner points of an area to prefetch.
   */
  public static class RectArea {
    /**
     * Always holds exactly four corners; prefetchRectArea reads indices 0 to 3 without checking
     * the length.
     */
    public Vector3d bounds[];

    public RectArea() {
      bounds = new Vector3d[4];
      bounds[0] = new Vector3d();
      bounds[1] = new Vector3d();
      bounds[2] = new Vector3d();
      bounds[3] = new Vector3d();
    }
  }

  /**
   * Builder to construct view dependent camera parameters
   */
  public static class Builder {
    private float camera_ncp_tilt_max_z;
    private float camera_ncp_tilt;
    private float camera_ncp_flex_min_z;
    private float camera_ncp_flex_ratio;
    private float camera_base_ncp;
    private float camera_fcp_interpolate_low_pitch;
    private float camera_fcp_interpolate_high_pitch;
    private float camera_fcp_interpolate_factor;
    private float camera_min_fcp;
    private boolean downloadReportActive;
    private MapControlPolaris mapControl;

    /**
     * @param camera_ncp_tilt_max_z Below this camera height the tilt near clipping plane is used.
     * @return this builder object to support chaining
     */
    public Builder camera_ncp_tilt_max_z(float camera_ncp_tilt_max_z) {
      this.camera_ncp_tilt_max_z = camera_ncp_tilt_max_z;
      return this;
    }

    /**
     * @param camera_ncp_tilt The near clipping plane used for low camera heights.
     * @return this builder object to support chaining
     */
    public Builder camera_ncp_tilt(float camera_ncp_tilt) {
      this.camera_ncp_tilt = camera_ncp_tilt;
      return this;
    }

    /**
     * @param camera_ncp_flex_min_z Above this camera height the near clipping plane depends on the altitude.
     * @return this builder object to support chaining
     */
    public Builder camera_ncp_flex_min_z(float camera_ncp_flex_min_z) {
      this.camera_ncp_flex_min_z = camera_ncp_flex_min_z;
      return this;
    }

    /**
     * @param camera_ncp_flex_ratio A camera can be near clipped by a factor depending on
     *                              its altitude. This parameter provides this factor.
     * @return this builder object to support chaining
     */
    public Builder camera_ncp_flex_ratio(float camera_ncp_flex_ratio) {
      this.camera_ncp_flex_ratio = camera_ncp_flex_ratio;
      return this;
    }

    /**
     * @param camera_base_ncp The base line for the near clipping plane. This value is used
     *                        when neither the tilt nor the flex near clipping plane applies.
     * @return this builder object to support chaining
     */
    public Builder camera_base_ncp(float camera_base_ncp) {
      this.camera_base_ncp = camera_base_ncp;
      return this;
    }

    /**
     * @param camera_fcp_interpolate_low_pitch Used to calculate the fcp dependent of the pitch
     * @return this builder object to support chaining
     */
    public Builder camera_fcp_interpolate_low_pitch(float camera_fcp_interpolate_low_pitch) {
      this.camera_fcp_interpolate_low_pitch = camera_fcp_interpolate_low_pitch;
      return this;
    }

    /**
     * @param camera_fcp_interpolate_high_pitch Used to calculate the fcp dependent of the pitch
     * @return this builder object to support chaining
     */
    public Builder camera_fcp_interpolate_high_pitch(float camera_fcp_interpolate_high_pitch) {
      this.camera_fcp_interpolate_high_pitch = camera_fcp_interpolate_high_pitch;
      return this;
    }

    /**
     * @param camera_fcp_interpolate_factor Used to calculate the fcp dependent of the pitch
     * @return this builder object to support chaining
     */
    public Builder camera_fcp_interpolate_factor(float camera_fcp_interpolate_factor) {
      this.camera_fcp_interpolate_factor = camera_fcp_interpolate_factor;
      return this;
    }

    /**
     * @param camera_min_fcp The lowest possible fcp. If algorithmically calculated fcp is lower, use this
     * @return this builder object to support chaining
     */
    public Builder camera_min_fcp(float camera_min_fcp) {
      this.camera_min_fcp = camera_min_fcp;
      return this;
    }

    /**
     * @param downloadReportActive This activates the prefetcher download report in the renderer.
     * @return this builder object to support chaining
     */
    public Builder downloadReportActive(boolean downloadReportActive) {
      this.downloadReportActive = downloadReportActive;
      return this;
    }

    public Builder mapControl(MapControlPolaris control) {
      this.mapControl = control;
      return this;
    }

    public MapPrefetcher build() {
      return new MapPrefetcher(this);
    }
  }

  /**
   * Scratch vectors reused on every call to getBoundsForPrefetch, so that method is not reentrant
   * across threads despite the class annotation.
   */
  private final Vector3d startBL, endBL, rayBL;
  private final Vector3d startTR, endTR, rayTR;

  /**
   * Shared scratch matrices and quaternions for the pitched path of getBoundsForPrefetch;
   * clippingPlanes holds near then far.
   */
  private final double[] clippingPlanes;
  private final double[] mvpInverse;
  private final double[] mvp;
  private final float[] projection;
  private final double[] modelview;
  private final Quaternion orientation, rollQuat, pitchQuat;

  /**
   * Constructs a MapPrefetcher. Use the MapPrefetcher.Builder for construction
   * @param builder containing construction information
   */
  private MapPrefetcher(Builder builder) {
    super();

    camera_ncp_tilt_max_z = builder.camera_ncp_tilt_max_z;
    camera_ncp_tilt = builder.camera_ncp_tilt;
    camera_ncp_flex_min_z = builder.camera_ncp_flex_min_z;
    camera_ncp_flex_ratio = builder.camera_ncp_flex_ratio;
    camera_base_ncp = builder.camera_base_ncp;
    camera_fcp_interpolate_low_pitch = builder.camera_fcp_interpolate_low_pitch;
    camera_fcp_interpolate_high_pitch = builder.camera_fcp_interpolate_high_pitch;
    camera_fcp_interpolate_factor = builder.camera_fcp_interpolate_factor;
    camera_min_fcp = builder.camera_min_fcp;
    mapControl = builder.mapControl;

    startBL = new Vector3d();
    endBL = new Vector3d();
    rayBL = new Vector3d();
    startTR = new Vector3d();
    endTR = new Vector3d();
    rayTR = new Vector3d();

    clippingPlanes = new double[2];
    mvpInverse = new double[16];
    mvp = new double[16];
    projection = new float[16];
    modelview = new double[16];
    orientation = new Quaternion();
    rollQuat = new Quaternion();
    pitchQuat = new Quaternion();

    // Posts a notification through mapControl, so the builder must have received a non-null
    // mapControl before build().
    setDownloadReportActive(builder.downloadReportActive);
  }

  /**
   * Prefetches a viewport at a position, which can be defined by an assumed pitch and roll
   * instead of the camera's current orientation.
   * @param coordinateSoFar the target point
   * @param roll the assumption for the new roll angle (which might have been a different
   *                 one previously)
   * @param pitch the assumption for the new pitch angle (which might have been a different
   *                 one previously)
   */
  public void prefetchLocation(
    MapCameraInterface camera, Vector3d coordinateSoFar,
    float pitch, float roll, PrefetchPriority priority) {
    BoundingBox boundsForPrefetch =
      getBoundsForPrefetch(
        camera,
        coordinateSoFar,
        pitch,
        roll);
    // Only the target's z is passed as cameraZ; roll and pitch affect the box but not the data
    // estimate.
    prefetchBoundingBox(camera, boundsForPrefetch, coordinateSoFar.z, priority);
  }

  private static final ThreadLocal<double[]> boundingBoxBounds = new ThreadLocal<double[]>() {
    @Override
    protected double[] initialValue() {
      return new double[4];
    }
  };

  private static final ThreadLocal<double[]> recAreaBounds = new ThreadLocal<double[]>() {
    @Override
    protected double[] initialValue() {
      return new double[12];
    }
  };

  /**
   * Feeds a boundingbox into the prefetch logic. It converts the bounding box into a double
   * array to post it as a notification. The array is held per thread, so reentrancy on the
   * same thread breaks this intermediate data.
   * @param area The area that might be prefetched
   * @param cameraZ Needed to estimate how much data is needed
   * @param priority Needed to define the priority of this data for prefetching
   */
  public void prefetchBoundingBox(MapCameraInterface camera, BoundingBox area, double cameraZ,
                                  PrefetchPriority priority) {
    // The array comes from a ThreadLocal and is overwritten on each call, so it must be fully
    // serialized before this thread prefetches again.
    double[] bounds = boundingBoxBounds.get();
    bounds[0] = area.getLeft();
    bounds[1] = area.getRight();
    bounds[2] = area.getBottom();
    bounds[3] = area.getTop();

    // The enum ordinal is sent, so High is 0, Medium 1 and Low 2; reordering the enum changes the
    // meaning on the receiving side.
    prefetchBoundingBox(bounds, cameraZ, priority.ordinal());
  }

  /**
   * Feeds a Rect area into the prefetch logic. It converts the four corner points into a double
   * array to post it as a notification. The array is held per thread, so reentrancy on the
   * same thread breaks this intermediate data.
   * @param area The area that might be prefetched
   * @param cameraZ Needed to estimate how much data is needed
   * @param priority Needed to define the priority of this data for prefetching
   */
  public void prefetchRectArea(MapCameraInterface camera, RectArea area, double cameraZ,
                               PrefetchPriority priority) {
    // Packed as x, y, z per corner: twelve doubles, corner i starting at index i * 3 (corner 2
    // fills indices 6 to 8).
    double[] bounds = recAreaBounds.get();
    for (int i = 0; i < 4; i++) {
      bounds[i * 3] = area.bounds[i].x;
      bounds[i * 3 + 1] = area.bounds[i].y;
      bounds[i * 3 + 2] = area.bounds[i].z;
    }

    prefetchRectArea(bounds, cameraZ, priority.ordinal());
  }

  private void prefetchBoundingBox(double[] data, double cameraZ, int priority) {
    MutableNotification msg =
      new MutableNotification("MAP_PREFETCH_BOUNDING_BOX");

    fillAndPostNotification(msg, data, cameraZ, priority);
  }

  private void prefetchRectArea(double[] data, double cameraZ, int priority) {
    MutableNotification msg =
      new MutableNotification("MAP_PREFETCH_RECT_AREA");

    fillAndPostNotification(msg, data, cameraZ, priority);
  }

  private void fillAndPostNotification(MutableNotification msg, double[] data, double cameraZ,
                                       int priority) {
    msg.setDictionaryValue("cameraZ",
      Double.toString(cameraZ));
    msg.setDictionaryValue("priority",
      Integer.toString(priority));

    int length = data.length;
    msg.setDictionaryValue("length", Integer.toString(length));

    // Each double is 8 bytes, so a bounding box gives 32 bytes and a rect area 96 bytes.
    int byteCount = length * 8; // size of double
    ByteBuffer byteBuffer = ByteBuffer.allocate(byteCount);
    // The receiver decodes the blob as little-endian doubles; the "length" entry is a count of
    // doubles, not bytes.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < length; i++) {
      byteBuffer.putDouble(data[i]);
    }

    try {
      msg.getBlobOutputStream().write(byteBuffer.array());
    } catch (IOException exception) {
      MapsLog.error(TAG, "Failed to write data for prefetcher", exception);
      // On a write failure the notification is neither posted nor released.
      return;
    }

    mapControl.getNotificationCenter().postNotification(msg);

    // Released only after posting; the message must not be used after this.
    msg.release();
  }

  private void setDownloadReportActive(boolean active) {
    MutableNotification msg =
      new MutableNotification(
        "MAP_PREFETCH_DOWNLOAD_REPORT_ACTIVE");
    msg.setDictionaryValue("enabled", active ? "1" : "0");

    mapControl.getNotificationCenter().postNotification(msg);

    msg.release();
  }

  private BoundingBox getBoundsForPrefetch(MapCameraInterface camera, Vector3d coordinateSoFar,
                                           float pitch, float roll) {
    float mapHeight = camera.getMapHeight();
    float mapWidth = camera.getMapWidth();
    double fov = camera.getFOV();
    int[] viewport = camera.getViewport();

    BoundingBox box;

    // Truncated to whole degrees of the absolute pitch, so for example -3.7 degrees becomes 3.
    int pitchInDeg = (int) Maths.abs(Maths.toDegrees(pitch));
    // here: above 90 and below -90 degrees the compass rotation is inverted.
    // a quick solution is to calculate the mod 180 as a temp solution (using abs and mod): the most
    // verbose solution would be to normalize the pitch from 0 to 360 regarding the sign.
    if (pitchInDeg % 180 < kRotationEpsilon) {
      // Near-zero pitch (or near 180 degrees) is treated as a straight-down view and the box is
      // just the screen rotated by roll.
      float sinA = (float) Math.sin(roll);
      float cosA = (float) Math.cos(roll);

      float worldPerPixel = (float) MapCameraConstants.getWorldPerScreen(
        coordinateSoFar.z,
        fov,
        viewport[3]);

      // Dividing by 1.8 instead of 2 makes each half extent about 11% larger than half the visible
      // map.
      float boundingBoxMaxHeightHalf = mapHeight * worldPerPixel / 1.8f;
      float boundingBoxMaxWidthHalf = mapWidth * worldPerPixel / 1.8f;

      // Rotates the half-extent corner by roll; with roll 0 the offsets equal the half width and
      // half height unchanged.
      float xoffset = Math.abs(boundingBoxMaxWidthHalf * cosA + boundingBoxMaxHeightHalf * sinA);
      float yoffset = Math.abs(boundingBoxMaxHeightHalf * cosA - boundingBoxMaxWidthHalf * sinA);

      box = new BoundingBox(
        coordinateSoFar.x - xoffset,
        coordinateSoFar.x + xoffset,
        coordinateSoFar.y - yoffset,
        coordinateSoFar.y + yoffset);
    } else {
      // Pitched view: builds a camera at the target, unprojects two screen corners and intersects
      // them with the z = 0 ground plane.
      fastClippingPlanes(coordinateSoFar, pitch, fov, clippingPlanes);

      double aspect = (double) viewport[2] / (double) viewport[3];
      Projector.perspectiveFOV(
        camera.getFOV(),
        aspect,
        clippingPlanes[0],
        clippingPlanes[1],
        projection);
      rollQuat.fromAngleAxis(Vector3d.Z_AXIS, -roll);
      pitchQuat.fromAngleAxis(Vector3d.X_AXIS, -pitch);
      // Pitch is applied after roll; swapping the multiplication order gives a different
      // orientation.
      Quaternion.multiply(pitchQuat, rollQuat, orientation);

      orientation.toMatrix4(modelview);
      calculateModelViewPosition(modelview, coordinateSoFar);
      Maths.multMatrices_dfd(modelview, projection, mvp);
      Maths.invertMatrix(mvp, mvpInverse);
      // Screen y runs downward, so (0, mapHeight) is bottom-left and (mapWidth, 0) top-right;
      // depth 0 and 1 give near and far points on each ray.
      Projector.unproject(0, mapHeight, 0, mvpInverse, viewport, startBL);
      Projector.unproject(0, mapHeight, 1, mvpInverse, viewport, endBL);
      Projector.unproject(mapWidth, 0, 0, mvpInverse, viewport, startTR);
      Projector.unproject(mapWidth, 0, 1, mvpInverse, viewport, endTR);

      endBL.subtract(startBL, rayBL);
      rayBL.normalize();
      endTR.subtract(startTR, rayTR);
      rayTR.normalize();

      Vector3d screenBL = new Vector3d();
      rayBL.intersectPlane(
        startBL,
        Vector3d.ORIGIN,
        Vector3d.Z_AXIS,
        screenBL);

      Vector3d screenTR = new Vector3d();
      rayTR.intersectPlane(
        startTR,
        Vector3d.ORIGIN,
        Vector3d.Z_AXIS,
        screenTR);

      double fcp = clippingPlanes[1];

      // Limit screenBL/TR to the far clipping plane distance along the ray (prevents an unwanted extrapolation of the area)
      if (screenBL.distance(startBL) > fcp) {
        rayBL.scale(fcp, screenBL);
        startBL.add(screenBL, screenBL);
      }
      if (screenTR.distance(startTR) > fcp) {
        rayTR.scale(fcp, screenTR);
        startTR.add(screenTR, screenTR);
      }

      // Min and max give a valid box whichever way the two corners fall after rotation.
      double left = Math.min(screenBL.x, screenTR.x);
      double right = Math.max(screenBL.x, screenTR.x);
      double bottom = Math.min(screenBL.y, screenTR.y);
      double top = Math.max(screenBL.y, screenTR.y);

      box = new BoundingBox(left, right, bottom, top);
    }

    return box;
  }

  /**
   * Writes the translation column as minus the rotation applied to the position, moving the camera
   * to translation without changing its orientation.
   */
  private void calculateModelViewPosition(final double[] modelview, final Vector3d translation) {
    double x = 0.0 - (modelview[0] * translation.x + modelview[4] * translation.y + modelview[8] * translation.z);
    double y = 0.0 - (modelview[1] * translation.x + modelview[5] * translation.y + modelview[9] * translation.z);
    double z = 0.0 - (modelview[2] * translation.x + modelview[6] * translation.y + modelview[10] * translation.z);

    modelview[12] = x;
    modelview[13] = y;
    modelview[14] = z;
  }

  private void fastClippingPlanes(Vector3d newLookPosition, float pitchExpected, double fov, double[] clippingPlanes) {
    // Local scratch objects are created on each call so this method does not share state with the
    // fields.
    Vector3d fcpExtensor = new Vector3d(0.0, 0.0, -1.0);
    Vector3d rotatedExtensor = new Vector3d();
    Vector3d origin = new Vector3d();
    Vector3d focalPtScratch = new Vector3d();
    Vector3d groundPt = new Vector3d();
    Matrix4d fcpScratchDoubleMtx = Matrix4d.identity();

    // simulate rotation around the x-Axes and consider the field of view (angle) at the top and the bottom boundary non-rotated.
    float pitch = pitchExpected;
    if (pitch > 0.f) {
      pitch += Math.toRadians(fov) / 2.0;
    } else {
      pitch -= Math.toRadians(fov) / 2.0;
    }

    fcpExtensor.rotate(
      origin,
      Vector3d.X_AXIS,
      pitch,
      fcpScratchDoubleMtx,
      rotatedExtensor);

    focalPtScratch.clear();
    groundPt.set(0., 0., 0.);
    rotatedExtensor.intersectPlane(
      newLookPosition,
      groundPt,
      Vector3d.Z_AXIS,
      focalPtScratch);

    // the intersection point is the far clipping plane
    double FCP = focalPtScratch.distance(newLookPosition);

    double NCP;
    // Tilt NCP applies below camera_ncp_tilt_max_z, the altitude-scaled NCP above
    // camera_ncp_flex_min_z, and the base NCP in between; tilt is checked first if the ranges
    // overlap.
    if (newLookPosition.z < (double) camera_ncp_tilt_max_z) {
      NCP = camera_ncp_tilt;
    } else if (newLookPosition.z > (double) camera_ncp_flex_min_z) {
      NCP = newLookPosition.z * (double) camera_ncp_flex_ratio;
    } else {
      NCP = camera_base_ncp;
    }

    float fcpLowThreshold = camera_fcp_interpolate_low_pitch;
    float fcpHighThreshold = camera_fcp_interpolate_high_pitch;
    float fcpAdjustment = camera_fcp_interpolate_factor;

    // Compares the fov-widened pitch, in radians, against the low threshold.
    if ((pitch) > fcpLowThreshold) // do interpolated FCP calculation
    {
      FCP = Maths.interpolate(
        pitch,
        fcpLowThreshold,
        fcpHighThreshold,
        FCP,
        fcpAdjustment * newLookPosition.z);
    }

    // do some sort of sanity clamping
    FCP = Math.max(camera_min_fcp, FCP);

    clippingPlanes[0] = NCP;
    clippingPlanes[1] = FCP;
  }
}
