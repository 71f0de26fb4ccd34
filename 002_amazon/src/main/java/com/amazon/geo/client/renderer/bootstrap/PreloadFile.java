/*
 * Describes one gzip-compressed preload file by its path under a base directory, its offset, and
 * the compressed and inflated byte counts it is expected to have. Each method compares those
 * counts with what is on disk under the base path the caller passes in. Download progress comes
 * from the size of the .gz file, and extraction state comes from the size of the inflated file
 * path derived from it.
 */
package com.amazon.geo.client.renderer.bootstrap;

import java.io.File;

public class PreloadFile {
	private final String gzPath;
	private final int offset;
	private final int gzSize;
	private final int inflatedSize;
	
	public PreloadFile(String path, int offset, int gzSize, int inflatedSize) {
		this.gzPath = path;
		this.offset = offset;
		this.gzSize = gzSize;
		this.inflatedSize = inflatedSize;
	}
	
	private int sizeOfFile(String path) {
		File file = new File(path);
		if (!file.exists()) return 0;
		return (int) file.length();
	}
	
	public int gzSizeOnDisk(String basePath) {
		return sizeOfFile(basePath + "/" + gzPath);
	}
	
	public int gzBytesNeededToDownload(String basePath) {
		// Example: gzSize 1000 with 400 bytes on disk gives 600, and no file gives 1000; a larger
		// file on disk gives a negative result.
		return gzSize - gzSizeOnDisk(basePath);
	}
	
	/**
	 * Example: gzPath "a/del.bz.gz" gives "base/a/del.bz", which ends in "bz", so three more
	 * characters are cut and the result is "base/a/del.burst".
	 */
	public String inflatedFilePath(String basePath) {
		String path = basePath + "/" + gzPath;
		String unzipped = path.substring(0, path.length() - 3); // Strip the ".gz" extension
		if (unzipped.endsWith("bz")) { // If file was del.bz, becomes del.burst
			String pathPrefix = unzipped.substring(0, unzipped.length() - 3);
			unzipped = pathPrefix + ".burst";
		}
		return unzipped;
	}
	
	public int inflatedSizeOnDisk(String basePath) {
		String burstPath = inflatedFilePath(basePath);
		return sizeOfFile(burstPath);
	}
	
	public boolean fullyExtracted(String basePath) {
		// Only an exact match counts, and a missing inflated file reads as 0 bytes.
		return inflatedSize == inflatedSizeOnDisk(basePath);
	}
	
	public int getOffset() {
		return offset;
	}
	
	public int getGZSize() {
		return gzSize;
	}
	
	public int getInflatedSize() {
		return inflatedSize;
	}
	
	public String getGZPath(String basePath) {
		return basePath + "/" + gzPath;
	}
	
	@Override
	public String toString() {
		return "[path: " + gzPath + ", offset: " + offset + ", compressed: " + gzSize + ", inflated: " + inflatedSize + "]\n";
	}
}
