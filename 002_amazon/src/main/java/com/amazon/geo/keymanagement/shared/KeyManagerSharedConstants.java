package com.amazon.geo.keymanagement.shared;

/**
 * Shared constants/values between client and service modules
 */
public class KeyManagerSharedConstants {

	/**
	 * The action used to request keys
	 */
	public static final String GET_KEYS_ACTION = "com.amazon.geo.keymanagement.GET_KEYS_V2";
}
