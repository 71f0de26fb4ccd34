/*
 * Holds an immutable three-part version (encoding, release, build), parses it from dotted text and
 * prints it back in the same form. equals and hashCode both use all three parts, so equal versions
 * work as map keys and set members.
 */
package com.amazon.geo.client.renderer;

public class MapVersion {
  private final static char DELIM = '.';

  private final int mEncoding;
  private final int mRelease;
  private final int mBuild;

  public MapVersion(final int encoding, final int release, final int build) {
    mEncoding = encoding;
    mRelease = release;
    mBuild = build;
  }

  public int getEncoding() {
    return mEncoding;
  }

  public int getRelease() {
    return mRelease;
  }

  public int getBuild() {
    return mBuild;
  }

  @Override
  public String toString() {
    // Example: new MapVersion(3, 1, 12) prints "3.1.12", and fromString("3.1.12") returns an equal
    // instance.
    final StringBuilder builder = new StringBuilder();
    builder.append(mEncoding).append(MapVersion.DELIM);
    builder.append(mRelease).append(MapVersion.DELIM);
    builder.append(mBuild);
    return builder.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + mBuild;
    result = prime * result + mEncoding;
    result = prime * result + mRelease;
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Comparing exact classes means a subclass instance never equals a plain MapVersion, even when
    // all three parts match.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final MapVersion other = (MapVersion) obj;
    if (mBuild != other.mBuild) {
      return false;
    }
    if (mEncoding != other.mEncoding) {
      return false;
    }
    if (mRelease != other.mRelease) {
      return false;
    }
    return true;
  }

  public static MapVersion fromString(final String version) {
    final String FORMAT_MSG = "Version '" + version + "' must be in the format [0-65536].[0-255].[0-255]";
    if (version == null || !version.matches("[0-9]{1,5}\\.[0-9]{1,3}\\.[0-9]{1,3}")) {
      throw new IllegalArgumentException(FORMAT_MSG);
    }

    final String[] tokens = version.split("\\.");
    if (tokens.length != 3) {
      throw new IllegalArgumentException(FORMAT_MSG);
    }

    // No part can overflow an int because it has at most five digits. Leading zeros are dropped,
    // so "03.1.12" equals "3.1.12".
    final int encoding = Integer.parseInt(tokens[0]);
    final int release = Integer.parseInt(tokens[1]);
    final int build = Integer.parseInt(tokens[2]);

    return new MapVersion(encoding, release, build);
  }
}
