/*
 * Tracks screen overlays by dynamic object id, keeping one map of overlays and one of their
 * objects in step. The first addOverlay registers the object class with a handler that calls back
 * into getProtobuf; updateOverlay invalidates an object after a change, and removeOverlay deletes
 * it.
 */
package com.amazon.geo.client.renderer.screenoverlay;

import android.support.v4.util.LongSparseArray;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.dynobj.DynamicObjectHandlers;

public class ScreenOverlayLayer {
	private final DynamicObjectContext mDynamicObjectContext;
	private final LongSparseArray<DynamicObject> mObjects;
	private final LongSparseArray<ScreenOverlay> mScreenOverlays;

	private DynamicObjectHandlers.HandlerProtobuf mHandler;
	private boolean mRegistered;

	public ScreenOverlayLayer(DynamicObjectContext dynamicObjectContext) {
		mDynamicObjectContext = dynamicObjectContext;
		mObjects = new LongSparseArray<DynamicObject>();
		mScreenOverlays = new LongSparseArray<ScreenOverlay>();
		mRegistered = false;
	}

	public void addOverlay(ScreenOverlay screenOverlay) {
		// Registration happens once per layer, on the first add, before any object of that class
		// is allocated.
		if (!mRegistered) {
			mHandler = new ScreenOverlayHandler(this);
			mDynamicObjectContext.defineDynamicObjectClass("UPNScreenOverlay", mHandler);
			mRegistered = true;
		}

        final DynamicObject object = screenOverlay.createDynamicObject(mDynamicObjectContext);
        final long id = object.getObjectId();
        screenOverlay.setId(id);
        // Both maps use the same id, so removeOverlay and getProtobuf can find the overlay and its
        // object from either side.
        mScreenOverlays.put(id, screenOverlay);
        mObjects.put(id, object);
	}

	public void removeOverlay(ScreenOverlay screenOverlay) {
		final long id = screenOverlay.getId();

		final DynamicObject object = mObjects.get(id);
		// An overlay never added, or already removed, is ignored here and in updateOverlay.
		if (object != null) {
			mObjects.remove(id);
			mScreenOverlays.remove(id);

			object.delete();
		}
	}

	public void updateOverlay(ScreenOverlay screenOverlay) {
		final long id = screenOverlay.getId();
		final DynamicObject object = mObjects.get(id);
		if (object != null) {
			// Notify clients that the object has been updated.
			object.invalidate(false);
		}
	}

	public ScreenOverlays.ScreenOverlay getProtobuf(DynamicObject object) {
		final long id = object.getObjectId();
		final ScreenOverlay screenOverlay = mScreenOverlays.get(id);
		return screenOverlay.buildProtobuf().build();
	}
}
