package com.amazon.geo.client.dynobj;

/**
 * Exception class that can be used to indicate exceptions on the Java side within a peer handler.
 */

public class PeerHandlerException extends RuntimeException {
	/**
	 * Default SUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Unchecked, so peer handler code can throw it without declaring it.
	 */
	public PeerHandlerException(final String message) {
		super(message);
	}
	
	public PeerHandlerException(final String message, final Throwable e) {
		super(message, e);
	}	
}
