package com.amazon.geo.client.renderer;

import android.graphics.Bitmap;

/**
 * A callback that is invoked when a screenshot is ready to be consumed.
 */
public interface ScreenshotReadyCallback {
  /**
   * Invoked when a screenshot is ready to be consumed.
   *
   * @param bitmap The captured screenshot.
   */
  void onScreenshotReady(Bitmap bitmap);
}
