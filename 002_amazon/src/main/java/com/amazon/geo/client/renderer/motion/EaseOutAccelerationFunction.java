package com.amazon.geo.client.renderer.motion;

import com.amazon.geo.client.maps.annotations.Immutable;

/**
 * An easing function that results in an ease out motion towards the goal.
 */
@Immutable
public class EaseOutAccelerationFunction implements AccelerationFunction {

	/**
	 * The total number of steps to calculate for the easing function.
	 */
	private static final int TOTAL_STEPS = 300;

	private static final float EASE_OUT_DECELERATION_SMOOTHNESS = 15.0f;
	private static final float EASE_OUT_DECLINE_START = 0.25f;

	final float firstRampDownT;

	/**
	 * Creates a new ease out acceleration function.
	 */
	public EaseOutAccelerationFunction() {
		final float firstRampDownStep = (float) Math.ceil(TOTAL_STEPS
				* EASE_OUT_DECLINE_START);

		firstRampDownT = (float) (Math.log(firstRampDownStep
				- EASE_OUT_DECELERATION_SMOOTHNESS) / Math.log(TOTAL_STEPS
				- EASE_OUT_DECELERATION_SMOOTHNESS));
	}

	@Override
	public float getTForFloat(final float k) {

		// Truncated to whole steps, so output in the decline moves in 300 discrete levels.
		int fractionStep = (int) (TOTAL_STEPS * k);

		float t;
		if (k < EASE_OUT_DECLINE_START) {
			final float fractionalRamp = k / EASE_OUT_DECLINE_START;
			// Linear up to the log curve's value at step 75, log(60)/log(285), so both parts meet
			// at k=0.25.
			t = fractionalRamp * firstRampDownT;
		} else {
			// At k=1 this is log(285)/log(285) = 1.
			t = (float) (Math.log(fractionStep - EASE_OUT_DECELERATION_SMOOTHNESS) / Math
					.log(TOTAL_STEPS - EASE_OUT_DECELERATION_SMOOTHNESS));
		}

		return t;
	}
}
