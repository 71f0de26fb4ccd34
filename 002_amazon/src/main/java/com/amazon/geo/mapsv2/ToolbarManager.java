/*
 * Shows and hides a marker toolbar with slide animations, and lets its two buttons open the
 * selected marker's position in another app through an ACTION_VIEW intent. A marker click selects
 * the marker and slides the toolbar in. Removing that marker, calling onNothingSelected, or moving
 * the camera until the marker is off screen clears the selection and slides the toolbar out. The
 * flag mToolbarShowing records the state the toolbar is heading to. The shared animation listener
 * reads it when an animation ends to settle the toolbar's final visibility.
 */
package com.amazon.geo.mapsv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amazon.client.framework.acf.Components;
import com.amazon.geo.client.maps.util.ViewUtils;
import com.amazon.geo.client.renderer.MapCameraInterface;
import com.amazon.geo.client.renderer.MapCameraUtils;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;
import com.amazon.geo.mapsv2.model.internal.IMarkerDelegate;
import com.amazon.geo.mapsv2.services.R;

import java.util.Locale;

public class ToolbarManager implements IMapDelegate.IOnMarkerClickListenerDelegate {

	private final Activity mActivity;
	private final Animation mAnimationHide;
	private final Animation mAnimationShow;
	/**
	 * Marker whose position the buttons use; null when nothing is selected, which makes both
	 * buttons do nothing.
	 */
	private IMarkerDelegate mSelectedMarker;
	private boolean mToolbarEnabled;
	/**
	 * Set before the animation starts, not after it ends, so a repeated click during the slide-in
	 * does not start it again.
	 */
	private boolean mToolbarShowing;
	private final View mToolbar;

	private final String mRouteIntentFormat;
	private final String mMapIntentTitleFormat;
	private final String mMapIntentNoTitleFormat;

	private class RouteButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mSelectedMarker != null) {
				ILatLngPrimitive position = mSelectedMarker.getPosition();
				// Locale.US keeps the decimal separator a period whatever the device locale, so
				// the URI parses the same everywhere.
				String uriStr = String.format(Locale.US, mRouteIntentFormat,
						position.getLatitude(), position.getLongitude());
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(uriStr));
				mActivity.startActivity(intent);
			}
		}
	}

	private class MapButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mSelectedMarker != null) {
				ILatLngPrimitive position = mSelectedMarker.getPosition();
				String title = mSelectedMarker.getTitle();
				String uriStr;
				// A null or empty title picks the pattern that takes only latitude and longitude;
				// otherwise the title is passed as a third argument.
				if (title == null || title.isEmpty()) {
					uriStr = String.format(Locale.US, mMapIntentNoTitleFormat,
							position.getLatitude(), position.getLongitude());
				} else {
					uriStr = String.format(Locale.US, mMapIntentTitleFormat,
							position.getLatitude(), position.getLongitude(),
							title);
				}
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(uriStr));
				mActivity.startActivity(intent);
			}
		}
	}

	private class ToolbarAnimationListener implements Animation.AnimationListener {

		/**
		 * Both animations share this listener, so the end state follows the latest flag. If a hide
		 * is followed at once by a show, the toolbar ends VISIBLE.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {			
			if (!mToolbarShowing) {
				mToolbar.setVisibility(View.INVISIBLE);
			} else {
				mToolbar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
			// The toolbar may be INVISIBLE from an earlier hide, so it is made visible first or
			// the slide-in could not be seen.
			mToolbar.setVisibility(View.VISIBLE);
		}

	}

	public ToolbarManager(View toolbar, Context context) {
		mToolbar = toolbar;

		mRouteIntentFormat = context.getString(R.string.route_intent_pattern);
		mMapIntentTitleFormat = context
				.getString(R.string.map_intent_pattern_title);
		mMapIntentNoTitleFormat = context
				.getString(R.string.map_intent_pattern_no_title);

		// The activity found from the context launches the button intents.
		mActivity = Components.required(context, Activity.class);
		Animation.AnimationListener listener = new ToolbarAnimationListener();
		mAnimationShow = AnimationUtils.loadAnimation(context,
				R.anim.slide_left_in);
		mAnimationHide = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_out);
		mAnimationShow.setAnimationListener(listener);
		mAnimationHide.setAnimationListener(listener);

		// The buttons are found by tag inside the toolbar view and wired once here, for the
		// lifetime of this manager.
		View routeButton = ViewUtils.findViewByTag(mToolbar,
				R.string.toolbar_route_tag);
		routeButton.setOnClickListener(new RouteButtonClickListener());

		View mapButton = ViewUtils.findViewByTag(mToolbar,
				R.string.toolbar_map_tag);
		mapButton.setOnClickListener(new MapButtonClickListener());
	}

	/**
	 * Disabling hides the toolbar at once, with no animation, but keeps mSelectedMarker. Enabling
	 * shows nothing until the next marker click.
	 */
	public void setToolbarEnabled(boolean enabled) {
		mToolbarEnabled = enabled;
		if (!mToolbarEnabled) {
			mToolbarShowing = false;
			mToolbar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onMarkerClick(IMarkerDelegate marker) {
		if (mToolbarEnabled) {
			mSelectedMarker = marker;

			// A click on a second marker while the toolbar is showing only retargets the buttons,
			// without replaying the slide-in.
			if (!mToolbarShowing) {
				mToolbarShowing = true;
				mToolbar.startAnimation(mAnimationShow);
			}
		}
		return false;
	}

	public void onMarkerRemoved(IMarkerDelegate marker) {
		// Compared by reference, so only the exact selected delegate clears the selection.
		if (marker == mSelectedMarker) {
			onNothingSelected();
		}
	}

	public void onNothingSelected() {
		mSelectedMarker = null;
		
		if (mToolbarShowing) {
			mToolbarShowing = false;
			mToolbar.startAnimation(mAnimationHide);
		}
	}

	/**
	 * Drops the selection when the selected marker's position leaves the visible camera area,
	 * which also slides the toolbar out.
	 */
	public void onCameraMoved(MapCameraInterface cameraInterface,
			MapProjector projector) {
		if (mSelectedMarker != null) {
			ILatLngPrimitive latLng = mSelectedMarker.getPosition();

			boolean markerOnscreen = MapCameraUtils.isLatLngOnScreen(
					latLng.getLatitude(), latLng.getLongitude(),
					cameraInterface, projector);
			if (!markerOnscreen) {
				onNothingSelected();
			}
		}
	}

}
