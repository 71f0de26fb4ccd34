/*
 * Resources subclass that forwards every method it overrides to a wrapped Resources instance, so
 * subclasses can change selected lookups while the rest behave like the original. The superclass
 * is built from the wrapped object's assets, display metrics and configuration, but the overridden
 * reads all go to base. updateConfiguration is forwarded only once base has been set.
 */
package com.amazon.geo.client.maps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class ResourcesWrapper extends Resources {
  /**
   * The instance that all overridden calls delegate to; it is assigned right after the super
   * constructor returns.
   */
  private final Resources base;

  public ResourcesWrapper(Resources res) {
    // The Resources constructor needs assets, metrics and configuration; taking them from res
    // makes methods not overridden here start from the same state as the wrapped instance.
    super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
    // Assigned only after super() returns, so any overridden method invoked from the superclass
    // constructor sees base as null.
    base = res;
  }

  /**
   * Lets callers reach the wrapped instance directly, skipping any overrides in this class or its
   * subclasses.
   */
  public Resources getBase() {
    return base;
  }

  @Override
  public XmlResourceParser getAnimation(int id) throws NotFoundException {
    return base.getAnimation(id);
  }

  @Override
  public boolean getBoolean(int id) throws NotFoundException {
    return base.getBoolean(id);
  }

  @Override
  public int getColor(int id) throws NotFoundException {
    return base.getColor(id);
  }

  @Override
  public ColorStateList getColorStateList(int id) throws NotFoundException {
    return base.getColorStateList(id);
  }

  @Override
  public Configuration getConfiguration() {
    // Returns the wrapped instance's current configuration, not the one given to the superclass
    // constructor, so later updates to base show through.
    return base.getConfiguration();
  }

  @Override
  public float getDimension(int id) throws NotFoundException {
    return base.getDimension(id);
  }

  @Override
  public int getDimensionPixelOffset(int id) throws NotFoundException {
    return base.getDimensionPixelOffset(id);
  }

  @Override
  public int getDimensionPixelSize(int id) throws NotFoundException {
    return base.getDimensionPixelSize(id);
  }

  @Override
  public DisplayMetrics getDisplayMetrics() {
    // Like getConfiguration, reports base's metrics rather than the copy passed to super.
    return base.getDisplayMetrics();
  }

  @Override
  public Drawable getDrawable(int id) throws NotFoundException {
    return base.getDrawable(id);
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
  @Override
  public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
    // TargetApi marks that this method exists only from API level 15; callers on older levels must
    // not reach it.
    return base.getDrawableForDensity(id, density);
  }

  @Override
  public float getFraction(int id, int base, int pbase) {
    // The parameter named base shadows the field, so this.base is needed to reach the wrapped
    // Resources.
    return this.base.getFraction(id, base, pbase);
  }

  @Override
  public int getIdentifier(String name, String defType, String defPackage) {
    return base.getIdentifier(name, defType, defPackage);
  }

  @Override
  public int[] getIntArray(int id) throws NotFoundException {
    return base.getIntArray(id);
  }

  @Override
  public int getInteger(int id) throws NotFoundException {
    return base.getInteger(id);
  }

  @Override
  public XmlResourceParser getLayout(int id) throws NotFoundException {
    return base.getLayout(id);
  }

  @Override
  public Movie getMovie(int id) throws NotFoundException {
    return base.getMovie(id);
  }

  @Override
  public String getQuantityString(int id, int quantity, Object... formatArgs)
      throws NotFoundException {
    return base.getQuantityString(id, quantity, formatArgs);
  }

  @Override
  public String getQuantityString(int id, int quantity) throws NotFoundException {
    return base.getQuantityString(id, quantity);
  }

  @Override
  public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
    return base.getQuantityText(id, quantity);
  }

  @Override
  public String getResourceEntryName(int resid) throws NotFoundException {
    // Name lookups by resid also go to base, so ids resolve against the wrapped instance's tables.
    return base.getResourceEntryName(resid);
  }

  @Override
  public String getResourceName(int resid) throws NotFoundException {
    return base.getResourceName(resid);
  }

  @Override
  public String getResourcePackageName(int resid) throws NotFoundException {
    return base.getResourcePackageName(resid);
  }

  @Override
  public String getResourceTypeName(int resid) throws NotFoundException {
    return base.getResourceTypeName(resid);
  }

  @Override
  public String getString(int id, Object... formatArgs) throws NotFoundException {
    return base.getString(id, formatArgs);
  }

  @Override
  public String getString(int id) throws NotFoundException {
    return base.getString(id);
  }

  @Override
  public String[] getStringArray(int id) throws NotFoundException {
    return base.getStringArray(id);
  }

  @Override
  public CharSequence getText(int id, CharSequence def) {
    return base.getText(id, def);
  }

  @Override
  public CharSequence getText(int id) throws NotFoundException {
    return base.getText(id);
  }

  @Override
  public CharSequence[] getTextArray(int id) throws NotFoundException {
    return base.getTextArray(id);
  }

  @Override
  public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
    base.getValue(id, outValue, resolveRefs);
  }

  @Override
  public void getValue(String name, TypedValue outValue, boolean resolveRefs)
      throws NotFoundException {
    base.getValue(name, outValue, resolveRefs);

  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
  @Override
  public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs)
      throws NotFoundException {
    // Also restricted to API level 15 and later.
    base.getValueForDensity(id, density, outValue, resolveRefs);
  }

  @Override
  public XmlResourceParser getXml(int id) throws NotFoundException {
    return base.getXml(id);
  }

  @SuppressLint("Recycle")
  @Override
  public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
    // The lint suppression is needed because the returned TypedArray belongs to the caller, who
    // must recycle it; this method only passes it through.
    return base.obtainAttributes(set, attrs);
  }

  @SuppressLint("Recycle")
  @Override
  public TypedArray obtainTypedArray(int id) throws NotFoundException {
    return base.obtainTypedArray(id);
  }

  @Override
  public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
    return base.openRawResource(id, value);
  }

  @Override
  public InputStream openRawResource(int id) throws NotFoundException {
    return base.openRawResource(id);
  }

  @Override
  public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
    return base.openRawResourceFd(id);
  }

  @Override
  public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle)
      throws XmlPullParserException {
    base.parseBundleExtra(tagName, attrs, outBundle);

  }

  @Override
  public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle)
      throws XmlPullParserException, IOException {
    base.parseBundleExtras(parser, outBundle);
  }

  @Override
  public String toString() {
    // Reports the wrapped instance's text, so in logs the wrapper cannot be told apart from base.
    return base.toString();
  }

  /**
   * Forwards configuration changes only to base, so the getters above see them; the superclass's
   * own copy is not updated by this override.
   */
  @Override
  public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
    // base is still unset while the super constructor runs
    if (base != null) {
      base.updateConfiguration(config, metrics);
    }
  }

}
