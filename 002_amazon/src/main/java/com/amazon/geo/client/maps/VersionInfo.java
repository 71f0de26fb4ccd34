package com.amazon.geo.client.maps;

import com.amazon.client.framework.acf.annotations.RegisteredComponent;

/**
 * Defines an interface for tracking information about the versioning of a build. It is expected to be
 * implemented by a module to compile in versioning information based on the build context.
 */
@RegisteredComponent("amazon.acf.VersionInfo")
public interface VersionInfo {
  /**
   * Used when no tag information is available for the build.
   */
  public static final String RAWRES_GIT_TAG_DEFAULTVALUE = "unknown";
  public static final String RAWRES_GIT_HEAD_DEFAULTVALUE = "unknown";
  public static final String RAWRES_GIT_BRANCH_DEFAULTVALUE = "unknown";

  String getName();

  int getCode();

  boolean isDebug();
  
  String getGitTag();

  String getGitHead();

  String getGitBranch();

  /**
   * The meaning of mode is left to the implementation.
   */
  void logVersion(int mode);
}
