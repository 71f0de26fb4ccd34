package com.amazon.geo.client.maps.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashSet;

/**
 * File helper functions.
 */
public class FileUtils {
	
	/** The tag. */
	private static final String TAG = "FileUtils";

	/**
	 * Given a path, returns it and all its parent paths. Useful when deleting one specific directory recursively and not
	 * touching any parent directories.
	 * @param proposedDirectory The proposed directory.
	 * @return All the parent paths including the proposed directory.
	 */
	public static Collection<String> getAllParents(File proposedDirectory) {
		// A set: order is lost, and callers only test membership.
		HashSet<String> allParentDirs = new HashSet<String>();
		while (proposedDirectory != null) {
			// Absolute paths, to match what ExclusionFilter.accept compares.
			allParentDirs.add(proposedDirectory.getAbsolutePath());
			proposedDirectory = proposedDirectory.getParentFile();
		}

		return allParentDirs;
	}

	/**
	 * Deletes a file, directory, or deletes a file directory recursively. A filter may be used to
	 * exclude certain paths. This recursive deletion will continue even if there are failures
	 * deleting individual files. If a failure occurs at anytime this returns false.
	 * 
	 * Warning: Use with caution, the delete cannot be undone.
	 * 
	 * @param currentDirectory
	 *          the directory or file to delete.
	 * @param filter
	 *          a filter indicating paths to exclude, or null for no filter.
	 * @return true if the file and all files in the directory are deleted.
	 */
	public static boolean recursiveDelete(File currentDirectory,
			FileFilter filter) {
		boolean allDeleted = true;
		if (currentDirectory.isDirectory()) {
			for (File file : currentDirectory.listFiles()) {
				// The recursive call sits left of &&, so every child is tried even after an
				// earlier failure.
				allDeleted = recursiveDelete(file, filter) && allDeleted;
			}
		}

		// The filter never stops the descent: children of a rejected directory are still visited
		// and judged one by one.
		if (filter == null || filter.accept(currentDirectory)) {
			boolean success = currentDirectory.delete();
			if (!success) {
				MapsLog.warn(TAG, "Failed deleting file. File: " + currentDirectory.getAbsoluteFile());
			}
			allDeleted = allDeleted && success;
		}

		return allDeleted;
	}
	
	/**
	 * Just a basic exclusion filter to be used with recursiveDelete.
	 */
	public static class ExclusionFilter implements FileFilter {
		/** The file path to exclude. */
		private final String mExcludePath;
		
		/**
		 * All the parent files of the file to exclude. They are excluded
		 * too so that the excluded path itself is not deleted.
		 */
		private final Collection<String> mAllParents;

		/**
		 * Create an exclusion filter for recursive delete.
		 * @param excludePath The directory path to exclude.
		 */
		public ExclusionFilter(final String excludePath) {
			// Absolute, to match the absolute paths accept compares.
			mExcludePath = new File(excludePath).getAbsolutePath();
			
			// Get all the parents of the file. 
			// This is needed when recursively deleting
			// files and one specifies a specific directory to exclude.
			mAllParents = getAllParents(new File(mExcludePath));
		}

		@Override
		public boolean accept(final File pathname) {
			
			boolean result;
			
			final String path = pathname.getAbsolutePath();
			// Exclude anything inside the excluded folder.
			if (path.startsWith(mExcludePath + "/")) {
				result = false;
			} else {
				result = true;
			}
			
			// Exclude the excluded path and its parent directories.
			if (mAllParents.contains(path)) {
				result = false;
			}
			
			return result;
		}
	}
	
	/**
     * Private constructor to prevent instantiation. 
     */
	private FileUtils() {
		
	}
}
