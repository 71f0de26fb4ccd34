package com.amazon.geo.keymanagement.configuration;

/**
 * BadConfigurationException thrown when we have a bad configuration.
 */
public class BadConfigurationException
    extends Exception {

  /**
   * Fixed serial id keeps serialized instances compatible while the fields are unchanged.
   */
  private static final long serialVersionUID = 234234L;

  /**
   * Default constructor.
   *
   * @param message Message for the exception
   */
  public BadConfigurationException(final String message) {
    // Checked exception carrying only a message and no cause.
    super(message);
  }
}
