package com.amazon.geo.client.renderer.overlays;

import android.support.v4.util.LongSparseArray;

import com.amazon.client.framework.acf.activity.ActivityComponentBase;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.client.framework.acf.util.Preconditions;
import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.MapControl;

import java.util.List;

/**
 * A layer for displaying routes.  Manages the lifecycle of native {@link NativeRoute} objects,
 * does so through dynamic objects of the map's {@link DynamicObjectContext}.
 */
@RegisteredComponent("amazon.activity.geo.RouteLayer")
public class RouteLayer extends ActivityComponentBase {
    public static final int MAX_RENDERPASSES = 3;
    private static final String TAG = MapsLog.getTag(RouteLayer.class);
    private static final String DYNAMIC_OBJECT_CLASS = "UPNDynamicRoute";

    /** Mapping from native route IDs to their respective routes */
    private final LongSparseArray<NativeRoute> mRoutes;
    private final DynamicObjectContext mDynamicObjectContext;
    private final LongSparseArray<DynamicObject> mDynamicObjects;
    private RouteHandlerProtobuf mRouteHandler;
    private RoutePointHandler mRoutePointHandler;

    public RouteLayer(final MapControl control) {
        super(control.getContext());

        mDynamicObjectContext = control.getDynamicObjectContext();
        mDynamicObjects = new LongSparseArray<DynamicObject>();
        mRoutes = new LongSparseArray<NativeRoute>();
    }

    /**
     * Add a route to the C++ layer, and keep track of it for proper lifecycle.
     * A route must be removed by calling {@link #removeRoute(NativeRoute)} before its dereferenced
     * in order to release the resources in native.
     *
     * @param route The route to add
     */
    @ThreadRestricted("UI")
    public void addRoute(final NativeRoute route) {
        // The handlers are registered with the dynamic object context only once, on the first add.
        Preconditions.isMainThread();

        if (mRouteHandler == null) {
            mRouteHandler = new RouteHandlerProtobuf(this);
            mDynamicObjectContext.defineDynamicObjectClass(DYNAMIC_OBJECT_CLASS,
                    mRouteHandler);
        }
        if (mRoutePointHandler == null) {
            mRoutePointHandler = new RoutePointHandler();
            mDynamicObjectContext.defineDynamicObjectField(DYNAMIC_OBJECT_CLASS, mRoutePointHandler);
        }
        // A route that already has a valid ID has already been added.
        if (!route.hasValidId()) {
            // ids are provided upon allocation!
            final DynamicObject dynamicRoute = mDynamicObjectContext.allocateDynamicObject(
                    DYNAMIC_OBJECT_CLASS, false);

            // we use the handle from the dynamicroute as the id for this route
            final long id = dynamicRoute.getObjectId();

            route.setId(id);
            mDynamicObjects.put(id, dynamicRoute);
            mRoutes.put(id, route);

            // The point stream is registered before invalidate, so point data is available when
            // the native side requests it.
            mRoutePointHandler.addRoute(id, route.getPoints());
            dynamicRoute.invalidate(true);
        }
    }

    /**
     * Update a route in the underlying C++ layer. If geometryChanged is true, the route geometry
     * is updated as well; otherwise only the rendering is refreshed.
     *
     * @param route The route to update
     * @param geometryChanged A flag indicating if the geometry has been changed
     */
    @ThreadRestricted("UI")
    public void updateRoute(final NativeRoute route, final boolean geometryChanged) {
        Preconditions.isMainThread();

        final long id = route.getId();

        // If route exists in java layer
        if (mRoutes.indexOfKey(id) >= 0) {
            // It should exist in cpp layer too
            DynamicObject dynamicObject = mDynamicObjects.get(id);
            dynamicObject.invalidate(geometryChanged);
        }
    }

    /**
     * Remove a route from the C++ layer, it should have been added beforehand through
     * {@link #addRoute(NativeRoute)} or else this method call is a no op.
     *
     * @param route The route to remove
     */
    @ThreadRestricted("UI")
    public void removeRoute(final NativeRoute route) {
        Preconditions.isMainThread();

        final long id = route.getId();
        // The id is cleared even if the route was not tracked, so the route can be added again
        // later.
        route.resetId();

        // If route exists in java layer
        if (mDynamicObjects.indexOfKey(id) >= 0) {
        	// It should exist in cpp layer too
        	DynamicObject obj = mDynamicObjects.get(id);
        	mDynamicObjects.remove(id);
        	obj.delete();
            mRoutes.delete(id);
            mRoutePointHandler.removeRoute(id);
        }
    }

    /**
     * Remove all routes from this layer and the native layer.
     */
    @ThreadRestricted("UI")
    public void clear() {
        Preconditions.isMainThread();

        // Ids are cleared and point streams dropped first, then every native object is deleted,
        // then both maps are emptied.
        for (int i = 0; i < mRoutes.size(); ++i) {
            // For each valid route id that we have
            final NativeRoute route = mRoutes.valueAt(i);
            route.resetId();
            final long routeId = mRoutes.keyAt(i);
            mRoutePointHandler.removeRoute(routeId);
        }

        for (int i = 0; i < mDynamicObjects.size(); ++i) {
            // For each valid dynamic object id that we have
            DynamicObject obj = mDynamicObjects.valueAt(i);
            obj.delete();
        }

        mRoutes.clear();
        mDynamicObjects.clear();
    }

    /**
     * Get protobuf for route defined by the dynamic object parameter
     * This method is called by the C++ layer to determine the rendering
     * pass information for the route
     */
    @ThreadRestricted("UI")
    public RoutePaths.RoutePath getRouteProtobuf(final DynamicObject dynamicObj) {

        // The object id is the key under which addRoute stored the route.
        final long objId = dynamicObj.getObjectId();
        final NativeRoute route = mRoutes.get(objId);
        return buildProtobufForRoute(route);
    }

    /**
     * Return the given {@link NativeRoute} as {@link RoutePaths.RoutePath} protocol buffer
     * @return Route as protocol buffer
     */
    private static RoutePaths.RoutePath buildProtobufForRoute(final NativeRoute route) {

        final RoutePaths.RoutePath.Builder routePathBuilder = RoutePaths.RoutePath.newBuilder();

        // Needs render passes and widths to be set for the current path type; a missing entry
        // throws a NullPointerException here.
        final List<NativeRoute.RouteRenderPass> mRenderPasses = route.getRenderPasses();
        final int mNumRenderPasses = mRenderPasses.size();
        for (int i = 0; i < mNumRenderPasses; i++) {

            final RoutePaths.RoutePath.RenderPass.Builder route_renderPass = RoutePaths.RoutePath.RenderPass.newBuilder();

            final RoutePaths.RoutePath.RenderPass.Offset.Builder offset = RoutePaths.RoutePath.RenderPass.Offset.newBuilder();

            route_renderPass.setWidthMultiplier(mRenderPasses.get(i).widthMultiplier);
            route_renderPass.setColor(mRenderPasses.get(i).color);

            offset.setX(mRenderPasses.get(i).offset.x);
            offset.setY(mRenderPasses.get(i).offset.y);

            route_renderPass.setOffset(offset);
            routePathBuilder.addRenderPasses(route_renderPass);	        }

        final float[] mWidths = route.getWidths();
        for (final float width : mWidths) {
            routePathBuilder.addWidths(width);
        }
        routePathBuilder.setZIndex(route.getZIndex());
        routePathBuilder.setTag(route.getTag());
        return routePathBuilder.build();
    }
}
