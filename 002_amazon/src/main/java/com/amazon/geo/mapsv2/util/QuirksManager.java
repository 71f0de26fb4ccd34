/*
 * Answers feature-availability questions by combining an integer version resource, looked up by
 * name in the app's package, with checks on whether two marker classes can be loaded. These
 * lookups run once, lazily and under the object's lock, on the first query. Each feature method
 * maps to one of two version thresholds. A missing version resource passes the version test, so
 * only the class check decides.
 */
package com.amazon.geo.mapsv2.util;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.geo.client.maps.util.MapsLog;

/**
 * This class encapsulates the logic for checking which capabilities are available on a particular
 * device, such as whether the Toolbar feature is available.
 */
@RegisteredComponent("amazon.activity.geo.QuirksManager")
public final class QuirksManager {

    private static final String TAG = MapsLog.getTag(QuirksManager.class);

    private static final String SERVICE_VERSION_RES_NAME = "amazon_maps_services_version";

    /**
     * Thresholds that the resource value is compared against with >=.
     */
    private static final int V2_2_VERSION_CODE = 3000000;
    private static final int V2_3_VERSION_CODE = 4000000;

    private static final String V2_2_CLASS = "com.amazon.geo.mapsv2.internal.IOnMapReadyCallbackPrimitive";
    private static final String V2_3_CLASS = "com.amazon.geo.mapsv2.model.internal.ITileReplacerPrimitive";

    /**
     * Sentinel stored when the version resource cannot be read; the threshold checks treat it as
     * passing.
     */
    private static final int ERROR = -1;

    private final Context mContext;

    private boolean mInitialized;
    private int mServiceVersion = ERROR;
    private boolean mV2_2ClassExists;
    private boolean mV2_3ClassExists;

    public QuirksManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The synchronized method and the flag make the lookups run once. The flag is set first, so a
     * failed lookup is not repeated.
     */
    private synchronized void init() {
        if (!mInitialized) {
            mInitialized = true;
            Resources res = mContext.getResources();
            // getIdentifier returns 0 when no resource of that name exists, and getInteger(0) then
            // throws NotFoundException, which is caught below.
            int resId = res.getIdentifier(SERVICE_VERSION_RES_NAME, "integer", mContext.getPackageName());
            try {
                mServiceVersion = res.getInteger(resId);
            } catch (Resources.NotFoundException ex) {
                MapsLog.error(TAG, "Error trying to get " + SERVICE_VERSION_RES_NAME, ex);
                mServiceVersion = ERROR;
            }
            
            // Check for the existence of the v2.2 map-ready callback class. It is
            // missing in versions before v2.2
            try {
                // Only whether loading succeeds matters; the returned Class is discarded.
                Class.forName(V2_2_CLASS);
                mV2_2ClassExists = true;
            } catch (ClassNotFoundException e) {
                mV2_2ClassExists = false;
            }
            
           // Check for the existence of the TileReplacer class. It is
           // missing in versions before v2.3
            try {
                Class.forName(V2_3_CLASS);
                mV2_3ClassExists = true;
            } catch (ClassNotFoundException e) {
                mV2_3ClassExists = false;
            }
        }
    }

    public boolean isZoomControlsDefaultOn() {
        // This is the inverse of the v2.2 check, so zoom controls default to on only for services
        // older than v2.2.
        return !isAtLeastV2_2();
    }
    
    public boolean isToolbarAvailable() {
        return isAtLeastV2_2();
    }

    public boolean isTileReplacerAvailable() {
        return isAtLeastV2_3();
    }
    
    public boolean isRestrictCameraAvailable() {
        return isAtLeastV2_3();
    }

    public boolean isAtLeastV2_2() {
       init();
       // Examples: 3500000 with the class present gives true; 2000000 gives false; ERROR with the
       // class present gives true; any version without the class gives false.
       return (mServiceVersion >= V2_2_VERSION_CODE || mServiceVersion == ERROR) &&
               mV2_2ClassExists;
    }
    
    public boolean isAtLeastV2_3() {
       // Same rule as isAtLeastV2_2, using the higher threshold and the TileReplacer class.
       init();
       return (mServiceVersion >= V2_3_VERSION_CODE || mServiceVersion == ERROR) &&
               mV2_3ClassExists;
    }
}
