/*
 * Converts between screen pixels and latitude/longitude for one fixed camera state, with the
 * projector's 3857 world coordinates as the middle step. The constructor copies the camera's
 * modelview and projection (16 values each) and viewport (4 values) into new arrays, so later
 * camera moves do not change what this object returns. Each method feeds those copies to
 * MapCameraUtils and converts with the MapProjector. If the projector or the camera was null, the
 * methods instead return zero results: a 0,0 LatLng, a 0,0 Point or a zero-area visible region.
 */
package com.amazon.geo.mapsv2;

import android.graphics.Point;

import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraUtils;
import com.amazon.geo.client.renderer.World3857CoordsHolder;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.mapsv2.internal.IProjectionDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IPrimitivesFactory;
import com.amazon.geo.mapsv2.model.internal.IVisibleRegionPrimitive;

import java.util.Arrays;

public class ProjectionDelegate extends ObjectDelegate implements IProjectionDelegate {

    /**
     * Camera snapshot arrays; they stay null when the projector or camera was null, which is why
     * every method checks those two fields before reading them.
     */
    private double[] mModelview;
    private float[] mMapProjection;
    private int[] mViewport;
    private final MapProjector mMapProjector;
    private final MapCameraInterface mMapCameraInterface;
    /**
     * Filled on the first getVisibleRegion call and returned as is afterwards; the snapshot it
     * comes from never changes, so it is never reset.
     */
    private IVisibleRegionPrimitive mCachedVisibleRegion;
    private final IPrimitivesFactory mPrimitives;

    public ProjectionDelegate(final MapProjector mapProjector,
            final MapCameraInterface mapCameraInterface, final IPrimitivesFactory primitives) {
        mMapProjector = mapProjector;
        mMapCameraInterface = mapCameraInterface;
        mPrimitives = primitives;
        if (mMapProjector != null && mMapCameraInterface != null) {
            mModelview = Arrays.copyOf(mMapCameraInterface.getModelview(), 16);
            mMapProjection = Arrays.copyOf(mMapCameraInterface.getProjection(), 16);
            mViewport = Arrays.copyOf(mMapCameraInterface.getViewport(), 4);
        }
    }

    @Override
    public ILatLngPrimitive fromScreenLocation(final Point point) {
        ILatLngPrimitive toRet;
        if (mMapProjector != null && mMapCameraInterface != null) {
            Vector3d worldCoords = new Vector3d();
            // The screen point is unprojected at depth 0 with the snapshot matrices; the projector
            // then returns [latitude, longitude], read as indices 0 and 1.
            MapCameraUtils.convertScreenToWorld(point.x, point.y, 0, mModelview, mMapProjection,
                    mViewport, worldCoords);
            double[] latLong =
                    mMapProjector.wrappedWorld3857ToLatLong(worldCoords.x, worldCoords.y);
            toRet = mPrimitives.createLatLng(latLong[0], latLong[1]);
        } else {
            toRet = mPrimitives.createLatLng(0, 0);
        }
        return toRet;
    }

    @Override
    public IVisibleRegionPrimitive getVisibleRegion() {
        // Only the first call does the corner math; later calls reuse the cached region.
        if (mCachedVisibleRegion == null) {
            if (mMapProjector != null && mMapCameraInterface != null) {
                // The camera's four corners are found in world coordinates, limited by the
                // camera's focal region.
                World3857CoordsHolder worldCorners =
                        MapCameraUtils.getFourCornersOfCamera(mModelview, mMapProjection,
                                mViewport, mMapCameraInterface.getFocalRegion());

                // get corners
                double[] fLeft = worldCorners.getFarLeft();
                double[] fRight = worldCorners.getFarRight();
                double[] nLeft = worldCorners.getNearLeft();
                double[] nRight = worldCorners.getNearRight();

                // convert the corners to latLng
                double[] fLeftLL = mMapProjector.wrappedWorld3857ToLatLong(fLeft[0], fLeft[1]);
                double[] fRightLL = mMapProjector.wrappedWorld3857ToLatLong(fRight[0], fRight[1]);
                double[] nLeftLL = mMapProjector.wrappedWorld3857ToLatLong(nLeft[0], nLeft[1]);
                double[] nRightLL = mMapProjector.wrappedWorld3857ToLatLong(nRight[0], nRight[1]);

                // get min/max 3857 x/y coords
                double[] xs = new double[] {fLeft[0], fRight[0], nLeft[0], nRight[0]};
                double[] ys = new double[] {fLeft[1], fRight[1], nLeft[1], nRight[1]};
                Arrays.sort(xs);
                Arrays.sort(ys);
                double minX = xs[0];
                double maxX = xs[3];
                double maxY = ys[3];
                double minY = ys[0];

                // get lat/long bounds and create LatLngBounds
                double[] boundsBottomLeft =
                        mMapProjector.wrappedWorld3857ToLatLong(minX, minY);
                double[] boundsTopRight =
                        mMapProjector.wrappedWorld3857ToLatLong(maxX, maxY);

                // Corners are passed as near-left, near-right, far-left, far-right, then the
                // bounds.
                mCachedVisibleRegion = mPrimitives.createVisibleRegion(
                        mPrimitives.createLatLng(nLeftLL[0], nLeftLL[1]),
                        mPrimitives.createLatLng(nRightLL[0], nRightLL[1]),
                        mPrimitives.createLatLng(fLeftLL[0], fLeftLL[1]),
                        mPrimitives.createLatLng(fRightLL[0], fRightLL[1]),
                        mPrimitives.createLatLngBounds(
                                mPrimitives.createLatLng(boundsBottomLeft[0], boundsBottomLeft[1]),
                                mPrimitives
                                        .createLatLng(boundsTopRight[0], boundsTopRight[1])));
            } else {
                // make a zero area visible region
                mCachedVisibleRegion = mPrimitives.createVisibleRegion(
                        mPrimitives.createLatLng(0, 0), mPrimitives.createLatLng(0, 0),
                        mPrimitives.createLatLng(0, 0), mPrimitives.createLatLng(0, 0),
                        mPrimitives.createLatLngBounds(mPrimitives.createLatLng(0, 0),
                                mPrimitives.createLatLng(0, 0)));
            }
        }

        return mCachedVisibleRegion;
    }

    @Override
    public Point toScreenLocation(final ILatLngPrimitive location) {
        Point toRet;
        if (mMapProjector != null && mMapCameraInterface != null) {
            // Forward path: lat/long to world x,y, then world to screen at depth 0; only screen x
            // and y are used.
            double[] worldCoords =
                    mMapProjector.latLonTo3857World(location.getLatitude(),
                            location.getLongitude());
            float[] screenCoords = new float[3];
            MapCameraUtils.convertWorldToScreen(worldCoords[0], worldCoords[1], 0, mModelview,
                    mMapProjection, mViewport, screenCoords);
            float x = screenCoords[0];
            float y = screenCoords[1];
            // Outside the viewport: also project the copy of the point one world width away
            // and keep whichever of the two lies closer to the viewport's center.
            if ((x < mViewport[0] || x > mViewport[2]) || (y < mViewport[1] || y > mViewport[3])) {
                // The copy is tried one world width toward the other side: a positive longitude
                // such as 170 shifts x back by one world width, and any other longitude shifts it
                // forward.
                double xOffset;
                if (location.getLongitude() > 0) {
                    xOffset = -mMapCameraInterface.getWorldWidth();
                } else {
                    xOffset = mMapCameraInterface.getWorldWidth();
                }
                double scrolledX = worldCoords[0] + xOffset;
                MapCameraUtils.convertWorldToScreen(scrolledX, worldCoords[1], 0, mModelview,
                        mMapProjection, mViewport, screenCoords);
                // The half lengths serve as the reference center, and squared distances are
                // compared, so no square root is needed.
                float xHalfLen = (mViewport[2] - mViewport[0]) / 2f;
                float yHalfLen = (mViewport[3] - mViewport[1]) / 2f;
                float dx;
                float dy;
                float curDist;
                // For a 0,0,1000,800 viewport the center is 500,400; an original at 1200,400
                // scores 490000, and a copy at -300,400 scores 640000, so the original is kept.
                dx = x - xHalfLen;
                dy = y - yHalfLen;
                curDist = dx * dx + dy * dy;

                dx = screenCoords[0] - xHalfLen;
                dy = screenCoords[1] - yHalfLen;
                float curMinusOne = dx * dx + dy * dy;

                // Only a strictly closer copy replaces the original; a tie keeps the first
                // projection.
                if (curMinusOne < curDist) {
                    x = screenCoords[0];
                    y = screenCoords[1];
                }
            }
            // Screen coordinates are rounded to the nearest whole pixel.
            toRet = new Point(Math.round(x), Math.round(y));
        } else {
            toRet = new Point(0, 0);
        }
        return toRet;
    }

}
