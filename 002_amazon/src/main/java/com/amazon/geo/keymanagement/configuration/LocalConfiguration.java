package com.amazon.geo.keymanagement.configuration;

import java.util.List;

/**
 * LocalConfiguration configuration information needed, usually during runtime, to run a service or
 * application. The values are fixed at construction.
 */
public class LocalConfiguration
    implements IConfiguration {
  /**
   * Construction stores the PFM list by reference, so ConfigurationConstants instances share the
   * default list.
   */
  private final String mServiceUrl;
  private final int mServiceTimeoutInMs;
  private final List<String> mPfmList;
  private final int mDefaultErrorTTL;

  /**
   * Parameterized constructor.
   */
  public LocalConfiguration(String endpoint, int timeout, List<String> pfms, int defaultErrorTTL) {
    mServiceUrl = endpoint;
    mServiceTimeoutInMs = timeout;
    mPfmList = pfms;
    mDefaultErrorTTL = defaultErrorTTL;
  }

  @Override
  public String getServiceUrl() {
    return mServiceUrl;
  }

  @Override
  public int getServiceTimeoutInMs() {
    return mServiceTimeoutInMs;
  }

  @Override
  public List<String> getPfmList() {
    return mPfmList;
  }

  @Override
  public int getDefaultErrorTTLInMs() { return mDefaultErrorTTL; }
}
