package com.amazon.dcp.ota;

/**
 * Constants used by many classes in the OTA framework.
 */
public final class OTAConstants {

  /** Permission required to use the OTA controller service. */
  public static final String PERMISSION_OTA_CONTROLLER = "com.amazon.dcp.ota.permission.CONTROLLER";

  /**
   * Action to bind to OTAControllerService to manage updates.
   */
  public static final String ACTION_OTA_CONTROLLER = "com.amazon.dcp.ota.action.CONTROLLER";

  /** Extra holding the package names of the apps to stop for an update. */
  public static final String EXTRA_OTA_APPS_TO_KILL = "com.amazon.dcp.ota.APPS_TO_KILL";

  /** Permission to monitor OTA updates. */
  public static final String PERMISSION_MONITOR_OTA_UPDATES =
      "com.amazon.dcp.ota.permission.MONITOR_OTA_UPDATES";

  /** Authority of the OTA status provider. */
  public static final String OTA_STATUS_PRODUCTION_AUTHORITY =
      "com.amazon.dcp.ota.otastatusprovider";

  /**
   * {@link android.content.Intent} which is broadcast after the overall startup logic for OTA has
   * been performed.
   */
  public static final String OTA_STARTUP_LOGIC_PERFORMED_INTENT =
      "com.amazon.dcp.ota.startup_logic_performed_intent";
  /** Action for the Amazon package manager. */
  public static final String ACTION_AMAZON_PACKAGE_MANAGER_INTENT =
      "com.android.amazon.dcp.ota.IAmazonPackageManager";

  /** Tag for logging. */
  public static final String LOG_TAG = "OTA";

  /** Name of the shared preferences used for the inventory upload. */
  public static final String SHARED_PREFERENCE_INVENTORY_NAME = "inventory_upload";

  /** Shared preferences key for the inventory id. */
  public static final String SHARED_PREFERENCE_KEY_INVENTORY_HEX = "ota.inventory.id";

  /** Broadcast when the state of updates has changed. */
  public static final String ACTION_UPDATES_STATE_CHANGED =
      "com.amazon.dcp.ota.action.UPDATE_STATE_CHANGED";

  /** Broadcast when an OTA update is installable. */
  public static final String ACTION_OTA_UPDATE_INSTALLABLE =
      "com.amazon.dcp.ota.action.OTA_UPDATE_INSTALLABLE";

  /** Action to process pending OTA updates. */
  public static final String ACTION_PROCESS_UPDATES = "com.amazon.dcp.ota.action.PROCESS_UPDATES";

  /**
   * Broadcast when an update has failed. The intent includes the extra
   * {@link #EXTRA_UPDATE_ERROR}.
   */
  public static final String ACTION_UPDATE_ERROR = "com.amazon.dcp.ota.action.UPDATE_ERROR";

  /**
   * Broadcast when an update was installed on the device. The package name of the installed
   * update is in {@link #EXTRA_OTA_INSTALLED}.
   */
  public static final String ACTION_OTA_INSTALLED = "com.amazon.dcp.ota.action.OTA_INSTALLED";

  /**
   * Extra on ACTION_OTA_INSTALLED holding the package name of the installed update.
   */
  public static final String EXTRA_OTA_INSTALLED = "com.amazon.dcp.ota.OTA_INSTALLED_PACKAGE";

  /**
   * Broadcast when an update encountered an error during install. The error code is in
   * {@link #EXTRA_OTA_INSTALL_ERROR}.
   */
  public static final String ACTION_OTA_INSTALL_ERROR =
      "com.amazon.dcp.ota.action.OTA_INSTALL_ERROR";

  /**
   * Extra on ACTION_OTA_INSTALL_ERROR holding the error code.
   */
  public static final String EXTRA_OTA_INSTALL_ERROR = "com.amazon.dcp.ota.OTA_INSTALL_ERROR_CODE";

  /** Broadcast once an OTA update is ready to be installed. */
  public static final String ACTION_OTA_READY_TO_INSTALL =
      "com.amazon.dcp.ota.action.OTA_READY_TO_INSTALL";

  /** Extra holding the id of a manifest that is ready to be installed. */
  public static final String EXTRA_OTA_INSTALLABLE_MANIFEST_ID =
      "com.amazon.dcp.ota.OTA_INSTALLABLE_MANIFEST_ID";

  /** Extra holding the count of OTA updates found. */
  public static final String EXTRA_UPDATES_FOUND = "com.amazon.ota.UPDATES_FOUND";
  /**
   * Holds the int from UpdateError.value(); receivers map it back with UpdateError.fromValue.
   */
  public static final String EXTRA_UPDATE_ERROR = "com.amazon.dcp.ota.UPDATE_ERROR_CODE";

  /** Action to monitor the app state for OTA. */
  public static final String ACTION_OTA_MONITOR_APP_STATE =
      "com.amazon.dcp.ota.action.MONITOR_APP_STATE";

  /**
   * The specific type of failure that is being reported back.
   */
  public enum UpdateError {

    /**
     * Each numeric value crosses process boundaries in an intent extra, so an existing constant's
     * number must never be reused or renumbered.
     */
    INVALID_UPDATE(0),

    BATTERY_TOO_LOW(1),

    NO_UPDATE_FOUND(2),

    MALFORMED_URI(3),

    IO_FAILURE(4),

    UNEXPECTED_UPDATE_ERROR(5),

    DOWNLOAD_FAILURE(6),

    INSUFFICIENT_DISK_SPACE(7),

    DOWNGRADE_OS(8),

    INVALID_SIGNATURE(9),

    USER_INTERACTION_REQUIRED(10);

    /**
     * Enumeration constructor.
     *
     * @param pValue
     *            the numeric value of the error
     */
    private UpdateError(int pValue) {
      mValue = pValue;
    }

    /** @return the numeric value of the enumeration. */
    public int value() {
      return mValue;
    }

    /**
     * Create an enum from an int value.
     *
     * @throws IndexOutOfBoundsException if no error has the given value
     */
    public static UpdateError fromValue(int pValue) {
      // Linear search over the 11 constants; the numeric values are explicit, so reordering the
      // constants does not change what a given int maps to.
      for (UpdateError value : values()) {
        if (value.value() == pValue) {
          return value;
        }
      }

      // Reached when no constant carries the given value, such as a negative number or a value
      // above 10; callers get an unchecked exception rather than null.
      throw new IndexOutOfBoundsException();
    }

    /** numeric value of the enumeration. */
    private final int mValue;
  }

  /** Do not instantiate. This is a constants only class */
  private OTAConstants() {
    // Empty.
  }
}
