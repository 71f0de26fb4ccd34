package com.amazon.geo.client.renderer.motion;

/**
 * Implementations map linear progress to eased progress; callers feed it values from 0 to 1.
 */
public interface AccelerationFunction {
	/**
	 * Takes a % progress (between 0 and 1), and return's a (likely) eased % progress between 0 and 1.
	 * This result should be used to weight the final motion.
	 * @param f % complete, must be between 0 and 1 inclusive
	 * @return an easied % complete
	 */
	float getTForFloat(float f);
}
