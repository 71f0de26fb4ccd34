// Stand-in for the device's OTA update service (a device service, not part of the project).
package com.amazon.dcp.ota;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.amazon.dcp.provider.PendingUpdatesContract.UpdateManifests;
import com.amazon.dcp.provider.PendingUpdatesContract.Updates;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The OTA service, bound with action {@code com.amazon.dcp.ota.action.CONTROLLER}. It keeps the
 * manifests it is given in the pending-updates provider; nothing is fetched from a server:
 * <ul>
 * <li>{@code importManifest} takes one update a line ("name version"), {@code processManifest}
 * takes parcels; their updates start Pending.</li>
 * <li>{@code checkForUpdates} downloads every Pending update (Downloading at half, then
 * Downloaded).</li>
 * <li>{@code startInstallUpdates} installs the Downloaded updates of a manifest (Installing, then
 * Complete); installed updates join the inventory of installed packages.</li>
 * <li>{@code cancelUpdates} fails the unfinished updates of a manifest as Cancelled.</li>
 * <li>Sideloading reads the update files put in the app's {@code files/sideload} folder; an
 * installed file is used up.</li>
 * </ul>
 */
public class OTAControllerService extends Service {
    private final List<ISideloadCallback> mSideloadCallbacks =
            new CopyOnWriteArrayList<ISideloadCallback>();

    private final IOTAControlService.Stub mBinder = new IOTAControlService.Stub() {
        @Override
        public String checkForUpdates(boolean lookForForced) {
            int downloaded = 0;
            for (long update : updates("State = ?", String.valueOf(UpdateState.Pending.value()))) {
                setState(update, UpdateState.Downloading, 0.5f);
                setState(update, UpdateState.Downloaded, 1.0f);
                downloaded++;
            }
            return downloaded > 0 ? "Downloaded " + downloaded + " updates" : "No updates";
        }

        @Override
        public Uri importManifest(String manifestIdentifier, String downloadManifest) {
            List<Update> updates = new ArrayList<Update>();
            for (String line : downloadManifest.split("\n")) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 2) {
                    updates.add(new Update(fields[0], fields[1]));
                }
            }
            return addManifest(manifestIdentifier, updates);
        }

        @Override
        public String processManifest(UpdateManifest manifest) {
            String identifier = UUID.randomUUID().toString();
            addManifest(identifier, manifest.getUpdates());
            return identifier;
        }

        @Override
        public String getInventory() {
            TreeSet<String> inventory = new TreeSet<String>();
            for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
                inventory.add(info.packageName + " " + info.versionName);
            }
            try (Cursor cursor = getContentResolver().query(Updates.CONTENT_URI, new String[] {"Name", "Version"},
                    "State = ?", new String[] {String.valueOf(UpdateState.Complete.value())}, null)) {
                while (cursor.moveToNext()) {
                    inventory.add(cursor.getString(0) + " " + cursor.getString(1));
                }
            }
            StringBuilder text = new StringBuilder();
            for (String line : inventory) {
                text.append(line).append('\n');
            }
            return text.toString();
        }

        @Override
        public List<OTAInstallWaitReason> getReasonsNotToInstallUpdates(String manifestIdentifier) {
            long manifest = manifestId(manifestIdentifier);
            if (manifest < 0) {
                return Arrays.asList(OTAInstallWaitReason.UnknownManifest);
            }
            List<OTAInstallWaitReason> reasons = new ArrayList<OTAInstallWaitReason>();
            if (!updates("ManifestID = ? AND State = ?", String.valueOf(manifest),
                    String.valueOf(UpdateState.Failed.value())).isEmpty()) {
                reasons.add(OTAInstallWaitReason.UpdateFailed);
            }
            if (!updates("ManifestID = ? AND State < ?", String.valueOf(manifest),
                    String.valueOf(UpdateState.Downloaded.value())).isEmpty()) {
                reasons.add(OTAInstallWaitReason.DownloadIncomplete);
            }
            return reasons;
        }

        @Override
        public void startInstallUpdates(String manifestIdentifier) {
            for (long update : updates("ManifestID = ? AND State = ?",
                    String.valueOf(manifestId(manifestIdentifier)),
                    String.valueOf(UpdateState.Downloaded.value()))) {
                setState(update, UpdateState.Installing, 1.0f);
                setState(update, UpdateState.Complete, 1.0f);
            }
        }

        @Override
        public boolean cancelUpdates(String manifestIdentifier) {
            List<Long> unfinished = updates("ManifestID = ? AND State < ?",
                    String.valueOf(manifestId(manifestIdentifier)),
                    String.valueOf(UpdateState.Complete.value()));
            for (long update : unfinished) {
                ContentValues values = new ContentValues();
                values.put("State", UpdateState.Failed.value());
                values.put("FailureReason", OTAFailure.Cancelled.value());
                getContentResolver().update(Updates.CONTENT_URI, values, "_id = ?",
                        new String[] {String.valueOf(update)});
            }
            return !unfinished.isEmpty();
        }

        @Override
        public void registerSideloadCallback(ISideloadCallback callback) throws RemoteException {
            mSideloadCallbacks.add(callback);
            File[] files = sideloadFolder().listFiles();
            if (files != null && files.length > 0) {
                callback.onSideloadFound(files[0].getPath());
            }
        }

        @Override
        public void unregisterSideloadCallback(ISideloadCallback callback) {
            mSideloadCallbacks.remove(callback);
        }

        @Override
        public int installSideload(String updateFilePath) throws RemoteException {
            File file = new File(updateFilePath);
            if (!file.isFile()) {
                return OTASideloadException.ErrorType.FileNotFound.value();
            }
            if (file.length() == 0) {
                return OTASideloadException.ErrorType.InvalidFile.value();
            }
            if (file.delete()) {
                for (ISideloadCallback callback : mSideloadCallbacks) {
                    callback.onSideloadLost();
                }
            }
            return OTASideloadException.ErrorType.None.value();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private File sideloadFolder() {
        return new File(getFilesDir(), "sideload");
    }

    private Uri addManifest(String identifier, List<Update> updates) {
        ContentValues manifest = new ContentValues();
        manifest.put("ManifestIdentifier", identifier);
        Uri uri = getContentResolver().insert(UpdateManifests.CONTENT_URI, manifest);
        for (Update update : updates) {
            ContentValues values = new ContentValues();
            values.put("ManifestID", ContentUris.parseId(uri));
            values.put("Name", update.getName());
            values.put("Version", update.getVersion());
            values.put("State", UpdateState.Pending.value());
            values.put("FailureReason", OTAFailure.None.value());
            values.put("DownloadProgress", 0.0f);
            getContentResolver().insert(Updates.CONTENT_URI, values);
        }
        return uri;
    }

    private long manifestId(String identifier) {
        try (Cursor cursor = getContentResolver().query(UpdateManifests.CONTENT_URI, new String[] {"_id"},
                "ManifestIdentifier = ?", new String[] {identifier}, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    private List<Long> updates(String selection, String... selectionArgs) {
        List<Long> ids = new ArrayList<Long>();
        try (Cursor cursor = getContentResolver().query(Updates.CONTENT_URI, new String[] {"_id"}, selection,
                selectionArgs, "_id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    private void setState(long update, UpdateState state, float downloadProgress) {
        ContentValues values = new ContentValues();
        values.put("State", state.value());
        values.put("DownloadProgress", downloadProgress);
        getContentResolver().update(Updates.CONTENT_URI, values, "_id = ?",
                new String[] {String.valueOf(update)});
    }
}
