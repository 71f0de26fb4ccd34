package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.maps.annotations.Immutable;
import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * Describes approximately how long the glide and arc heights should be given a
 * distance multiplier.
 */
@Immutable
public class BasicArcGlideTuner implements ArcGlideTuner {

	private final AccelerationFunction mAcceleration;
	private final double mBaseBounce;
	private final double mBaseDuration;
	private final boolean mModifyDurationByDistance;

	/**
	 * Uses ease-out acceleration and scales duration by distance.
	 */
	public BasicArcGlideTuner(double baseArcBounce, int duration) {
		this(baseArcBounce, duration, new EaseOutAccelerationFunction(), true);
	}

	public BasicArcGlideTuner(double baseArcBounce, int baseDurationMillis,
			AccelerationFunction accelaration,
			boolean modifyDurationByDistance) {
		mBaseBounce = baseArcBounce;
		mBaseDuration = baseDurationMillis;
		mAcceleration = accelaration;
		mModifyDurationByDistance = modifyDurationByDistance;
	}

	/**
	 * Given a distance in visual meters, returns an extra distance over the
	 * arcs.
	 * 
	 * @param distanceMeters
	 *            the distance in visual meters, between the projected points.
	 */
	private double bounceForDistance(double distanceMeters) {
		double bounce;
		// Bounce grows faster past each threshold: with base 1, 50 m gives 0.5, 150 m gives 3, 300
		// m gives 12.
		if (distanceMeters < 100) {
			bounce = mBaseBounce * (distanceMeters / 100);
		} else if (distanceMeters < 200) {
			bounce = mBaseBounce * (distanceMeters / 50);
		} else {
			bounce = mBaseBounce * (distanceMeters / 25);
		}
		return bounce;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.amazon.geo.client.renderer.motion.ArcGlideTuner#arcHeightsForDistance(double,
	 * com.amazon.geo.client.renderer.math.Vector3d,
	 * com.amazon.geo.client.renderer.math.Vector3d, double[])
	 */
	@Override
	public void arcHeightsForDistance(double visualMeterDist,
			Vector3d fromPoint, Vector3d toPoint, double[] outPoints) {
		double bounce = bounceForDistance(visualMeterDist);

		// Uses the straight 3D distance between the endpoints, not visualMeterDist.
		double zeroSubSpanDistance = fromPoint.distance(toPoint);

		// calculate the zero spans minimum pop up z
		double minimumZ = zeroSubSpanDistance / 10;

		// Both ends rise by the bounce over a middle at one tenth of the span; a 1000 unit span
		// with bounce 12 gives 112, 100, 112.
		outPoints[0] = minimumZ + bounce;
		outPoints[1] = minimumZ;
		outPoints[2] = minimumZ + bounce;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.amazon.geo.client.renderer.motion.ArcGlideTuner#controlPointsForDistance(double,
	 * com.amazon.geo.client.renderer.math.Vector3d,
	 * com.amazon.geo.client.renderer.math.Vector3d, double[])
	 */
	@Override
	public void controlPointsForDistance(double visualMeterDist,
			Vector3d fromPoint, Vector3d toPoint, double[] outPoints) {
		// Assumes t1 of 0
		outPoints[0] = 0.0;
		// The float literal 0.9f widens to a double near, but not exactly, 0.9.
		outPoints[1] = 0.9f;
		outPoints[2] = 0.9f;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.amazon.geo.client.renderer.motion.ArcGlideTuner#durationForDistance(double,
	 * com.amazon.geo.client.renderer.math.Vector3d,
	 * com.amazon.geo.client.renderer.math.Vector3d)
	 */
	@Override
	public int durationForDistance(double distance, Vector3d fromPoint,
			Vector3d toPoint) {
		// With base 400 ms: under 100 m gives 400, under 200 m 800, otherwise 1000.
		if (!mModifyDurationByDistance) {
			return (int) mBaseDuration;
		} else if (distance < 100) {
			return (int) mBaseDuration;
		} else if (distance < 200) {
			// The base is truncated to int before doubling, unlike the 2.5 case, which truncates
			// after scaling.
			return 2 * (int) mBaseDuration;
		} else {
			return (int) (2.5 * mBaseDuration);
		}
	}

	@Override
	public AccelerationFunction accelerationFunction() {
		return mAcceleration;
	}

}
