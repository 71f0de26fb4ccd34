/*
 * Component interface listing the Java services that native code calls: assets and raw resources
 * returned as ByteBuffers, key updates, key, disk and fatal error reports, tuning knobs, and
 * network and thread queries.
 */
package com.amazon.geo.client.maps;

import android.net.NetworkInfo;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.client.framework.acf.annotations.ThreadRestricted;
import com.amazon.geo.client.maps.annotations.NativeAccess;

import java.nio.ByteBuffer;

@RegisteredComponent(PolarisComponentNames.APPCOMPONENT_BRIDGE_NATIVEACCESS)
public interface BridgeNativeAccess extends Component {
  /**
   * The width and height arrays act as out-parameters alongside the returned pixel buffer.
   */
  @NativeAccess
  public ByteBuffer getTextureAssetRGBA8888(String assetName, int[] width, int[] height);
  
  /**
   * The stat array is likewise an out-parameter filled next to the returned buffer.
   */
  @NativeAccess
  public ByteBuffer getRawResource(String resName, int[] stat);

  @NativeAccess
  public ByteBuffer getRawAsset(String assetName, int[] stat);

  /**
   * Synchronous, so must not call from within the renderer thread!
   */
  @ThreadRestricted("Renderer")
  @NativeAccess
  public String getRawStringResource(String name);
  
  @NativeAccess
  public ByteBuffer getAssetList(String assetPath);

  @NativeAccess
  public ByteBuffer updateKeys(String name);

  @NativeAccess
  public void notifyKeyError(int errorCode, String errorDescription);

  @NativeAccess
  public void notifyDiskError(int errorCode);

  @NativeAccess
  public void wtf(String errorDescription);

  @NativeAccess
  public ByteBuffer getNativeKnobs(String glVendor, String glRenderer, boolean hasGlExtV100);

  @NativeAccess
  public ByteBuffer getDownloadKnobs();

  @NativeAccess
  public int getMobileNetworkType();

  @NativeAccess
  public void setCurrentThreadPriority(int value);

  @NativeAccess
  public boolean isAcosDevice();

  @NativeAccess
  public NetworkInfo getNetworkInfo();

}
