package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * All methods take the ground-plane distance plus both endpoints so a tuner can shape the arc from
 * either.
 */
public interface ArcGlideTuner {
	/**
	 * Describes how long an arc between the given points should take to travel for
	 * the given visual meter distance between them.
	 * @param visualMeterDist the distance between the projected points on the ground plane.
	 * @param fromPoint the origin of the arc.
	 * @param toPoint the destination of the arc.
	 * @return the time it should take to glide along an arc between these points, in milliseconds.
	 */
	public int durationForDistance(double visualMeterDist, Vector3d fromPoint, Vector3d toPoint);
	/**
	 * Returns the acceleration function to be used globally by the arcs.
	 */
	public AccelerationFunction accelerationFunction();
	/**
	 * Writes the control points of the arc for the given distance into outPoints.
	 */
	public void controlPointsForDistance(double visualMeterDist, Vector3d fromPoint, Vector3d toPoint, double[] outPoints);
	/**
	 * Writes the arc heights for the given distance into outPoints.
	 */
	public void arcHeightsForDistance(double visualMeterDist, Vector3d fromPoint, Vector3d toPoint, double[] outPoints);
}
