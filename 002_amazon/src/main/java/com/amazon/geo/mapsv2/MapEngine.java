package com.amazon.geo.mapsv2;

import android.content.Context;
import android.util.Log;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.Components;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;
import com.amazon.geo.mapsv2.internal.IMapEngineDelegate;
import com.amazon.geo.mapsv2.internal.IMapsApiStrictModePolicy;

/**
 * Provider of Maps Engine implementation objects and map settings
 *
 * <p>{@code MapEngine} implements ACF {@link com.amazon.client.framework.acf.Component Component} so that it can be managed by the ACF
 * Components framework.  {@link Util#applyUnimplementedStrictModePolicy} should be used to apply runtime checks
 * for using functionality in Maps API which is not implemented in Maps Engine.
 */
@RegisteredComponent("amazon.geo.client.MapEngine")
public interface MapEngine extends IMapEngineDelegate, Component {

	/**
	 * Static utility methods for MapEngine and Components members
	 */
	class Util {

        /**
         * Applies the Maps Engine strict mode policy for unimplemented Maps API functionality. If the policy
         * detects unimplemented calls, the violation is logged and/or thrown depending on its penalties.
         * @param context The context, which must have a configured MapEngine component.
         * @param method A string representing an unimplemented method in Maps API.
         */
        public static void applyUnimplementedStrictModePolicy(Context context, String method) {
        	// Components.required is expected to fail if the context has no MapEngine component
        	// registered.
        	MapEngine mapEngine = Components.required(context, MapEngine.class);
			final IMapsApiStrictModePolicy strictModePolicy = mapEngine.getApiStrictModePolicy();
			// A null policy means no checks, and nothing happens unless detectUnimplemented is
			// enabled.
			if (strictModePolicy != null && strictModePolicy.detectUnimplemented()) {
				final String message = "MAPS API STRICT MODE VIOLATION: "+method;
				// The log and throw penalties are independent, so both can apply. Logging runs
				// first, so the message is written even when throwing follows.
				if (strictModePolicy.penaltyLog()) {
					Log.d("MapsApi-Strict", message);
				}
				if (strictModePolicy.penaltyThrow()) {
					strictModePolicy.throwException(message, null);
				}
			}
        }

	}
}
