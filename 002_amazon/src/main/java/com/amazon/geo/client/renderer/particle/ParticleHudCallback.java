package com.amazon.geo.client.renderer.particle;

import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.annotations.NativeAccess;

/**
 * This interface converts Java callbacks to CPP calls
 */
public interface ParticleHudCallback {

  /**
   * This callback tells you when an action has completed
   */
  @ThreadRestricted("Renderer")
  @NativeAccess
  void onParticleSystemActionComplete();
}
