package com.amazon.geo.client.maps.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stateless utility reads and writes to Files. In some instances, a temporary file is created
 * under the hood, so that we do not corrupt the old file if the function fails.
 */
public class FileUtils {
  
  /**
   * Adds all the parents (including the file itself) of the given file to
   * a uniqueness set.
   * @param fileOfInterest the file that we want to find the path to
   * @param allParentDirs a uniqueness set that contains the absolute path of all the parents,
   * including the file itself
   */
  public static void addAllParents(File fileOfInterest, Collection<String> allParentDirs) {
    // Walks up to the filesystem root. For "/a/b" this adds "/a/b", "/a" and "/"; a relative path
    // adds its absolute form first.
    while (fileOfInterest != null) {
      allParentDirs.add(fileOfInterest.getAbsolutePath());
      fileOfInterest = fileOfInterest.getParentFile();
    }
  }
  
  /**
   * 
   * @param f is this file a temporary one?
   * @return true if temp; false otherwise.
   */
  public static boolean isTemp(File f) {
    // Covers both a file being written (".temp") and a folder being moved ("_TEMP"), which is what
    // NonTempFileFilter hides.
    return f.getName().endsWith(TEMP_FILE_SUFFIX) || f.getName().endsWith(TEMP_FOLDER_SUFFIX);
  }
  
  /**
   * Helper to recursively delete a directory and all the subfiles/subdirectories.
   *   
   * @param file may be a directory or a file.
   * @param filter only accepted files are deleted; null deletes everything
   * @return true if all attempted deletes succeeded
   */
  public static boolean recursiveDelete(File file, FileFilter filter) {
    boolean allDeletesSuccessful = true;
    
    // Children are handled first, so a directory is only removed once it is empty; a filter that
    // keeps any child makes the directory delete fail and return false.
    if (file.isDirectory()) {
      // listFiles returns null when the directory cannot be read, and the loop below then throws
      // NullPointerException.
      File[] children = file.listFiles();
      for (File child : children) {
        boolean success = recursiveDelete(child, filter);
        // One failed child marks the whole result false, but deletion of the remaining siblings
        // still goes on.
        if (!success || !allDeletesSuccessful) {
          allDeletesSuccessful = false;
        }
      }
    }

    // Delete the file itself if the filter accepts it.
    if (filter == null || filter.accept(file)) {
      boolean success = file.delete();
      if (!success) {
        MapsLog.warn(TAG, "Failed deleting file. File: " + file.getAbsoluteFile());
      }
      allDeletesSuccessful = allDeletesSuccessful && success;
    }
    return allDeletesSuccessful;
  }
  
  /**
   * Sums byte lengths of all regular files beneath this path. The int total wraps once the tree
   * passes about 2 GB, because each long length is narrowed on +=.
   */
  public static int recursiveSize(File userFile) {
    
    int size = 0;
    if (userFile.isDirectory()) {
      for (File f : userFile.listFiles()) {
        if (f.isFile()) {
          size += f.length();
        } else {
          size += recursiveSize(f);
        }
      }
    } else {
      size += userFile.length();
    }
    
    return size;
  }

  /**
   * Moves a file or an entire directory using {@link #recursiveMoveHelper(File, File)}.
   * The files are first moved into "destDir_TEMP", which is renamed to destDir upon
   * success. In the worst case, both destDir and destDir_TEMP can exist.
   * 
   * @param fileOrDir is a file or a directory.
   * @param destDir is always a directory. It will be where the fileOrDir is moved to.
   * @throws StreamUnexpectedlyClosedException 
   */
  public static void recursiveMove(File fileOrDir, File destDir) throws IOException, StreamUnexpectedlyClosedException {
    // For destDir "/x/maps" the staging folder is "/x/maps_TEMP". The rename result is ignored, so
    // if destDir already exists the files can stay in the staging folder.
    File tempDir = new File(destDir.getAbsolutePath() + TEMP_FOLDER_SUFFIX);
    recursiveMoveHelper(fileOrDir, tempDir);
    tempDir.renameTo(destDir);
  }
  
  
  /**
   * Helper to {@link #recursiveMove(File, File)}. Unlike, recursiveMove,this one moves
   * the files to a potentially existing directory.
   * 
   * @param fileOrDir is a file or a directory.
   * @param destDir is always a directory. It will be where the fileOrDir is moved to.
   * @throws StreamUnexpectedlyClosedException 
   */
  private static void recursiveMoveHelper(File fileOrDir, File destDir) throws IOException, StreamUnexpectedlyClosedException {
    if (fileOrDir.isDirectory()) {
      // Each subdirectory is recreated under destDir, so the tree structure is kept.
      for (File f : fileOrDir.listFiles()) {
        if (f.isFile()) {
          move(f, destDir);
        } else {
          recursiveMoveHelper(f, new File(destDir, f.getName()));
        }
      }
    } else{
      move(fileOrDir, destDir);
    }
  }
  
  /**
   * Moves a single file to the destination directory. If there is a file that
   * already exists with the same name at the destination directory then this
   * will over write the existing file.
   * @param file
   * @param destDir is always a directory.
   * @throws StreamUnexpectedlyClosedException 
   */
  public static void move(File file, File destDir) throws IOException, StreamUnexpectedlyClosedException {
    // Copy then delete, not rename, so this also works across filesystems; the source is removed
    // only after the copy returned without throwing.
    File newFile = new File(destDir, file.getName());
    copy(file, newFile);
    // A failed delete is silent, leaving the file in both places.
    quietlyDelete(file);
  }
  
  public static void copy(File oldFile, File newFile) throws IOException, StreamUnexpectedlyClosedException {
    // The stream is closed by writeToFile's finally block. If opening newFile's parent fails, it
    // is still closed there.
    InputStream stream = new FileInputStream(oldFile);
    writeToFile(stream, newFile);
  }
  
  /**
   * Utility that deletes the files and does not throw exceptions. 
   */
  public static void quietlyDeleteFiles(ArrayList<File> filesToDelete) {
    for (File f : filesToDelete) {
      quietlyDelete(f);
    }
  }
  
  /**
   * Does not throw exceptions for deleting the file.
   * @param f
   */
  public static void quietlyDelete(File f) {
    if (f != null && f.exists()) {
      f.delete();
    }
  }

  /**
   * Ensures that the directory exists.
   * @param dir directory to create
   * @throws IOException 
   */
  public static void initializeDirectory(File dir) throws IOException {
    // mkdirs returns false when the directory already exists, so isDirectory is checked as well. A
    // null dir, as for a bare file name with no parent, throws NullPointerException.
    final boolean directoryExists = dir.mkdirs() || dir.isDirectory();
    if (!directoryExists) {
      throw new IOException("Could not create the directory.");
    }
  }

  /**
   * Outputs the directory structure for debugging purposes.
   * Note: Calling this method on the root directory will result in a CPU intensive traversal of the SD Card.
   * 
   * @param rootDir directory to that we want to log
   */
  public static void logDirectoryStructure(File rootDir) {
    int numSpaces = 0;
    MapsLog.debug(TAG, rootDir.getAbsolutePath());
    logDirectoryStructureHelper(rootDir, numSpaces);
  }

  /**
   * Recursive helper that indents progressively further for deeper files. Use
   * {@link #logDirectoryStructure(File)}.
   * 
   * @param dir
   * @param numSpaces
   */
  private static void logDirectoryStructureHelper(File dir, int numSpaces) {

    File[] files = dir.listFiles();
    if (files != null && files.length > 0) {
      // Indent all files 4 dashes from directory name
      for (File f : files) {
        String prefix = "----";
        // Depth n gives a prefix of 4 * (n + 1) dashes, so direct children of the root get "----"
        // and grandchildren get "--------".
        for (int i = 0; i < numSpaces; i++) {
          prefix += "----";
        }
        if (f.isDirectory()) {
          MapsLog.debug(TAG, prefix + "[" + f.getName() + "]");
          logDirectoryStructureHelper(f, numSpaces + 1);
        } else {
          MapsLog.debug(TAG, prefix + f.getName());

        }
      }
    }
  }

  /**
   * Read the contents of a File and returns the data as a String.
   * @param file the file to read from
   * @return a String with the contents of the file
   */
  public static String readFromFile(File file) throws IOException {
    final char[] chr = new char[FILE_READER_BUFFER_SIZE];
    
    final StringBuffer sBuf = new StringBuffer();
    FileReader fr = new FileReader(file);
    try {
      int len = -1;
      // FileReader uses the platform default charset. The loop stops on -1 at end of stream; read
      // never returns 0 for a non-empty buffer.
      while ((len = fr.read(chr)) > 0) {
        sBuf.append(chr, 0, len);
      }
    } finally {
      IOUtils.closeNoThrow(fr);
    }
    return sBuf.toString();
  }

  public static void writeToFile(String content, File writeFile) throws IOException {
    PrintWriter fileWriter = null;
    try {
      // Ensure the directory exists for this file.
      initializeDirectory(writeFile.getParentFile());
      
      fileWriter = new PrintWriter(writeFile);
      fileWriter.print(content);
    } finally {
      IOUtils.closeNoThrow(fileWriter);
    }
  }
  
  
  /**
   * Writes the data from the given input stream to the specified file
   * The file written to a temporary location first. Upon success,
   * it is moved to the final destination. In the worst case, both
   * toWrite and toWrite + '.temp' file exists. Either way, if the
   * file is corrupt, it will be overwritten on the next overwrite.
   * 
   * @param in the input stream to read the data from
   * @param writeFile the file that the data will be written to
   * @throws StreamUnexpectedlyClosedException if reading from the input stream fails
   */
  public static void writeToFile(InputStream in, File writeFile)
      throws IOException, StreamUnexpectedlyClosedException {
    OutputStream fos = null;
    try {
      // Ensure the directory exists for this file.
      initializeDirectory(writeFile.getParentFile());
      
      // For "tile.db" the data first goes to "tile.db.temp" in the same directory, so the final
      // rename stays on one filesystem.
      File tempWriteFile = new File(writeFile.getParent(), writeFile.getName() + TEMP_FILE_SUFFIX);
      fos = new FileOutputStream(tempWriteFile, false);

      byte[] tempData = new byte[STREAM_BUFFER_SIZE];

      int dataLength = 0;
      while (true) {
        try {
          dataLength = in.read(tempData);
        } catch (IOException e) {
          // Only read failures are wrapped; a failed write to fos propagates as a plain
          // IOException so callers can tell network from disk errors.
          throw new StreamUnexpectedlyClosedException(e);
        }
        if (dataLength == END_OF_STREAM) {
          break;
        }
        fos.write(tempData, 0, dataLength);
      }
      
      // In the worst case scenario, both writeFile and
      // writeFile + '.temp' exist. Either way,
      // a corrupt file will be overwritten on the next update.
      quietlyDelete(writeFile);
      // fos is still open at this point and is only closed in the finally block after the rename.
      tempWriteFile.renameTo(writeFile);
    } finally {
      // The caller's input stream is always closed here, even on success, so callers must not
      // reuse it.
      IOUtils.closeNoThrow(in);
      IOUtils.closeNoThrow(fos);
    }
  }

  /**
   * Gets the checksum of a file
   * @param toCheckSum the file on which we must perform the checksum
   * @param checkSumAlgo the checksum algorithm we must run on that file
   * @return a byte array of the checksum data
   * @throws NoSuchAlgorithmException if the checksum algorithm doesn't exist
   * @throws IOException if there are problems reading from the file
   */
  public static byte[] checkSum(File toCheckSum, String checkSumAlgo)
      throws NoSuchAlgorithmException, IOException {

    // If the checksum algorithm is null, DEFAULT_CHECKSUM_ALGO is used.
    final String selectedCheckSumAlgo = (checkSumAlgo != null) ? checkSumAlgo
        : DEFAULT_CHECKSUM_ALGO;

    FileInputStream fis = new FileInputStream(toCheckSum);
    // The algorithm name is resolved after the file is opened; an unknown name throws before the
    // try block, so fis is never closed on that path.
    MessageDigest md = MessageDigest.getInstance(selectedCheckSumAlgo);
    try {
      byte[] buffer = new byte[STREAM_BUFFER_SIZE];

      int numOfBytesRead = 0;
      while ((numOfBytesRead = fis.read(buffer)) > 0) {
          md.update(buffer, 0, numOfBytesRead);
      }
    } finally {
      IOUtils.closeNoThrow(fis);
    }
    return md.digest();
    
  }
  
  /**
   * Uniqueness filter for file paths. Files and its parent will be excluded if they
   * are part of the exclude paths.
   */
  public static class ExclusionFilter implements FileFilter {
    
    /**
     * Absolute paths of every excluded path and all of its ancestors, so recursiveDelete does not
     * remove a directory that still leads to kept content.
     */
    private final Set<String> mAllParents;
    private final String[] mExcludePaths;
    
    /**
     * Excludes files and its parents, if its parent equals to what is in the excludePaths.
     * @param excludePaths List of Strings representing the paths to be excluded.
     */
    public ExclusionFilter(String... excludePaths) {
      mExcludePaths = new String[excludePaths.length];
      mAllParents = new HashSet<String>();
      for (int i = 0; i < mExcludePaths.length; i++) {
        // Store the path with a trailing slash.
        mExcludePaths[i] = new File(excludePaths[i]).getAbsolutePath() + "/";
        FileUtils.addAllParents(new File(excludePaths[i]), mAllParents);
      }
    }
    
    /**
     * @param file Accepts the file only if it doesn't exist in the uniqueness set.
     */
    @Override
    public boolean accept(File file) {
      String filePath = file.getAbsolutePath();
      
      for (String excludePath : mExcludePaths) {
        if (filePath.startsWith(excludePath)) {
          return false;
        }
      }
      // The excluded path itself fails here through mAllParents, while anything below it fails
      // through the prefix loop above.
      return !mAllParents.contains(filePath);
    }
  }
  
  public static class NonTempFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
      return !isTemp(new File(dir, filename));
    }
  }
  
  /** Buffer size used when reading from streams. */
  private static final int STREAM_BUFFER_SIZE = 23 * 1024;
  private static final int FILE_READER_BUFFER_SIZE = 4 * 1024;
  private static final int END_OF_STREAM = -1;
  /** Will use SHA-1 as the default check sum algorithm */
  private static final String DEFAULT_CHECKSUM_ALGO = "SHA-1";
  private static final String TEMP_FILE_SUFFIX = ".temp";
  private static final String TEMP_FOLDER_SUFFIX = "_TEMP";
  private static final String TAG = "FileUtils";

  private FileUtils() {
  }
}
