/*
 * Animates a map camera over time. Setters supply the arc, duration, start time, tilt and roll
 * ranges, easing functions and destination; start may queue a high-priority prefetch at the
 * destination, and update is then called repeatedly. Each update divides elapsed real time by the
 * duration, moves pitch, roll and position for that fraction, and records velocity. Once the
 * fraction reaches 1 it snaps to the end values and returns true, after which finish can hand the
 * velocity to a deceleration glide.
 */
package com.amazon.geo.client.renderer.motion;

import android.os.SystemClock;

import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.math.Maths;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.client.renderer.prefetch.MapPrefetcher;

public class DefaultGlide implements Glide {

	private CameraArc path;

	private double endTilt;
	private double startTilt;

	private double endRoll;
	private double startRoll;

	private int duration;

	private long startTime;

	private AccelerationFunction rollEasing;
	private AccelerationFunction tiltEasing;

	private double rollSlerp;
	private double tiltSlerp;

	private boolean hasTilt;
	private boolean hasRoll;
	private boolean hasTranslation;

	private boolean hasDeceleratingFinish;
	/**
	 * Last measured camera speed in position units per millisecond, written by updatePosition and
	 * passed to startDecelerationGlide in finish.
	 */
	private final Vector3d velocity = new Vector3d();
	private double[] lastPoint;
	private long lastTime;

	/**
	 * Fraction of completion after which an uninterruptible glide accepts interruption;
	 * isInterruptible compares it with the current fraction.
	 */
	private double uninterruptibleExpiration;
	private boolean interruptible;
	
	private boolean usePrefetching;

	private final Vector3d destination = new Vector3d();

	private boolean snapToFinishIfInterrupted;

	public DefaultGlide() {
		clear();
	}

	public void start(MapCameraInterface camera) {
		if (usePrefetching) {
			MapPrefetcher mapPrefetcher = camera.getGlider()
					.getMapPrefetcher();
			// Prefetches for the pose the glide ends in: the end tilt and roll when they are
			// animated, otherwise the camera's current values.
			float tilt = (float) (hasTilt ? endTilt : camera.getPitch());
			float roll = (float) (hasRoll ? endRoll : camera.getRoll());

			mapPrefetcher.prefetchLocation(camera, destination, tilt, roll,
					MapPrefetcher.PrefetchPriority.High);
		}
	}
	
	public boolean update(MapCameraInterface camera) {
		float percentageComplete = getPercentageComplete();

		try {
			// setting position on map camera can result in the creation of a
			// movement event.
			// This must be disabled for the duration of the glide.
			camera.suspendMovementEvents();

			// Any fraction at or past 1, including the infinity or NaN produced by a zero
			// duration, falls through to the snap branch.
			if (percentageComplete < 1.0) {
				updateTilt(camera, percentageComplete);
				updateRoll(camera, percentageComplete);
				updatePosition(camera, percentageComplete);

				return false;
			} else {
				// snap to target
				snapToFinish(camera);

				return true;
			}
		} finally {
			camera.resumeMovementEvents();
		}
	}

	public void finish(MapCameraInterface camera) {
		if (hasDeceleratingFinish) {
			camera.startDecelerationGlide(velocity);
		}
	}

	public boolean isInterruptible() {
		// Example: after setUninterruptibleWithExpiration(0.8) this stays false until more than
		// 80% of the duration has passed, then becomes true.
		return interruptible || getPercentageComplete() > uninterruptibleExpiration;
	}

	public void interrupt(MapCameraInterface camera) {
		if (snapToFinishIfInterrupted) {
			snapToFinish(camera);
		}
	}
	
	public void usePrefetching(boolean onOff) {
		usePrefetching = onOff;
	}
	
	public boolean isPrefetching() {
		return usePrefetching;
	}

	public void translate(double vmdx, double vmdy) {
		path.translate(vmdx, vmdy);
	}

	/**
	 * Path, duration, start time and the snap-on-interrupt flag are left untouched, so a reused
	 * glide keeps them unless they are set again.
	 */
	public void clear() {
		hasTranslation = true;
		hasRoll = false;
		hasTilt = false;
		hasDeceleratingFinish = false;
		velocity.clear();

		rollEasing = null;
		tiltEasing = null;

		uninterruptibleExpiration = 0;
		interruptible = true;
		usePrefetching = false;
		destination.set(0, 0, 0);
	}

	private void updateTilt(MapCameraInterface camera, float percentageComplete) {
		if (hasTilt) {
			if (tiltEasing != null) {
				float tiltT = tiltEasing.getTForFloat(percentageComplete);
				tiltSlerp = Maths.interpolate(tiltT, 0, 1, startTilt, endTilt);
				camera.setPitch(tiltSlerp);
			} else {
				tiltSlerp = Maths.interpolate(percentageComplete, 0, 1,
						startTilt, endTilt);
				camera.setPitch(tiltSlerp);
			}
		}
	}

	private void updateRoll(MapCameraInterface camera, float percentageComplete) {
		if (hasRoll) {
			if (rollEasing != null) {
				float rollT = rollEasing
						.getTForFloat(percentageComplete);
				
				// interpolate roll
				rollSlerp = Maths.interpolate(rollT, 0, 1, startRoll,
						endRoll);
				camera.setRoll(rollSlerp);
			} else {
				// interpolate roll
				rollSlerp = Maths.interpolate(percentageComplete, 0, 1,
						startRoll, endRoll);
				camera.setRoll(rollSlerp);
			}

		}
	}

	private void updatePosition(MapCameraInterface camera, float percentageComplete) {
		if (hasTranslation) {
			double[] point = path.updateForT(percentageComplete, camera);

			long currentTime = getTimeSinceStart();

			// avoid dividing by 0 horizontal velocity
			long timeChange = currentTime - lastTime;

			// Calculate the velocity if possible
			if (timeChange > 0 && point != null && lastPoint != null) {
				velocity.x = (point[0] - lastPoint[0]) / timeChange;
				velocity.y = (point[1] - lastPoint[1]) / timeChange;
				velocity.z = (point[2] - lastPoint[2]) / timeChange;
			}

			lastPoint = point;
			lastTime = currentTime;

			camera.setPosition(point[0], point[1], point[2]);
		}
	}

	private void snapToFinish(MapCameraInterface camera) {
		if (hasTilt) {
			camera.setPitch(endTilt);
		}
		if (hasRoll) {
			camera.setRoll(endRoll);
		}
		if (hasTranslation) {
			double[] point = path.updateForT(1, camera);
			camera.setPosition(point[0], point[1], point[2]);
		}
	}

	// Config methods.

	public void setHasTranslation(boolean b) {
		hasTranslation = b;
	}

	public void setPath(CameraArc arc) {
		path = arc;
	}

	public void setDuration(int milliseconds) {
		duration = milliseconds;
	}

	public void setStartTimeToNow() {
		startTime = SystemClock.elapsedRealtime();
	}

	/**
	 * The time must come from SystemClock.elapsedRealtime, since every elapsed-time calculation
	 * subtracts it from that clock.
	 */
	public void setStartTime(long time) {
		startTime = time;
	}

	public void setTilt(double start, double end) {
		hasTilt = true;
		startTilt = start;
		endTilt = end;
	}

	/**
	 * Roll is animated only when start and end differ by something other than a whole multiple of
	 * 2π; for example 0 to 2π leaves hasRoll false, so roll is neither interpolated nor snapped.
	 */
	public void setRoll(double start, double end) {
		// Only apply roll if actually changing it.
		hasRoll = Math.abs((end - start) % (2 * Math.PI)) != 0;

		startRoll = start;
		endRoll = end;
	}

	public void setEndRoll(double newRoll) {
		endRoll = newRoll;
	}

	public void setRollEasing(AccelerationFunction f) {
		rollEasing = f;
	}

	public void setTiltEasing(AccelerationFunction f) {
		tiltEasing = f;
	}

	private long getTimeSinceStart() {
		return SystemClock.elapsedRealtime() - startTime;
	}

	private float getPercentageComplete() {
		long timePassed = getTimeSinceStart();
		// Example: 250 ms into a 500 ms glide this returns 0.5; it keeps growing past 1 if updates
		// arrive late.
		return (float) timePassed / duration;
	}

	public void setUninterruptibleWithExpiration(double expiration) {
		interruptible = false;
		uninterruptibleExpiration = expiration;
	}

	public void setHasDeceleratingFinish(boolean hasDeceleratingFinish) {
		this.hasDeceleratingFinish = hasDeceleratingFinish;
	}

	public void setSnapToFinishIfInterrupted(boolean finishIfInterrupted) {
		snapToFinishIfInterrupted = finishIfInterrupted;
	}

	public void setDestination(Vector3d destination) {
		this.destination.copy(destination);
	}
	
	@Override
	public Vector3d getGlideDestination() {
		// Returns the glide's own vector rather than a copy, so changes made by the caller alter
		// the stored destination.
		return destination;
	}
}
