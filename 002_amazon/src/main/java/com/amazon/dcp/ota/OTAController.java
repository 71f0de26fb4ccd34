package com.amazon.dcp.ota;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.dcp.framework.Checks;
import com.amazon.dcp.framework.ServiceBinder;
import com.amazon.dcp.framework.ThreadHelpers;
import com.amazon.dcp.provider.PendingUpdatesContract;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Primary API for controlling OTA updates. Each OTAController instance operates in an independent
 * manner from all other OTAController instances. Most of the API within this class must not be
 * called from the main thread. These methods involve interprocess communication and may cause the
 * calling thread to stall while waiting for results. This object will bind to the OTA service
 * when it makes its first API call that needs the service.
 *
 * <p>
 * Applications are expected to call {@link #close()} when they are done with an OTAController.
 * Once {@link #close()} has been called, any and all listeners registered against this instance
 * will no longer be notified, and none of the API calls will operate (they will throw).
 *
 */
public class OTAController {

  /** Logging tag. */
  private static final String TAG = OTAController.class.getName();

  /**
   * Callbacks when the status of a manifest's updates changes.
   */
  public interface UpdateStatusListener {

    /**
     * Status update event on a manifest. The event is fired when the overall state or the download
     * progress changes. Events are delivered on the main thread, so it is not safe to perform CPU
     * intensive or blocking operations within the context of this callback.
     */
    public void onStatusUpdate(Status updateStatus);

    /** Update status event notification container. */
    public final class Status {
      /** Construct a new Status. */
      private Status(UpdateState state, OTAFailure failure, float downloadProgress) {
        mState = state;
        mFailure = failure;
        mDownloadProgress = downloadProgress;
      }

      /** Returns the overall state of the manifest. */
      public UpdateState getState() {
        return mState;
      }

      /**
       * Returns the overall download progress of the manifest, the average of the download
       * progress of its updates.
       */
      public float getDownloadProgress() {
        return mDownloadProgress;
      }

      /** Returns the failure for the current state. */
      public OTAFailure getFailure() {
        return mFailure;
      }

      private final UpdateState mState;
      private final OTAFailure mFailure;
      private final float mDownloadProgress;
    }
  }

  /** Listens to the state of the Sideload Update Availability. */
  public interface SideloadListener {

    /**
     * This method is called when a sideload file is found and is ready to be used for updating.
     */
    public void onSideloadFound(String updateFilePath);

    /**
     * This method is called when a sideload file that was previously "found" has disappeared.
     */
    public void onSideloadLost();
  }

  /**
   * Default constructor. Please refer to specific method documentation for threading restrictions.
   */
  public OTAController(Context context) {
    mContext = context;
    mResolver = mContext.getContentResolver();
    mBinder = new ServiceBinder(mContext, new Intent(OTAConstants.ACTION_OTA_CONTROLLER),
        Context.BIND_AUTO_CREATE);
  }

  @Override
  protected void finalize() {
    try {
      super.finalize();
      // A non-null trace means the service is still bound, so close() was never called by the
      // owner.
      if (mOpenedTrace != null) {
        Log.w(
            TAG,
            "Releasing service connection in finalizer. "
                + "Please ensure that you explicitly call close() on your OTAController",
            mOpenedTrace);
        // Any failure from close() here is caught and logged below, because an exception escaping
        // a finalizer is lost.
        close();
      }
    } catch (Throwable t) {
      Log.e(TAG, "Finalizer threw", t);
    }
  }

  /**
   * Cause the ota controller service to check for updates.
   *
   * @param lookForForced passed on to the service's update check.
   * @return The status of the query.
   * @throws OTAUnavailableException The OTA service is unavailable.
   */
  public String checkForUpdates(final boolean lookForForced) throws OTAUnavailableException {
    ensureNotRunningOnMainThread();
    ensureServiceConnected();

    try {
      return mService.checkForUpdates(lookForForced);
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Import a manifest into OTA for processing. This allows sources outside of the OTA framework to
   * specify the manifest to use.
   *
   * @param manifestIdentifier The identifier by which this manifest is known externally.
   * @param downloadManifest The manifest to import.
   * @return The uri to the manifest in the Ota Service.
   * @throws OTAUnavailableException The OTA service is unavailable.
   */
  public Uri importManifest(final String manifestIdentifier, final String downloadManifest)
      throws OTAUnavailableException {
    ensureNotRunningOnMainThread();
    ensureServiceConnected();

    try {
      return mService.importManifest(manifestIdentifier, downloadManifest);
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Hands the given updates to the OTA service as a single manifest for processing.
   *
   * @param updates The updates to process.
   * @return Status indicating what was performed.
   * @throws OTAUnavailableException The OTA service is unavailable.
   */
  public String processUpdates(final Update... updates) throws OTAUnavailableException {
    ensureNotRunningOnMainThread();
    ensureServiceConnected();

    final UpdateManifest manifest = new UpdateManifest();
    manifest.addUpdates(updates);

    try {
      return mService.processManifest(manifest);
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Returns the inventory reported by the OTA service. Must not be called on the main thread.
   *
   * @return the inventory.
   * @throws OTAUnavailableException The OTA service is unavailable.
   */
  public String getInventory() throws OTAUnavailableException {
    ensureNotRunningOnMainThread();
    ensureServiceConnected();

    try {
      return mService.getInventory();
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Register a listener that is to be notified about the status of the updates of the given
   * manifest. The notifications are delivered on the main thread of the application.
   *
   * @param manifestIdentifier The identifier by which this manifest is known externally.
   * @param listener The listener to register.
   * @throws IllegalStateException Throws if the listener is already registered.
   * @throws IllegalArgumentException If the identifier is null, empty or unknown, or the listener
   *         is null.
   * @throws SecurityException If the caller lacks permission to query pending updates.
   */
  public void registerUpdateStatusListener(String manifestIdentifier,
      UpdateStatusListener listener) {
    // Unlike the service calls, this path reads the provider, so it checks the query permission
    // rather than binding.
    ensureHasPermission("com.amazon.dcp.ota.permission.QUERY_PENDING_UPDATES");
    ensureNotRunningOnMainThread();
    ensureNotClosed();

    Checks.checkNotEmpty(manifestIdentifier, IllegalArgumentException.class,
        "A null or empty manifestIdentifier is not permitted");
    Checks.checkNotNull(listener, IllegalArgumentException.class,
        "A null listener is not permitted");
    // A listener may watch only one manifest, because the map is keyed by listener.
    Checks.checkFalse(mRegisteredUpdateStatusListeners.containsKey(listener),
        IllegalStateException.class,
        "Attempted to register the same listener to more than one manifest");

    // Queries the provider directly, so an unknown identifier yields -1 and is rejected just
    // below.
    final int manifestId = getManifestIdFromIdentifier(manifestIdentifier);
    Checks.checkNotEquals(-1, manifestId, IllegalArgumentException.class,
                          "Invalid manifest identifier");

    // The observer starts watching and reports an initial status as soon as it is constructed,
    // before it is stored.
    mRegisteredUpdateStatusListeners.put(listener,
            new UpdateStatusContentObserver(manifestId, listener));
  }

  /**
   * Unregisters the given update status listener, which will stop receiving notifications.
   *
   * @throws IllegalStateException Throws if the listener is not registered.
   */
  public void unregisterStatusListener(UpdateStatusListener listener) {
    ensureNotClosed();

    Checks.checkTrue(mRegisteredUpdateStatusListeners.containsKey(listener),
        IllegalStateException.class,
        "Attempted to unregister a listener that was never registered");

    // Stop the observer before dropping it, or its cursor stays open and it keeps posting
    // callbacks.
    mRegisteredUpdateStatusListeners.get(listener).shutdown();
    mRegisteredUpdateStatusListeners.remove(listener);
  }

  /** Looks up the manifest row id from a manifest identifier, or -1 if there is none. */
  private int getManifestIdFromIdentifier(String manifestIdentifier) {
    int manifestId = -1;
    Cursor manifestCursor = mResolver.query(
        PendingUpdatesContract.UpdateManifests.CONTENT_URI,
        new String[] {"_id"},
        "ManifestIdentifier = ?",
        new String[] {manifestIdentifier},
        null);
    try {
      // Only the first matching row is used if several manifests share an identifier.
      if (manifestCursor.moveToFirst()) {
        manifestId = manifestCursor.getInt(0);
      }
    } finally {
      manifestCursor.close();
    }
    return manifestId;
  }

  /**
   * Returns a list of reasons not to install the updates of the given manifest.
   *
   * @param manifestIdentifier The identifier by which this manifest is known externally.
   * @return The list of reasons.
   * @throws OTAUnavailableException The OTA service is not available on the platform.
   * @throws IllegalArgumentException If the manifest identifier is null or empty.
   *
   */
  public List<OTAInstallWaitReason> getReasonsNotToInstallUpdates(String manifestIdentifier)
      throws OTAUnavailableException {
    ensureServiceConnected();

    Checks.checkNotEmpty(manifestIdentifier, IllegalArgumentException.class,
        "A null or empty manifestIdentifier is not permitted");

    try {
      return mService.getReasonsNotToInstallUpdates(manifestIdentifier);
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Start the install of all the updates in the manifest.
   *
   * @param manifestIdentifier The identifier by which this manifest is known externally.
   * @throws OTAUnavailableException the OTA service is unavailable.
   * @throws IllegalArgumentException If the manifest identifier is null or empty.
   *
   */
  public void startInstallUpdates(String manifestIdentifier) throws OTAUnavailableException {
    ensureServiceConnected();

    Checks.checkNotEmpty(manifestIdentifier, IllegalArgumentException.class,
        "A null or empty manifestIdentifier is not permitted");

    try {
      mService.startInstallUpdates(manifestIdentifier);
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }


  /**
   * Cancel the updates of the given manifest.
   *
   * @param manifestIdentifier The identifier by which this manifest is known externally.
   * @return whether we could cancel the updates.
   * @throws OTAUnavailableException proxying from OTAController service.
   */
  public boolean cancelUpdates(final String manifestIdentifier) throws OTAUnavailableException {
    ensureNotRunningOnMainThread();
    ensureServiceConnected();

    try {
      return mService.cancelUpdates(manifestIdentifier);
    } catch (RemoteException  iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Monitors the sideloading USB key.
   *
   * @param listener a callback for the sideload status
   *
   * @throws IllegalArgumentException if the provided listener is null
   *
   * @throws OTAUnavailableException if the OTA service is unavailable
   */
  public void registerSideloadListener(final SideloadListener listener)
      throws OTAUnavailableException {

    ensureServiceConnected();
    Checks.checkNotNull(listener, IllegalArgumentException.class, "listener may not be null");

    ISideloadCallback.Stub sideloadCallback = new ISideloadCallback.Stub() {
      @Override
      public void onSideloadFound(final String updateFilePath) throws RemoteException {
        // Binder callbacks arrive on a binder thread; posting moves the listener call onto the
        // main thread.
        mHandler.post(new Runnable() {

          @Override
          public void run() {
            listener.onSideloadFound(updateFilePath);
          }

        });
      }

      @Override
      public void onSideloadLost() throws RemoteException {
        mHandler.post(new Runnable() {

          @Override
          public void run() {
            listener.onSideloadLost();
          }

        });
      }
    };

    try {
      mService.registerSideloadCallback(sideloadCallback);
      // Stored only after the service accepted it, so a failed registration leaves no entry to
      // unregister.
      mRegisteredSideloadListeners.put(listener, sideloadCallback);
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Unregisters the given sideload listener, which will stop receiving future notifications.
   *
   * @throws OTAUnavailableException if the OTA service is unavailable
   * @throws IllegalStateException if the provided listener was not registered or was already
   *         unregistered.
   */
  public void unregisterSideloadListener(final SideloadListener listener)
      throws OTAUnavailableException {

    ensureServiceConnected();

    ISideloadCallback.Stub sideloadCallback = mRegisteredSideloadListeners.get(listener);
    Checks.checkNotNull(sideloadCallback, IllegalStateException.class,
        "Attempted to unregister a listener that was never registered");

    // The local entry is removed before the remote call, so a RemoteException still leaves the
    // listener unregistered locally.
    mRegisteredSideloadListeners.remove(listener);
    try {
      mService.unregisterSideloadCallback(sideloadCallback);
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Install an update located on a USB key from a provided file path.
   *
   * @param updateFilePath the path to the on-device update file
   *
   * @throws OTAUnavailableException if the OTA service is unavailable
   * @throws OTASideloadException if the installation failed
   * @throws IllegalArgumentException if the updateFilePath is null or empty
   */
  public void installSideload(String updateFilePath)
      throws OTAUnavailableException, OTASideloadException {
    ensureNotRunningOnMainThread();
    ensureServiceConnected();

    Checks.checkNotEmpty(updateFilePath, IllegalArgumentException.class,
        "updateFilePath may not be null or empty");

    try {
      // No exception is the good case
      OTASideloadException.ErrorType sideloadErrorType = OTASideloadException.ErrorType
          .fromValue(mService.installSideload(updateFilePath));
      // A None result returns normally; every other code becomes an exception, with low battery
      // and disk space given their own types.
      switch (sideloadErrorType) {
        case None:
          break;
        case LowBatt:
          throw new OTASideloadExceptionLowBatt();
        case NotEnoughDiskSpace:
          throw new OTASideloadExceptionNotEnoughDiskSpace();
        default:
          throw new OTASideloadExceptionUnrecoverable(sideloadErrorType);
      }
    } catch (RemoteException iex) {
      throw new OTAUnavailableException(iex);
    }
  }

  /**
   * Destroys this instance and cleans up all resources. You should create another instance if you
   * wish to continue working with the OTA APIs after calling this method.
   */
  public void close() {
    if (!isClosed()) {
      // Shutting the executor down first makes isClosed() true at once and makes later onChange
      // submissions get rejected, which observers treat as expected.
      mThreadQueue.shutdownNow();
      for (Map.Entry<UpdateStatusListener, UpdateStatusContentObserver> entry :
          mRegisteredUpdateStatusListeners.entrySet()) {
        entry.getValue().shutdown();
      }
      mRegisteredUpdateStatusListeners.clear();
      // Sideload callbacks are only dropped locally here; the service is not told to unregister
      // them.
      mRegisteredSideloadListeners.clear();
      // Clearing mOpenedTrace after unbinding also stops the finalizer from calling close() again.
      mBinder.unbind();
      mOpenedTrace = null;
    }
  }

  /** Returns true if this OTAController has been closed. */
  public boolean isClosed() {
    // The executor doubles as the closed flag; it is shut down only in close().
    return mThreadQueue.isShutdown();
  }

  /**
   * Binds to the OTA controller service if not bound yet. Note that this may throw when
   * the service cannot be bound.
   */
  private void ensureServiceConnected() throws OTAUnavailableException {
    // Permission and closed-state checks run on every call, even when already bound.
    ensureHasPermission(OTAConstants.PERMISSION_OTA_CONTROLLER);
    ensureNotClosed();
    // mOpenedTrace doubles as the "bound" flag: it is set only after a non-null service is
    // obtained and cleared in close().
    if (mOpenedTrace == null) {
      try {
        // Blocks up to DEFAULT_BIND_TIMEOUT_SECONDS, which is why most public calls first reject
        // the main thread.
        IOTAControlService service = IOTAControlService.Stub.asInterface((IBinder) mBinder.bind(
                DEFAULT_BIND_TIMEOUT_SECONDS,
                TimeUnit.SECONDS));
        Checks.checkNotNull(
            service, OTAUnavailableException.class, "Failed to bind to the OTA service");
        // Captures the current stack so the finalizer can report where an unclosed connection was
        // opened.
        mOpenedTrace = new ServiceNotClosedException();
        mService = service;
      } catch (InterruptedException iex) {
        throw new OTAUnavailableException(iex);
      } catch (TimeoutException tex) {
        throw new OTAUnavailableException(tex);
      }
    }
  }

  /** Ensure the host process has the named permission. */
  private void ensureHasPermission(String permission) {
    Checks.checkEquals(PackageManager.PERMISSION_GRANTED,
        checkPermission(permission),
        SecurityException.class,
        "Missing required permission: " + permission);
  }

  /**
   * Checks whether this package has a permission.
   *
   * @param permission the permission to check.
   * @return {@link PackageManager#PERMISSION_GRANTED} if the package holds the permission, else
   *         {@link PackageManager#PERMISSION_DENIED}.
   */
  private int checkPermission(String permission) {
    return mContext.getPackageManager().checkPermission(permission,
            mContext.getPackageName());
  }

  /** Enforces the caller not to be running on the main thread. */
  private void ensureNotRunningOnMainThread() {
    Checks.checkFalse(ThreadHelpers.isRunningOnMainThread(),
        IllegalStateException.class,
        "Cannot call this method on the main thread.");
  }

  private void ensureNotClosed() {
    Checks.checkFalse(isClosed(), IllegalStateException.class,
        "Cannot reuse this object once it's been closed");
  }

  /**
   * Content observer implementation which will transmit status updates to a listener.
   */
  private class UpdateStatusContentObserver extends ContentObserver {

    /**
     * Main constructor.
     *
     * @param manifestId manifest row id to filter the updates by.
     * @param listener the listener to notify status update to.
     */
    public UpdateStatusContentObserver(int manifestId, UpdateStatusListener listener) {
      // Passing the main-thread handler makes onChange run on the main thread.
      super(mHandler);
      mListener = listener;
      mUpdateCursor = mResolver.query(
          PendingUpdatesContract.Updates.CONTENT_URI,
          new String[] {
            "DownloadProgress",
            "State",
            "FailureReason"
          },
          "ManifestID = ?",
          new String[] {String.valueOf(manifestId)},
          null);
      // Watching the cursor means any change to the queried rows triggers onChange.
      mUpdateCursor.registerContentObserver(this);
      // Delivers an initial status right after registration instead of waiting for the first
      // provider change.
      onChange(true);
    }

    @Override
    public void onChange(boolean selfChange) {
      try {
        // Reading the cursor happens on the single worker thread, keeping provider queries off the
        // main thread where this callback runs.
        mThreadQueue.execute(new Runnable() {
          @Override
          public void run() {
            onChangeImpl();
          }
        });
      } catch (RejectedExecutionException rex) {
        // The executor rejects work once the controller has been closed; in that case the
        // rejection is expected and swallowed, otherwise it is rethrown.
        shutdown();
        // Only a rejection caused by close() is expected; any other rejection is rethrown after
        // the observer has already stopped itself.
        if (!mThreadQueue.isShutdown()) {
          throw rex;
        }
      }
    }

    @edu.umd.cs.findbugs.annotations.SuppressWarnings("FE_FLOATING_POINT_EQUALITY")
    private void onChangeImpl() {
      OTAFailure manifestFailure = OTAFailure.None;

      // Iterate over the nodes in the manifest to gather the failures and the downloads stats
      float manifestDownloadProgress = 0.0f;
      int updateCount = 0;
      Set<UpdateState> manifestStates = new HashSet<UpdateState>();

      // The lock keeps shutdown() from closing the cursor while it is being requeried or iterated;
      // shutdown takes the same lock.
      synchronized (mLocker) {
        if (mUpdateCursor.isClosed()) {
          // We've been shutdown, don't make a half-formed callback.
          return;
        }

        // The cursor is reused for every change, so it must be refreshed before reading the new
        // rows.
        mUpdateCursor.requery();
        updateCount = mUpdateCursor.getCount();

        for (mUpdateCursor.moveToFirst(); !mUpdateCursor.isAfterLast();
            mUpdateCursor.moveToNext()) {
          manifestStates.add(UpdateState.fromValue(getInt("State")));

          OTAFailure updateFailure = OTAFailure.fromValue(getInt("FailureReason"));
          if (updateFailure != OTAFailure.None) {
            // The last failure found wins.
            manifestFailure = updateFailure;
          }

          manifestDownloadProgress += getFloat("DownloadProgress");
        }
      }

      final OTAFailure failureToReport = manifestFailure;
      // Collapses the per-update states into one manifest state; a set is used, so duplicate
      // states among updates count once.
      final UpdateState manifestState = UpdateState.fromCollection(manifestStates);
      // With no matching rows the count is 0, so 0/0 gives NaN; NaN never equals the last reported
      // value, so every change with an empty cursor posts a callback. For two updates at 0.5 and
      // 1.0 the result is 0.75.
      final float downloadProgress = manifestDownloadProgress / updateCount;

      // Exact float comparison is intended: any change in the averaged progress counts as news,
      // which is why the floating-point equality warning is suppressed above.
      if (downloadProgress != mLastReportedDownloadProgress
          || manifestState != mLastReportedManifestState) {
        // Only perform the callback if we've got a net-new status update. We don't want to submit
        // duplicate updates that have no new info.
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            mListener.onStatusUpdate(new UpdateStatusListener.Status(
                manifestState, failureToReport, downloadProgress));
          }
        });

        mLastReportedDownloadProgress = downloadProgress;
        mLastReportedManifestState = manifestState;
      }

      // Failed, Deduped and Complete are treated as final, so the observer closes its cursor and
      // no further callbacks are delivered for this manifest.
      if (UpdateState.Failed.equals(manifestState)
          || UpdateState.Deduped.equals(manifestState)
          || UpdateState.Complete.equals(manifestState)) {
        shutdown();
      }
    }

    /**
     * Stops observing the updates and closes the cursor, so the listener is not notified any
     * more.
     */
    public void shutdown() {
      synchronized (mLocker) {
        // Idempotent: the closed cursor doubles as the shut-down flag, so repeated calls from
        // close(), unregister or a final state are harmless.
        if (!mUpdateCursor.isClosed()) {
          mUpdateCursor.unregisterContentObserver(this);
          mUpdateCursor.close();
        }
      }
    }

    private int getInt(String columnName) {
      return mUpdateCursor.getInt(mUpdateCursor.getColumnIndex(columnName));
    }

    private float getFloat(String columnName) {
      return mUpdateCursor.getFloat(mUpdateCursor.getColumnIndex(columnName));
    }

    private final UpdateStatusListener mListener;

    // Guards the cursor iteration against a concurrent shutdown.
    private final Object[] mLocker = new Object[0];
    private Cursor mUpdateCursor;

    // This tracks the last reported download progress. If that doesn't change, we won't spam the
    // callbacks with duplicate data.
    private float mLastReportedDownloadProgress = -1.0f;

    // This tracks the last reported manifest state. If that doesn't change, we won't spam the
    // callbacks with duplicate data.
    private UpdateState mLastReportedManifestState = UpdateState.Unknown;
  }

  /**
   * Records the stack trace of where the service connection was opened, so that a connection
   * that was never closed can be traced back to its origin.
   */
  private static class ServiceNotClosedException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceNotClosedException() {
      super("Application did not close service connection that was opened here");
    }
  }

  private static final int DEFAULT_BIND_TIMEOUT_SECONDS = 30;
  /**
   * Single thread so that status recomputations for all observers run one at a time, in order.
   */
  private ExecutorService mThreadQueue = Executors.newSingleThreadExecutor();
  private ServiceNotClosedException mOpenedTrace;
  private Context mContext;
  private IOTAControlService mService;
  private ServiceBinder mBinder;
  private ContentResolver mResolver;
  /**
   * All listener callbacks are posted to the main looper, matching the documented delivery thread.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final Map<UpdateStatusListener, UpdateStatusContentObserver>
      mRegisteredUpdateStatusListeners =
      new ConcurrentHashMap<UpdateStatusListener, UpdateStatusContentObserver>();
  private final Map<SideloadListener, ISideloadCallback.Stub> mRegisteredSideloadListeners =
      new ConcurrentHashMap<SideloadListener, ISideloadCallback.Stub>();
}
