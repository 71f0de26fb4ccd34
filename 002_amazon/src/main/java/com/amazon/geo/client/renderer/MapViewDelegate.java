/*
 * Wraps another IMapViewDelegate and forwards each interface call unchanged, returning its result,
 * so the wrapped delegate owns all map and lifecycle state. It also carries an arbitrary wrapper
 * object that callers can set and read back; none of the forwarded methods read it.
 */
package com.amazon.geo.client.renderer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amazon.geo.mapsv2.internal.ICoverageGapConfigCallback;
import com.amazon.geo.mapsv2.internal.IMapDelegate;
import com.amazon.geo.mapsv2.internal.IMapViewDelegate;
import com.amazon.geo.mapsv2.internal.IOnMapReadyCallbackPrimitive;

/*
 * Pass through calls to the underlying MapViewDelegate.
 */
public class MapViewDelegate implements IMapViewDelegate {
  /**
   * Fixed at construction and never checked, so a null here surfaces as a NullPointerException on
   * the first forwarded call.
   */
  private final IMapViewDelegate mWrapped;
  /**
   * Stays null until setWrapper is called and is returned as given; this class never reads or
   * changes it otherwise.
   */
  private Object mWrapper;

  public Object getWrapper() {
    return mWrapper;
  }

  public void setWrapper(final Object wrapper) {
    mWrapper = wrapper;
  }

  public MapViewDelegate(final IMapViewDelegate wrapped) {
    mWrapped = wrapped;
  }

  @Override
  public Context getContext() {
    return mWrapped.getContext();
  }

  @Override
  public View getView() {
    return mWrapped.getView();
  }

  @Override
  public IMapDelegate getMap() {
    return mWrapped.getMap();
  }

  @Override
  public void getMapAsync(final IOnMapReadyCallbackPrimitive callback) {
    // The callback is passed straight through, so when and on which thread it fires is decided
    // entirely by the wrapped delegate.
    mWrapped.getMapAsync(callback);
  }

  @Override
  public void onCreate(final Bundle bundle) {
    mWrapped.onCreate(bundle);
  }

  @Override
  public void onResume() {
    mWrapped.onResume();
  }

  @Override
  public void onPause() {
    mWrapped.onPause();
  }

  @Override
  public void onDestroy() {
    mWrapped.onDestroy();
  }

  @Override
  public void onDestroyView() {
    mWrapped.onDestroyView();
  }

  @Override
  public void resetActivity(final Context freshActivity) {
    mWrapped.resetActivity(freshActivity);
  }

  @Override
  public View recreateView(final Context context) {
    return mWrapped.recreateView(context);
  }

  @Override
  public void onViewRecreated() {
    mWrapped.onViewRecreated();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    // The caller's Bundle reaches the wrapped delegate unchanged, so any state saved lands
    // directly in outState.
    mWrapped.onSaveInstanceState(outState);
  }

  @Override
  public void onLowMemory() {
    mWrapped.onLowMemory();
  }

  @Override
  public void setCoverageGapConfigCallback(final ICoverageGapConfigCallback coverageGapConfigCallback) {
    mWrapped.setCoverageGapConfigCallback(coverageGapConfigCallback);
  }
}
