package com.amazon.geo.client.renderer.particle;

import java.util.ArrayList;

/**
 * This class interfaces with C++ via JNI calls.
 */
public class ParticleSystemNative {
  /**
   * Add an emitter to the system. An emitter is required in order for particles to project
   * from the world origin, or where the particle system has been set to start projecting from.
   * A particle cannot be created without an emitter. The particle system can have multiple
   * emitters.
   * @param name of the emitter
   * @param numberPerSecond rate of emission of particles
   * @param callback called to notify the caller that a specific operation has been completed
   */
  public static native void addEmitter(long handle, String name, int numberPerSecond,
                                       ParticleHudCallback callback);

  /**
   * Remove an emitter from the particle system
   * @param name of the emitter
   * @param callback called to notify the caller that a specific operation has been completed
   */
  public static native void removeEmitter(long handle, String name,
                                          ParticleHudCallback callback);

  /**
   * Set a force on all of the emitters. The utility is to apply a force to move all particles for
   * all emitters in a specified direction.
   * @param x acceleration in x direction
   * @param y acceleration in y direction
   * @param z acceleration in z direction
   */
  public static native void setForce(long handle, String name,
                                     double x, double y, double z);

  /**
   * Add center in the world, where particles are instantiated.
   * @param name of emitter
   * @param lon longitude in world coordinates
   * @param lat latitude in world coordinates
   * @param dis distance in world coordinates
   */
  public static native void addCenter(long handle, String name, double lon, double lat, double dis);

  /**
   * Add center at the current camera position
   * @param name of the emitter
   * @param callback called to notify the caller that a specific operation has been completed
   */
  public static native void addCenterAtCamera(long handle, String name,
                                              ParticleHudCallback callback);

  /**
   * Set the size of the volume in which particles are instantiated.
   * The volume should be a plane with a z width of 0 (for now).
   * @param name of the emitter
   * @param width measured along the x and y world coordinates
   * @param height this should currently be set to 0 in order to draw a plane
   * @param depth measured along the z world coordinates
   */
  public static native void setRectPrism(long handle, String name,
                                         double width, double height, double depth);

  /**
   * Set emission rate for all emitters in this system
   * @param name of the emitter
   * @param rate in particles / second
   */
  public static native void setEmissionRate(long handle, String name, float rate);

  /**
   * Set the lifetime for particles. After this, they will disappear.
   * @param name of the emitter
   * @param lifetime0 lower lifetime
   * @param lifetime1 upper lifetime
   */
  public static native void setLifetime(long handle, String name, float lifetime0, float lifetime1);

  /**
   * Get the parameters of an emitter.
   * @param name of the emitter
   * @return list of parameters for a particular emitter
   */
  public static native ArrayList<String> getEmitterParams(long handle, String name);

  /**
   * Get the emitter list.
   * @return list of emitter names
   */
  public static native ArrayList<String> getEmitterList(long handle);
}
