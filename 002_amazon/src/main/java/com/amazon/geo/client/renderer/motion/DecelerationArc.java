package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.renderer.math.Vector3d;

public class DecelerationArc extends SteppedCameraArc {
	/**
	 * Fixed capacity caps resolution at 999, since numSteps + 1 entries are filled; the assert
	 * only runs when assertions are enabled.
	 */
	private final double tValues[] = new double[MAX_STEPS];

	public DecelerationArc(Vector3d origin, Vector3d velocity,
			int resolution) {
		numSteps = resolution;
		assert numSteps <= MAX_STEPS;

		// points is backed by the shared pointsCached storage, which must hold numSteps + 1 rows.
		points = pointsCached;

		// setup the evenly spaced t values, falling from 1 to 0
		for (int i = 0; i <= numSteps; i++) {
			// With resolution 4, t is 1, 0.75, 0.5, 0.25, 0, so each step moves less and the last
			// adds nothing.
			tValues[i] = 1 - ((float) i / numSteps);
		}
		reset(origin, velocity);
	}

	public void reset(Vector3d origin, Vector3d velocity) {
		currentStep = 0;
		// Accumulate the velocity, scaled down by each tValue, from the origin
		double x = origin.x;
		double y = origin.y;
		double z = origin.z;
		// Step 0 already adds the full velocity, so the first point is origin + velocity, not
		// origin.
		for (int step = 0; step <= numSteps; step++) {
			double t = tValues[step];

			// translate by t
			x += (t * velocity.x);
			y += (t * velocity.y);
			z += (t * velocity.z);

			// copy in [x, y, z]
			double[] point = points[step];
			point[0] = x;
			point[1] = y;
			point[2] = z;
		}
	}
}
