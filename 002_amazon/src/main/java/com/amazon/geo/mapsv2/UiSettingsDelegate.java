/*
 * Keeps the map's UI setting flags and passes each change to an attached
 * OnUiSettingsUpdateListener. The constructor first adjusts two defaults from QuirksManager: zoom
 * controls may start on, and the toolbar is forced off when unavailable. Each setter checks it is
 * on the main thread, forwards the value if a listener is attached, then stores it. Attaching a
 * listener replays every stored flag except the indoor level picker, so settings made earlier take
 * effect once the map is connected. Toolbar updates reach the listener only when the quirks
 * reported the toolbar as available.
 */
package com.amazon.geo.mapsv2;

import android.util.Log;

import com.amazon.geo.client.renderer.MapContext;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.internal.IUiSettingsDelegate;
import com.amazon.geo.mapsv2.internal.annotations.MapsAPITarget;
import com.amazon.geo.mapsv2.util.QuirksManager;

public class UiSettingsDelegate extends ObjectDelegate implements
		IUiSettingsDelegate {
	private static final String TAG = MapsLog
			.getTag(UiSettingsDelegate.class);

	/**
	 * Defaults before quirks are applied: every feature on except zoom controls.
	 */
	private boolean compassEnabled = true;
	private boolean indoorLevelPickerEnabled = true;
	private boolean mapToolbarEnabled = true;
	private boolean myLocationEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean scrollGesturesEnabled = true;
	private boolean tiltGesturesEnabled = true;
	private boolean zoomControlsEnabled = false;
	private boolean zoomGesturesEnabled = true;
	/**
	 * Fixed in the constructor; gates every toolbar update sent to the listener.
	 */
	private boolean mToolbarAvailable = false;

	private IMapDelegate.OnUiSettingsUpdateListener mListener;

	/**
	 * Applies the device-specific defaults reported by the quirks manager.
	 */
	public UiSettingsDelegate(QuirksManager quirks) {
		if (quirks.isZoomControlsDefaultOn()) {
			zoomControlsEnabled = true;
		}

		mToolbarAvailable = quirks.isToolbarAvailable();
		// With no toolbar on the device, the flag starts false, so the first replay in
		// setOnUiUpdateListener sends false. That replay is also dropped, because
		// mToolbarAvailable is false.
		if (!mToolbarAvailable) {
			mapToolbarEnabled = false;
		}
	}

	public boolean isCompassEnabled() {
		Log.v(TAG, "isCompassEnabled");
		return compassEnabled;
	}

	public boolean isIndoorLevelPickerEnabled() {
		Log.v(TAG, "isIndoorLevelPickerEnabled");
		MapContext.ensureMainThread();
		return indoorLevelPickerEnabled;
	}

	public boolean isMapToolbarEnabled() {
		Log.v(TAG, "isMapToolbarEnabled");
		return mapToolbarEnabled;
	}

	public boolean isMyLocationButtonEnabled() {
		Log.v(TAG, "isMyLocationButtonEnabled");
		return myLocationEnabled;
	}

	public boolean isRotateGesturesEnabled() {
		Log.v(TAG, "isRotateGesturesEnabled");
		return rotateGesturesEnabled;
	}

	public boolean isScrollGesturesEnabled() {
		Log.v(TAG, "isScrollGesturesEnabled");
		return scrollGesturesEnabled;
	}

	public boolean isTiltGesturesEnabled() {
		Log.v(TAG, "isTiltGesturesEnabled");
		return tiltGesturesEnabled;
	}

	public boolean isZoomControlsEnabled() {
		Log.v(TAG, "isZoomControlsEnabled");
		return zoomControlsEnabled;
	}

	public boolean isZoomGesturesEnabled() {
		Log.v(TAG, "isZoomGesturesEnabled");
		return zoomGesturesEnabled;
	}

	/**
	 * Covers the rotate, scroll, zoom and tilt gestures only; compass, zoom controls and location
	 * button stay as they are. The listener is told before the fields change, in the same order as
	 * the individual setters.
	 */
	public void setAllGesturesEnabled(boolean enabled) {
		Log.v(TAG, "setAllGesturesEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			mListener.onSetRotateGestures(enabled);
			mListener.onSetScrollGestures(enabled);
			mListener.onSetZoomGestures(enabled);
			mListener.onSetTiltGestures(enabled);
		}
		rotateGesturesEnabled = enabled;
		scrollGesturesEnabled = enabled;
		tiltGesturesEnabled = enabled;
		zoomGesturesEnabled = enabled;
	}

	@Override
	public void setCompassEnabled(boolean enabled) {
		Log.v(TAG, "setCompassEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			mListener.onSetCompass(enabled);
		}
		compassEnabled = enabled;
	}

	/**
	 * Stores the flag only; no listener call follows, and the replay in setOnUiUpdateListener does
	 * not include it.
	 */
	public void setIndoorLevelPickerEnabled(boolean enabled) {
		Log.v(TAG, "setIndoorLevelPickerEnabled");
		MapContext.ensureMainThread();
		indoorLevelPickerEnabled = enabled;
	}

	@Override
	public void setMapToolbarEnabled(boolean enabled) {
		Log.v(TAG, "setMapToolbarEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			// Goes through the private helper, not the listener directly, so the availability
			// check applies.
			onSetMapToolbarEnabled(enabled);
		}
		mapToolbarEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		Log.v(TAG, "setMyLocationButtonEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			mListener.onSetMyLocationButton(enabled);
		}
		myLocationEnabled = enabled;
	}

	@Override
	public void setRotateGesturesEnabled(boolean enabled) {
		Log.v(TAG, "setRotateGesturesEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			mListener.onSetRotateGestures(enabled);
		}
		rotateGesturesEnabled = enabled;
	}

	@Override
	public void setScrollGesturesEnabled(boolean enabled) {
		Log.v(TAG, "setScrollGesturesEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			mListener.onSetScrollGestures(enabled);
		}
		scrollGesturesEnabled = enabled;
	}

	@Override
	public void setTiltGesturesEnabled(boolean enabled) {
		Log.v(TAG, "setTiltGesturesEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			mListener.onSetTiltGestures(enabled);
		}
		tiltGesturesEnabled = enabled;
	}

	@Override
	public void setZoomControlsEnabled(boolean enabled) {
		Log.v(TAG, "setZoomControlsEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			mListener.onSetZoomControls(enabled);
		}
		zoomControlsEnabled = enabled;
	}

	@Override
	public void setZoomGesturesEnabled(boolean enabled) {
		Log.v(TAG, "setZoomGesturesEnabled");
		MapContext.ensureMainThread();
		if (mListener != null) {
			mListener.onSetZoomGestures(enabled);
		}
		zoomGesturesEnabled = enabled;
	}

	/**
	 * The listener must be non-null because it is called at once. This method does not check the
	 * main thread, unlike the setters. Each stored value is pushed so a listener attached late
	 * matches the settings made before it.
	 */
	@Override
	public void setOnUiUpdateListener(IMapDelegate.OnUiSettingsUpdateListener listener) {
		mListener = listener;

		mListener.onSetCompass(compassEnabled);
		mListener.onSetMyLocationButton(myLocationEnabled);
		mListener.onSetRotateGestures(rotateGesturesEnabled);
		mListener.onSetScrollGestures(scrollGesturesEnabled);
		mListener.onSetTiltGestures(tiltGesturesEnabled);
		mListener.onSetZoomControls(zoomControlsEnabled);
		mListener.onSetZoomGestures(zoomGesturesEnabled);

		// Send the current state of the toolbar
		onSetMapToolbarEnabled(mapToolbarEnabled);
	}

	@MapsAPITarget("2.2")
	private void onSetMapToolbarEnabled(boolean enabled) {
		if (mToolbarAvailable) {
			mListener.onSetMapToolbarEnabled(enabled);
		}
	}

}
