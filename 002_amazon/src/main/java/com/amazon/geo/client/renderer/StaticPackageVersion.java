/*
 * Reports a fixed version 1.0 through two getters and holds no state.
 */
package com.amazon.geo.client.renderer;

public final class StaticPackageVersion {
  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }
}
