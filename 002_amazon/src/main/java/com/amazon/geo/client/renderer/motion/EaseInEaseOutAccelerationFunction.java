package com.amazon.geo.client.renderer.motion;

public class EaseInEaseOutAccelerationFunction implements
		AccelerationFunction {

	private static final int NUM_STEPS = 300;

	private static final float EASE_IN_EASE_OUT_DECLINE_START = 0.7F;
	private static final float EASE_IN_EASE_OUT_DECELERATION_SMOOTHNESS = 35F;

	private static final float INCLINE_END = 0.25f;

	private final float firstRampDownT;

	private final float mInclineEnd;
	private final float mDeclineStart;
	private final float mDeclineSmoothness;

	private float lastRampUpT;

	public EaseInEaseOutAccelerationFunction() {
		this(	INCLINE_END, EASE_IN_EASE_OUT_DECLINE_START, EASE_IN_EASE_OUT_DECELERATION_SMOOTHNESS );
	}
	
	public EaseInEaseOutAccelerationFunction(final float inclineStop,final float declineStart,final float declineSmooth) {
		mInclineEnd = inclineStop;
		mDeclineStart = declineStart;
		mDeclineSmoothness = declineSmooth;

		// With defaults, step ceil(300*0.7)=210 gives log(175)/log(265), the value the log decline
		// starts from.
		final float firstRampDownStep = (float) Math.ceil(NUM_STEPS
				* mDeclineStart);

		firstRampDownT = (float) Math.log(firstRampDownStep
				- mDeclineSmoothness) / (float) Math.log(NUM_STEPS
				- mDeclineSmoothness);
	}

	@Override
	public float getTForFloat(final float k) {

		// calculate the step this fraction falls on, at least 1
		float fractionStep = Math.max(k * NUM_STEPS, 1);

		float t;
		// Handle the incline, up to mInclineEnd
		if (k < mInclineEnd) {
			// EXP and ease into the motion
			t = (float) (Math.pow(fractionStep, Math.E) / Math.pow(NUM_STEPS,
					Math.E));
			// Save this as the start of the linear ramp
			lastRampUpT = t;
		} else {
			if (k < mDeclineStart) {
				// on linear ramp up, continue to ramp up to the start of the decline
				float fractionalRamp = (k - mInclineEnd)
						/ (mDeclineStart - mInclineEnd);
				// Blends linearly from the last incline value to firstRampDownT, so the curve
				// stays continuous at both joins.
				t = lastRampUpT
						+ ((firstRampDownT - lastRampUpT) * fractionalRamp);
			} else {
				// on continuous ramp down, preform the decline based on a log
				// function
				t = (float) Math.log(fractionStep - mDeclineSmoothness) / (float) Math
						.log(NUM_STEPS - mDeclineSmoothness);
			}
		}

		return t;
	}
}
