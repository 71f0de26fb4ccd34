package com.amazon.geo.client.maps;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

/**
 * Holds static native helpers only; it has no instance state.
 */
public class DebugUtilsPSL {

  /**
   * @return Returns the build mode (opt/dbg) the native code is compiled with
   */
  @ThreadSafe
  public static native boolean isNativeDebug();

}
