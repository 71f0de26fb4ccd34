package com.amazon.geo.mapsv2;

import android.graphics.Point;

import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraUtils;
import com.amazon.geo.client.renderer.World3857CoordsHolder;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.mapsv2.internal.IProjectionDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngBoundsPrimitive;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPrimitivesFactory;
import com.amazon.geo.mapsv2.model.internal.IVisibleRegionPrimitive;

import java.util.Arrays;

/**
 * Snapshots the camera matrices when it is built, so every projection reflects the camera at that
 * moment, not its later moves.
 */
public class ProjectionDelegate extends ObjectDelegate implements IProjectionDelegate {
    /** The current transformation matrix. */
    private double[] mModelview;

    /** The current projection matrix. */
    private float[] mMapProjection;

    /** The current viewport. */
    private int[] mViewport;

    private final IPrimitivesFactory mPrimitives;
    private final MapProjector mMapProjector;
    private final MapCameraInterface mMapCameraInterface;

    private IVisibleRegionPrimitive mCachedVisibleRegion;

    public ProjectionDelegate(MapProjector mapProjector,
    		MapCameraInterface mapCameraInterface,
    		IPrimitivesFactory primitives) {

        mMapProjector = mapProjector;
        mMapCameraInterface = mapCameraInterface;
        mPrimitives = primitives;

        // With no projector or camera the matrices stay null, and every method falls back to
        // returning 0,0 values.
        if (mMapProjector == null || mMapCameraInterface == null) return;

        // These are copies, so later camera changes cannot alter this projection. copyOf pads or
        // truncates to 16 matrix elements and 4 viewport entries.
        mModelview = Arrays.copyOf(mMapCameraInterface.getModelview(), 16);
        mMapProjection = Arrays.copyOf(mMapCameraInterface.getProjection(), 16);
        mViewport = Arrays.copyOf(mMapCameraInterface.getViewport(), 4);
    }

	@Override
    public ILatLngPrimitive fromScreenLocation(Point point) {

    	if (mMapProjector == null || mMapCameraInterface == null) {
    		// A fixed (0,0) result rather than an exception when the projector or camera is
    		// missing.
    		return mPrimitives.createLatLng(0d, 0d);
    	}

    	Vector3d worldPos = new Vector3d();

    	// A z camera distance of 0 maps the screen point onto the ground plane.
    	MapCameraUtils.convertScreenToWorld(point.x, point.y, 0.0, // zCameraDistance
    			mModelview, mMapProjection, mViewport, worldPos);

        // Now convert the EPSG:3857 value into lat/lng.
        double[] latLng = mMapProjector.wrappedWorld3857ToLatLong(worldPos.x, worldPos.y);

        return mPrimitives.createLatLng(latLng[0], latLng[1]);
	}

    public IVisibleRegionPrimitive getVisibleRegion() {

        // Built once and reused. This is valid only because the matrices never change after the
        // constructor.
        if (mCachedVisibleRegion == null) {
	    	if (mMapProjector == null || mMapCameraInterface == null) {
	            // The fallback region has all corners and the bounds collapsed to (0,0).
	            mCachedVisibleRegion = mPrimitives.createVisibleRegion(
	            		mPrimitives.createLatLng(0d,0d),
	            		mPrimitives.createLatLng(0d,0d),
	            		mPrimitives.createLatLng(0d,0d),
	            		mPrimitives.createLatLng(0d,0d),
	                    mPrimitives.createLatLngBounds(mPrimitives.createLatLng(0d,0d), mPrimitives.createLatLng(0d,0d)));
	    	} else {
	            World3857CoordsHolder w3857 =
	                    MapCameraUtils.getFourCornersOfCamera(mModelview,
	                            mMapProjection, mViewport, mMapCameraInterface.getFocalRegion());

	            double[] farLeftLL =
	                    mMapProjector.wrappedWorld3857ToLatLong(w3857.getFarLeft()[0], w3857.getFarLeft()[1]);
	            double[] farRightLL =
	                    mMapProjector.wrappedWorld3857ToLatLong(w3857.getFarRight()[0], w3857.getFarRight()[1]);
	            double[] nearLeftLL =
	                    mMapProjector.wrappedWorld3857ToLatLong(w3857.getNearLeft()[0], w3857.getNearLeft()[1]);
	            double[] nearRightLL =
	                    mMapProjector.wrappedWorld3857ToLatLong(w3857.getNearRight()[0], w3857.getNearRight()[1]);

	            // Also create a lat/lng bounds which would fit the visible region. This
	            // is done by
	            // finding the extreme X and Y values among the 4 corners' world
	            // coordinates, and
	            // then translating them to lat/lng.
	            double[] allXVals =
	                    new double[] { w3857.getFarLeft()[0], w3857.getFarRight()[0], w3857.getNearLeft()[0],
	                            w3857.getNearRight()[0] };
	            double[] allYVals =
	                    new double[] { w3857.getFarLeft()[1], w3857.getFarRight()[1], w3857.getNearLeft()[1],
	                            w3857.getNearRight()[1] };
	            // Sorting four values to take the first and last gives the minimum and maximum.
	            // The corners of a tilted camera need not line up on the axes.
	            Arrays.sort(allXVals);
	            Arrays.sort(allYVals);
	            double minX = allXVals[0];
	            double maxX = allXVals[allXVals.length - 1];
	            double minY = allYVals[0];
	            double maxY = allYVals[allYVals.length - 1];

	            // The bounds come from the extreme world X and Y, not from the lat/lng corners, so
	            // they fully enclose the tilted quadrilateral.
	            double[] latlngSW = mMapProjector.wrappedWorld3857ToLatLong(minX, minY);
	            double[] latlngNE = mMapProjector.wrappedWorld3857ToLatLong(maxX, maxY);

	            ILatLngPrimitive farLeft = mPrimitives.createLatLng(farLeftLL[0], farLeftLL[1]);
	            ILatLngPrimitive farRight = mPrimitives.createLatLng(farRightLL[0], farRightLL[1]);
	            ILatLngPrimitive nearLeft = mPrimitives.createLatLng(nearLeftLL[0], nearLeftLL[1]);
	            ILatLngPrimitive nearRight = mPrimitives.createLatLng(nearRightLL[0], nearRightLL[1]);

	            ILatLngBoundsPrimitive latLngBounds =
	                    mPrimitives.createLatLngBounds(mPrimitives.createLatLng(latlngSW[0], latlngSW[1]),
	                            mPrimitives.createLatLng(latlngNE[0], latlngNE[1]));

	            mCachedVisibleRegion = mPrimitives.createVisibleRegion(nearLeft, nearRight, farLeft, farRight,
	                    latLngBounds);
	    	}
        }

        return mCachedVisibleRegion;
	}

    public Point toScreenLocation(ILatLngPrimitive location) {
    	if (mMapProjector == null || mMapCameraInterface == null) {
    		return new Point(0, 0);
    	}

        // Projects at ground height, z = 0, the same as fromScreenLocation.
        double[] world3857Coords =
                mMapProjector.latLonTo3857World(location.getLatitude(), location.getLongitude());

        // Compute the position of the world point on screen.
        float[] screenPos = new float[3];
        MapCameraUtils.convertWorldToScreen(world3857Coords[0], world3857Coords[1], 0.0f,
                mModelview, mMapProjection, mViewport, screenPos);
        float xPixel = screenPos[0];
        float yPixel = screenPos[1];

        // Check to see if the resultant screen coordinates are outside the bounds
        // of the viewport.
        if (xPixel < mViewport[0] || xPixel > mViewport[2] || yPixel < mViewport[1]
                || yPixel > mViewport[3]) {

            // Get a world coordinate using a horizontal wrap based on the polarity
            // of the longitude.
            double worldXwrap =
                    (location.getLongitude() > 0.0) ? -mMapCameraInterface.getWorldWidth() : mMapCameraInterface
                            .getWorldWidth();

            // Project this wrapped world coordinate into screen coordinates.
            MapCameraUtils.convertWorldToScreen(
                    worldXwrap + world3857Coords[0], world3857Coords[1], 0.0,
                    mModelview, mMapProjection, mViewport, screenPos);

            // Since the non-wrapped screen point is outside of the bounds of the
            // viewport, we need to find out which of the wrapped or non-wrapped
            // values are closer to the center of the viewport.
            // The current wrapped screen point is in screenPos.
            // The closest projected point to the center of the screen will be
            // chosen.
            float halfWidth = (mViewport[2] - mViewport[0]) / 2.0f;
            float halfHeight = (mViewport[3] - mViewport[1]) / 2.0f;

            float xDiff = (xPixel - halfWidth);
            float yDiff = (yPixel - halfHeight);
            float distToCenterSq = xDiff * xDiff + yDiff * yDiff;

            xDiff = (screenPos[0] - halfWidth);
            yDiff = (screenPos[1] - halfHeight);
            float distToCenterSqWrapped = xDiff * xDiff + yDiff * yDiff;

            // The wrapped point wins only when it is strictly closer. On a tie the unwrapped point
            // is kept.
            if (distToCenterSqWrapped < distToCenterSq) {
                xPixel = screenPos[0];
                yPixel = screenPos[1];
            }
        }
        // Rounds to the nearest pixel. A point off-screen can still return coordinates outside the
        // viewport.
        return new Point(Math.round(xPixel), Math.round(yPixel));
    }
}
