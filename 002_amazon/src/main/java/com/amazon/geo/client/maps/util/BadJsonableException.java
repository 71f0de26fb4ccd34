package com.amazon.geo.client.maps.util;

/**
 * Unchecked, so parsing code can throw it without declaring it.
 */
public class BadJsonableException extends RuntimeException {
	
	private static final long serialVersionUID = 710442733399032771L;
	
	private static final String EXPECTED_BUT_FOUND = "Expected '%s' but found '%s'.";
	
	/**
	 * Constructor
	 * @param cause A throwable
	 */
	public BadJsonableException(final Throwable cause) {
		super(cause);
	}
	
	/**
	 * Constructor
	 * @param detailMessage The detailed message
	 */
	public BadJsonableException(String detailMessage) {
		super(detailMessage);
	}
	
	/**
	 * Constructor
	 * @param detailMessage The detailed message
	 * @param cause A throwable
	 */
	public BadJsonableException(String detailMessage, final Throwable cause) {
		super(detailMessage, cause);
	}
	
	/**
	 * Bad jsonable exception with, expected input, and the actual input
	 * @param expected Input expected
	 * @param actual Actual input found
	 */
	public BadJsonableException(final Object expected, final Object actual) {
		// Null arguments are formatted as the text null, e.g. "Expected '{' but found 'null'."
		super(String.format(EXPECTED_BUT_FOUND, expected, actual));
	}

}
