package com.amazon.geo.client.renderer;

import android.graphics.Rect;

import com.amazon.client.framework.acf.annotations.ThreadSafe;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.BoundingBox;
import com.amazon.geo.client.renderer.math.Maths;
import com.amazon.geo.client.renderer.math.Matrix4d;
import com.amazon.geo.client.renderer.math.Projector;
import com.amazon.geo.client.renderer.math.Vector3d;

/**
 * Provides some methods to help with camera matrix calculations.
 */
public class MapCameraUtils {

	private static final double LN_OF_2 = Math.log(2);

	private static final ThreadLocal<double[]> convertMvp = new ThreadLocalDoubleMatrix();

	/**
	 * This is kept distinct from convertMvp; see mvpInverse for why the two must never be the same
	 * array.
	 */
	private static final ThreadLocal<double[]> convertMvpInverse = new ThreadLocalDoubleMatrix();

	/*
	 * Pre-allocated vectors for use in various camera controller methods
	 */
	private static final ThreadLocal<Vector3d> fcpExtensorThreadLocal = new ThreadLocalVector3d();
	private static final ThreadLocal<Vector3d> rotatedExtensorThreadLocal = new ThreadLocalVector3d();
	private static final ThreadLocal<Vector3d> focalPtScratchThreadLocal = new ThreadLocalVector3d();
	private static final ThreadLocal<Vector3d> groundPtThreadLocal = new ThreadLocalVector3d();
	private static final ThreadLocal<Matrix4d> fcpScratchDoubleMtxThreadLocal = new ThreadLocalMatrix4d();

	private static final ThreadLocal<Vector3d> startPointThreadLocal = new ThreadLocalVector3d();
	private static final ThreadLocal<Vector3d> endPointThreadLocal = new ThreadLocalVector3d();
	private static final ThreadLocal<Vector3d> rayThreadLocal = new ThreadLocalVector3d();
	private static final ThreadLocal<Vector3d> worldCoordThreadLocal = new ThreadLocalVector3d();

	/**
	 * Calculates the model-view-projection matrix that maps from world space
	 * to clip space
	 */
	@ThreadSafe
	public static void mvp(final double[] modelview, final float[] projection,
			final double[] mvp) {
		Maths.multMatrices_dfd(modelview, projection, mvp);
	}

	/**
	 * Calculates the inverse of the model-view-projection matrix, which maps
	 * from clip space back to world space
	 */
	@ThreadSafe
	public static void mvpInverse(final double[] modelview,
			final float[] projection, final double[] mvpInverse) {
		// This uses a separate thread-local from convertMvp because callers pass convertMvp's
		// array as mvpInverse. Reusing it here would overwrite the caller's output with the
		// forward matrix.
		final double[] mvp = convertMvpInverse.get();
		mvp(modelview, projection, mvp);
		Maths.invertMatrix(mvp, mvpInverse);
	}

	/**
	 * Returns whether the given latitude/longitude projects inside the map area
	 * of the camera.
	 */
	public static boolean isLatLngOnScreen(final double latitude,
			final double longitude, final MapCameraInterface camera, final MapProjector projector) {
		final double[] worldCoords = projector.latLonTo3857World(latitude, longitude);
		// This allocates a new array on every call, unlike the thread-local scratch used
		// elsewhere.
		final float[] result = new float[3];
		convertWorldToScreen(worldCoords[0], worldCoords[1], 0, camera.getModelview(),
				camera.getProjection(), camera.getViewport(), result);
		final float screenX = result[0];
		final float screenY = result[1];
		final float width = camera.getMapWidth();
		final float height = camera.getMapHeight();
		// The edges count as on screen. Only x and y are tested, and the depth in result[2] is
		// ignored.
		return 0 <= screenX && screenX <= width && 0 <= screenY
				&& screenY <= height;
	}

	/**
	 * Converts from world coordinates to screen coordinates
	 */
	@ThreadSafe
	public static void convertWorldToScreen(final double worldX,
			final double worldY, final double worldZ, final double[] modelview,
			final float[] projection, final int[] viewport,
			final float[] result) {
		final double[] scratchMvp = convertMvp.get();
		mvp(modelview, projection, scratchMvp);
		Projector.convertWorldToScreen(worldX, worldY, worldZ, scratchMvp,
				viewport, result);
	}

	/**
	 * Converts from screen coordinates into world coordinates
	 */
	@ThreadSafe
	public static void convertScreenToWorld(final float screenX,
			final float screenY, final double worldZ, final double[] modelview,
			final float[] projection, final int[] viewport,
			final Vector3d result) {
		// This buffer receives the inverse, so it must not be the same one mvpInverse uses
		// internally (convertMvpInverse). Otherwise the forward matrix and its inverse would share
		// one array during inversion.
		final double[] scratchMvpInverse = convertMvp.get();
		mvpInverse(modelview, projection, scratchMvpInverse);
		Projector.convertScreenToWorld(screenX, screenY, worldZ,
				scratchMvpInverse, viewport, result);
	}

	/**
	 * Intersects the rays through the corners of the focal region with the
	 * z = 0 plane.
	 * 
	 * @param modelview
	 *            4x4 matrix
	 * @param projection
	 *            4x4 matrix
	 * @param viewport
	 *            [0 0 width height]
	 * @param focalRegion
	 *            screen region whose corners are unprojected, in pixels
	 * @return Top Left, Top Right, Bottom Left, Bottom Right -world coordinates
	 *         on the map
	 */
	@ThreadSafe
	public static World3857CoordsHolder getFourCornersOfCamera(final double[] modelview,
			final float[] projection, final int[] viewport, Rect focalRegion) {

		// A new holder is returned on each call, so callers may keep it. Only indices 0 and 1 of
		// each corner are written here.
		World3857CoordsHolder worldCoords = new World3857CoordsHolder();

		final double[] farLeft = worldCoords.getFarLeft();
		final double[] farRight = worldCoords.getFarRight();
		final double[] nearLeft = worldCoords.getNearLeft();
		final double[] nearRight = worldCoords.getNearRight();

		final double[] mvpInverse = convertMvp.get();

		mvpInverse(modelview, projection, mvpInverse);

		final Vector3d startPoint = startPointThreadLocal.get();
		final Vector3d endPoint = endPointThreadLocal.get();
		final Vector3d ray = rayThreadLocal.get();
		final Vector3d worldCoord = worldCoordThreadLocal.get();

		// Unprojecting at depths 0 and 1 gives points on the near and far planes. Their difference
		// is the view ray through this pixel.
		Projector.unproject(focalRegion.left,
				focalRegion.top, 0, mvpInverse, viewport,
				startPoint);
		Projector.unproject(focalRegion.left,
				focalRegion.top, 1, mvpInverse, viewport, endPoint);

		// The scratch vectors are reused for all four corners, so each corner's x and y must be
		// copied out before the next unproject.
		endPoint.subtract(startPoint, ray);
		ray.normalize();
		ray.intersectPlane(startPoint, Vector3d.ORIGIN, Vector3d.Z_AXIS,
				worldCoord);
		// The top row of the region is stored as "far" and the bottom row as "near". On a pitched
		// camera the top edge sees farther ground.
		farLeft[0] = worldCoord.x;
		farLeft[1] = worldCoord.y;

		Projector.unproject(focalRegion.right,
				focalRegion.top, 0, mvpInverse, viewport,
				startPoint);
		Projector.unproject(focalRegion.right,
				focalRegion.top, 1, mvpInverse, viewport, endPoint);

		endPoint.subtract(startPoint, ray);
		ray.normalize();
		ray.intersectPlane(startPoint, Vector3d.ORIGIN, Vector3d.Z_AXIS,
				worldCoord);
		farRight[0] = worldCoord.x;
		farRight[1] = worldCoord.y;

		Projector.unproject(focalRegion.left,
				focalRegion.bottom, 0, mvpInverse, viewport,
				startPoint);
		Projector.unproject(focalRegion.left,
				focalRegion.bottom, 1, mvpInverse, viewport, endPoint);

		endPoint.subtract(startPoint, ray);
		ray.normalize();
		ray.intersectPlane(startPoint, Vector3d.ORIGIN, Vector3d.Z_AXIS,
				worldCoord);
		nearLeft[0] = worldCoord.x;
		nearLeft[1] = worldCoord.y;

		Projector.unproject(focalRegion.right,
				focalRegion.bottom, 0, mvpInverse, viewport,
				startPoint);
		Projector.unproject(focalRegion.right,
				focalRegion.bottom, 1, mvpInverse, viewport, endPoint);

		endPoint.subtract(startPoint, ray);
		ray.normalize();
		ray.intersectPlane(startPoint, Vector3d.ORIGIN, Vector3d.Z_AXIS,
				worldCoord);
		nearRight[0] = worldCoord.x;
		nearRight[1] = worldCoord.y;
		return worldCoords;
	}

	/**
	 * Derives the viewport bounds by intersecting the rays through the Top
	 * Right and Bottom Left corners of the screen with the z = 0 plane,
	 * clamping each intersection to the far clipping plane.
	 * 
	 * @return a BoundingBox representing the viewport bounds in world coordinates
	 */
	@ThreadSafe
	public static BoundingBox getViewportBounds(final double[] modelview, final float[] projection, final int[] viewport,
			float mapHeight, float mapWidth, double[] clippingPlanes){
		
		Vector3d startBL = new Vector3d(), endBL = new Vector3d(), rayBL = new Vector3d();
		Vector3d startTR = new Vector3d(), endTR = new Vector3d(), rayTR = new Vector3d();
		
		final double[] mvpInverse = convertMvp.get();
		mvpInverse(modelview, projection, mvpInverse);
		
		Projector.unproject(0, mapHeight, 0, mvpInverse, viewport,
				startBL);
		Projector.unproject(0, mapHeight, 1, mvpInverse, viewport, endBL);
		Projector.unproject(mapWidth, 0, 0, mvpInverse, viewport,
				startTR);
		Projector.unproject(mapWidth, 0, 1, mvpInverse, viewport, endTR);
		
		
		endBL.subtract(startBL, rayBL);
		rayBL.normalize();
		endTR.subtract(startTR, rayTR);
		rayTR.normalize();
		
		// Determine where the ray intersects with the ground plane
		Vector3d worldCoordAtScreenBL = new Vector3d();
		rayBL.intersectPlane(startBL, Vector3d.ORIGIN, Vector3d.Z_AXIS,
				worldCoordAtScreenBL);
		Vector3d worldCoordAtScreenTR = new Vector3d();
		rayTR.intersectPlane(startTR, Vector3d.ORIGIN, Vector3d.Z_AXIS,
				worldCoordAtScreenTR);

		// This takes into account the far clipping plane position
		double fcp = clippingPlanes[1];
		
		// In the case that the unprojected ray intersects the ground plane beyond
		// the FCP, clamp the world coordinates to be within the FCP.
		if(worldCoordAtScreenBL.distance(startBL) > fcp){
			// The ray is normalized, so start + ray * fcp is the point exactly fcp units along it.
			// This clamps the corner for rays that meet the ground far away.
			rayBL.scale(fcp, worldCoordAtScreenBL);
			startBL.add(worldCoordAtScreenBL, worldCoordAtScreenBL);
		}
		if(worldCoordAtScreenTR.distance(startTR) > fcp){
			rayTR.scale(fcp, worldCoordAtScreenTR);
			startTR.add(worldCoordAtScreenTR, worldCoordAtScreenTR);
		}
		
		// min and max are used because rotation or bearing can swap which corner has the smaller x
		// or y.
		double left = Math.min(worldCoordAtScreenBL.x, worldCoordAtScreenTR.x);
		double right = Math.max(worldCoordAtScreenBL.x, worldCoordAtScreenTR.x);
		double bottom = Math.min(worldCoordAtScreenBL.y, worldCoordAtScreenTR.y);
		double top = Math.max(worldCoordAtScreenBL.y, worldCoordAtScreenTR.y);

		return new BoundingBox(left, right, bottom, top);
	}


	/**
	 * Computes the near and far clipping planes for the camera and writes them
	 * to planes_out as [NCP, FCP].
	 */
	@ThreadSafe
	public static void deriveClippingPlanes(final Vector3d pitchOrientedAxisVector, final double fov,
			final Vector3d position, final double pitchOriented, final double pitchClassical,
			final MapCameraConfig mapCameraConfig, final double[] planes_out) {

		Vector3d fcpExtensor = fcpExtensorThreadLocal.get();
		fcpExtensor.set(0, 0, -1);
		
		final boolean b3DLookAround = is3DLookAround(pitchOriented);
		// With an oriented pitch the rotation is about the supplied axis. Otherwise the classical
		// pitch is applied about the x axis.
		final Vector3d axis = b3DLookAround ? pitchOrientedAxisVector : Vector3d.X_AXIS;
		double pitch = b3DLookAround ? pitchOriented : pitchClassical;
		
		// The extensor is tilted by half the field of view beyond the pitch, in the pitch's own
		// direction, so it aims at the screen edge farthest from the camera. A pitch of exactly 0
		// takes the else branch.
		if(pitch > 0){
			pitch += Math.toRadians(fov) / 2;
		}else{
			pitch -= Math.toRadians(fov) / 2;
		}
		
		final Vector3d rotatedExtensor = rotatedExtensorThreadLocal.get();
		fcpExtensor.rotate(Vector3d.ORIGIN, axis, pitch, fcpScratchDoubleMtxThreadLocal.get(),
				rotatedExtensor);

		/*
		 *  Planes are adjusted based on camera altitude and pitch angle.
		 */
		double FCP;
		double NCP;
		
		final Vector3d focalPtScratch = focalPtScratchThreadLocal.get();
		focalPtScratch.clear();

		final Vector3d groundPt = groundPtThreadLocal.get();
		groundPt.set(0, 0, 0);

		rotatedExtensor.intersectPlane(position, groundPt, Vector3d.NEG_Z_AXIS, focalPtScratch);
		// The initial FCP is the distance from the camera to where the widened edge ray meets the
		// ground plane.
		FCP = focalPtScratch.distance(position);
		
		// The tilt branch is checked first, so it wins if the two height ranges overlap. The flex
		// branch scales NCP with height.
		if(position.z < mapCameraConfig.camera_ncp_tilt_max_z){
			NCP = mapCameraConfig.camera_ncp_tilt;
		}else if(position.z > mapCameraConfig.camera_ncp_flex_min_z){
			NCP = position.z * mapCameraConfig.camera_ncp_flex_ratio;
		}else{
			NCP = mapCameraConfig.camera_base_ncp;
		}
		// Above the low pitch threshold, interpolate the FCP towards a multiple of the camera height
		if (pitchClassical > mapCameraConfig.fcpInterpolateLowPitch) {
			FCP = Maths.interpolate(pitchClassical, mapCameraConfig.fcpInterpolateLowPitch,
					mapCameraConfig.fcpInterpolateHighPitch, FCP,
					position.z * mapCameraConfig.fcpInterpolateFactor);
		}
		// This floor keeps FCP from collapsing, for example when the camera is near the ground.
		FCP = Math.max(mapCameraConfig.camera_min_fcp, FCP);
		planes_out[0] = NCP;
		planes_out[1] = FCP;
	}

	/**
	 * Returns whether the camera has an oriented pitch, i.e. is looking around in 3D.
	 */
	@ThreadSafe
	public static boolean is3DLookAround(final double pitchOriented) {
		// This is an exact comparison, so any non-zero value, however small, counts as
		// look-around.
		return pitchOriented != 0;
	}

	/**
	 * This method produces an angle to bearing relationship that keeps the
	 * bearing shown in the UI in sync with the roll of the camera; The direction
	 * faced by the map camera. 0 clockwise is forward bearing
	 */
	@ThreadSafe
	public static double convertRollInRadiansToBearingInDegrees(
			final double radians) {
		// The sign is flipped so a positive roll maps to a counter-clockwise bearing. For example,
		// a roll of PI/2 gives -90, which normalizes to 270.
		double bearing = -Math.toDegrees(radians);
		bearing = normalizeDegrees(bearing);
		return bearing;
	}

	/**
	 * This method produces a roll to angle relationship that keeps the bearing
	 * shown in the UI in sync with the roll of the camera; The direction faced
	 * by the map camera
	 */
	@ThreadSafe
	public static double convertBearingInDegreesToRollInRadians(
			final double degrees) {

		double rollInDegrees = degrees;
		rollInDegrees = normalizeDegrees(rollInDegrees);
		// This maps [180, 360) to [-180, 0) so the returned roll lies in (-PI, PI]. For example, a
		// bearing of 270 gives -90, so the roll is PI/2. A bearing of 180 gives -180, so the roll
		// is PI.
		if (rollInDegrees >= 180) {
			rollInDegrees -= 360;
		}
		return -Math.toRadians(rollInDegrees);
	}

	/**
	 * Each zoom level halves the camera height, starting from the top of depth level 0.
	 */
	@ThreadSafe
	public static double convertZoomLevelToZ(final float zoom) {
		// This computes top * 2^-zoom. For example, zoom 3 gives one eighth of the level-0 height,
		// and zoom 0 gives the full height.
		return NativeCamera.getTopOfDepthLevel(0) * Math.exp(-LN_OF_2 * zoom);
	}

	/**
	 * Inverse of convertZoomLevelToZ.
	 */
	@ThreadSafe
	public static float convertZToZoomLevel(final double z) {
		// For z <= 0 the log yields infinity or NaN, so callers should pass a positive height.
		return (float) (Math.log(z / NativeCamera.getTopOfDepthLevel(0)) / -LN_OF_2);
	}

	private static double normalizeDegrees(double degrees) {
		if (degrees < 0) {
			// Adds whole turns to bring a negative value to zero or above. For example, -450 gives
			// ceil(1.25) = 2, so 720 is added, giving 270.
			degrees += Math.ceil(degrees / -360) * 360;
		}

		// Values that are already non-negative are reduced to [0, 360). For example, 720 becomes
		// 0. After both steps the result is always in [0, 360).
		if (degrees >= 360) {
			degrees %= 360;
		}
		return degrees;
	}

	private static class ThreadLocalDoubleMatrix extends
			ThreadLocal<double[]> {
		@Override
		public double[] initialValue() {
			return new double[16];
		}
	}

	private static class ThreadLocalMatrix4d extends ThreadLocal<Matrix4d> {
		@Override
		public Matrix4d initialValue() {
			return Matrix4d.identity();
		}
	}

	private static class ThreadLocalVector3d extends ThreadLocal<Vector3d> {
		@Override
		public Vector3d initialValue() {
			return new Vector3d();
		}
	}
}
