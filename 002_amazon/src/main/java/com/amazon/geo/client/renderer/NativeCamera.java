/*
 * Declares native camera hooks. They push tuning values and view dimensions into native code, sync
 * the full camera pose, fire moved and glide-completion events, and convert between heights and
 * depth or detail levels. Most are annotated for the renderer thread, and the level lookups are
 * marked ThreadSafe.
 */
package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.renderer.math.Vector3d;

public class NativeCamera {

  /**
   * Twelve tuning values are passed in a fixed order with no thread annotation.
   */
  static native void syncKnobs(boolean disableDepthOfField, float limitPitchVelocity, float accel, float rotateSpeed, float zoomSpeed,
      float zoomGestureSpeed, float yawVelRadian, float rateForceAlign, float angleForceAlign, float limitZoomVelocity, float pitchVelRadian,
      float maxPitchVelocity);

  @ThreadRestricted("Renderer")
  static native void syncPeerDimensions(final float width, final float height, final float fovYRadiansVertical, final float fovXRadiansHorizontal,
      final double limitPitchMidZ, final int[] minMaxLimitPitch);

  /**
   * Most arguments share a primitive type, so reordering two of them still links but silently
   * sends values into the wrong native slots.
   */
  @ThreadRestricted("Renderer")
  static native void syncPeer(final double x, final double y, final double z, final double pitchDegrees, final double headingDegrees,
      final double focalHeightMeters, final float[] rotQuaternion, final double[] frustum, final float[] lookAt, final float down, final float right,
      final float roll, final float verticalViewSpan, final float horizontalViewSpan, final float maxControlPitch, final float panDeltaY, final short[] affineWindow,
      final boolean lockPlacement, final int smoothScrollMethod);

  @ThreadRestricted("Renderer")
  static native void firePeerCameraMoved(final Vector3d position);
  @ThreadRestricted("Renderer")
  static native void firePeerCameraGlideCompletion(final double unclampedPitchDegrees);
  @ThreadRestricted("Renderer")
  static native void setToDirty();

  @ThreadRestricted("Renderer")
  static native long getNodeUnderCamera();

  /**
   * The depth lookup takes a double and the detail lookup takes a float. The getTopOf methods map
   * a level back to a float height.
   */
  @ThreadSafe
  static native int getDepthLevelForZ(final double maxZ);
  @ThreadSafe
  static native int getDetailForZ(final float maxZ);

  public static native float getTopOfDepthLevel(final int level);
  @ThreadSafe
  public static native float getTopOfDetail(final int detail);
}
