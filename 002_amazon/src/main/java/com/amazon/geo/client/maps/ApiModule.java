/*
 * Android module whose component manager is a MapsComponentManager built with the base context's
 * class loader; the static block initializes the component framework when the class loads, before
 * any instance exists.
 */
package com.amazon.geo.client.maps;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.client.framework.acf.AomameInitializer;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.module.Module;

public class ApiModule extends Module {
  private final MapsComponentManager mManager =
      Components.required(this, MapsComponentManager.class);

  public ApiModule(Context baseContext) {
    super(baseContext, new MapsComponentManager(baseContext, baseContext.getClassLoader()));
  }

  @Override
  public Resources getResources() {
    // If the superclass constructor calls this, field initializers have not run yet and mManager
    // is null, so the default resources are used.
    return mManager != null ? mManager.getResources() : super.getResources();
  }

  /**
   * Initializes the component framework before any module is created.
   */
  static {
    AomameInitializer.initComponentFramework();
  }
}
