/*
 * Applies UI setting changes from the settings delegate to the live map. Compass and gesture
 * changes go to MapControl. Toolbar, location button and zoom bar changes go to MapContext.
 */
package com.amazon.geo.mapsv2;

import android.view.View;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.client.renderer.MapControl;
import com.amazon.geo.mapsv2.internal.IMapDelegate;

public class UiSettingsUpdateListener implements IMapDelegate.OnUiSettingsUpdateListener {

	private final MapControl mMapControl;
	private final MapContext mMapContext;

	public UiSettingsUpdateListener(MapControl mapControl, MapContext mapContext) {
		mMapControl = mapControl;
		mMapContext = mapContext;
	}

	@Override
	public void onSetCompass(boolean isEnabled) {
		// Compass, toolbar and location-button updates do nothing when their target is null. The
		// zoom and gesture methods call their target directly, so it must be non-null for them.
		if (mMapControl != null) {
			mMapControl.setCompassVisibility(isEnabled);
		}
	}

	@Override
	public void onSetMapToolbarEnabled(boolean isEnabled) {
		if (mMapContext != null) {
			mMapContext.setMapToolbarEnabled(isEnabled);
		}
	}

	@Override
	public void onSetMyLocationButton(boolean isEnabled) {
		if (mMapContext != null) {
			mMapContext.setMyLocationButtonEnabled(isEnabled);
		}
	}

	@Override
	public void onSetZoomControls(boolean isEnabled) {
		// Disabled zoom controls use GONE, so the zoom bar is removed from layout, not just
		// hidden.
		int visibility = isEnabled ? View.VISIBLE : View.GONE;

		View zoomBar = mMapContext.getZoomBar();

		// The zoom bar may not exist, in which case the setting has no visible effect.
		if (zoomBar != null) {
			zoomBar.setVisibility(visibility);
		}
	}

	@Override
	public void onSetZoomGestures(boolean isEnabled) {
		mMapControl.enableZoomGestures(isEnabled);
	}

	@Override
	public void onSetTiltGestures(boolean isEnabled) {
		mMapControl.enableTiltGestures(isEnabled);
	}

	@Override
	public void onSetRotateGestures(boolean isEnabled) {
		mMapControl.enableRotateGestures(isEnabled);
	}

	@Override
	public void onSetScrollGestures(boolean isEnabled) {
		mMapControl.enableScrollGestures(isEnabled);
	}

}
