/*
 * Enumerates key-retrieval failures, each constant holding one fixed message set by its
 * constructor. displayErrorCode turns the constant's name into a prefixed code, and the getMessage
 * overloads append the package name, and optionally a reason, to that message; the logging helpers
 * use the first as log tag and the second as log text.
 */
package com.amazon.geo.keymanagement.util;

/**
 * 
 * Error codes for when retrieving API Keys fail
 * 
 */
public enum ErrorCode {

	KEY_200("Unable to validate package signature."),

	KEY_201("Unable to read PackageInfo."),

	KEY_203("Application Package not authorized to access Amazon Maps SDK; "
	        + "please register your app at https://developer.amazon.com/appsandservices "
	        + "or verify your application is using the correct debug/release certificates."),

	KEY_206("Remote service returned an unknown exception while retrieving keys for Amazon Maps SDK. "
	        + "Please file a Contact Us at https://developer.amazon.com/ if the problem persists."),

	KEY_301("Amazon Maps did not find the required Message Digest Algorithm."),

	KEY_302("Amazon Maps Security Exception. Illegal package name detected."),

	KEY_401("Amazon Maps is currently disabled for devices sold in this country."),

	KEY_402("Amazon Maps is currently disabled for devices sold in this marketplace."),

	KEY_403("Amazon Maps could not determine the user's country of residence or preferred marketplace."),

	KEY_404("User must be registered to use Amazon Maps.");

	private final String mErrorMessage;

	ErrorCode(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	/**
	 * @return the AMZ-KEY-ERROR-{ErrorCode} code used to display the unique Error Message
	 */
	String displayErrorCode() {
		// Uses the enum name because toString is not overridden, so KEY_203 yields
		// AMZ-KEY-ERROR-KEY_203.
		return "AMZ-KEY-ERROR-" + this.toString();
	}

	/**
	 * @return String error message that corresponds to the specific error code
	 */
	String getMessage(String packageName) {
		return mErrorMessage + " Package name: " + packageName;
	}

	String getMessage(String packageName, String reason) {
		// Example: KEY_200 with package p and reason r gives the stored message, then " Package
		// name: p. Reason: r"; a null argument prints as null.
		return mErrorMessage + " Package name: " + packageName + ". Reason: " + reason;
	}
}
