package com.amazon.geo.client.maps;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.client.framework.acf.ComponentCallbacks2Adapter;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;

import java.util.concurrent.atomic.AtomicReference;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.MappingJsonFactory;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Application component which maintains a single, global, thread-safe, reference to a JsonFactory which may be shared by multiple threads.
 * All calls to this class to 'get' the JsonFactory are thread safe and non-blocking. This implementation will support memory pressure by allocating a new factory if memory gets trimmed by the 
 * system. This fairly heavy-handed approach is mostly applicable at low memory, times where current operations have probably failed (or cannot be allocated to succeed).
 * NOTE: The MappingJsonFactory is thread-safe. If that changes in the future, this may need to change
 */
@RegisteredComponent(value="jsonfactory-jackson")
public class GlobalJsonFactoryHolderJackson extends ApplicationComponentBase  {

  /**
   * Stores the JsonFactory for this process, "cached" so use is limited
   */
  private final AtomicReference<JsonFactory> mFactory;  
  
  /**
   * The factory is created eagerly, so getJsonFactory never returns null.
   */
  public GlobalJsonFactoryHolderJackson(Context context) {
    super(context);
    mFactory = new AtomicReference<JsonFactory>(new MappingJsonFactory());
  }

  /**
   * Returns the JsonFactory for this process. This call is always fast and non-blocking and may be called by any thread.
   */
  public JsonFactory getJsonFactory() {
    return mFactory.get();
  }
  
  /**
   * Creates a new ObjectMapper which leverages the mapping JsonFactory managed in this class. 
   */
  public ObjectMapper createNewObjectMapper() {
    // Each mapper shares the factory that is current at creation time; a later trim does not
    // affect mappers that already exist.
    ObjectMapper m =  new ObjectMapper(mFactory.get());
    // Unknown JSON fields are ignored instead of failing deserialization.
    m.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    return m;
  }

  @Override
  public ComponentCallbacks2 getComponentCallbacks() {
    return new ComponentCallbacks2Adapter() {
      @Override
      public void onTrimMemory(int level) {
        // At moderate memory pressure or worse, drop the cached factory
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
          // Recreate the factory
          JsonFactory newFactory = new JsonFactory();
          // This swaps in a plain JsonFactory, not a MappingJsonFactory, so after a trim the
          // shared factory no longer carries an ObjectMapper codec. Readers never block; they see
          // either the old or the new reference.
          mFactory.set(newFactory);
        }
      }
    };
  }

  @Override
  public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
    // No activity lifecycle callbacks are needed; only memory trim events matter here.
    return null;
  }
}
