package com.amazon.geo.client.messaging.postoffice;

/**
 * This is the native wrapper around a PostOffice object. Several properties:
 * <ol>
 * <li>Contains no Java state. It maintains a pointer to the native object.</li>
 * <li>Method calls are mapped directly to native code.</li>
 * </ol>
 */
public class PostOffice {
	/**
	 * Pointer to the native object.
	 */
	private long postOfficePtr = 0L;

	/**
	 * This creates a new native object.
	 * 
	 * @param metadata
	 *            Metadata passed to the native PostOffice.
	 */
	public PostOffice(final String metadata) {
		// The returned pointer is stored as-is; no check is made here for a zero result from
		// native creation.
		this.postOfficePtr = PostOffice.createPostOffice(metadata);
	}

	/**
	 * This must be called to clean up the native state.
	 */
	public void release() {
		// The field is cleared after the native call, so releaseNative still reads postOfficePtr
		// from this field.
		this.releaseNative();
		this.postOfficePtr = 0L;
	}

	/**
	 * This creates a new native PostOffice object.
	 * 
	 * @param metadata
	 *            Metadata passed to the native PostOffice.
	 * @return Pointer to the created native object.
	 */
	private static native long createPostOffice(String metadata);

	/**
	 * This cleans up the native state.
	 */
	public native void releaseNative();
}
