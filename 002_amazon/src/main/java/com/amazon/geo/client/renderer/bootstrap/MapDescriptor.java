/*
 * Describes one map tileset: server endpoints, feature flags, world geometry, render clear colour,
 * camera limits and the files the map needs on disk. Callers fill the nested Builder through
 * chained setters, and build() hands it to the private constructor, which copies every field. Two
 * checks compare a data directory with the descriptor's manifests: isFullyExtracted checks each
 * file's exact size, and isFullyScattered asks each PreloadFile how many gz bytes are still
 * missing. isCameraPositionValid rejects camera values outside the world, height and pitch limits,
 * and clampCameraPose forces a pose into those same limits.
 */
package com.amazon.geo.client.renderer.bootstrap;

import com.amazon.geo.client.maps.annotations.NativeAccess;
import com.amazon.geo.client.maps.util.MapsLog;
import com.amazon.geo.client.renderer.MapCameraPose;
import com.amazon.geo.client.renderer.MapVersion;
import com.amazon.geo.client.renderer.math.Vector3d;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores information about a map stored on the device, including the size of preloaded files and all files on the device.
 */
public class MapDescriptor {
    /**
     * Used by the warnings in isFullyScattered and the camera check; isFullyExtracted logs under
     * the literal "Map Descriptor" instead.
     */
    private static final String TAG = MapsLog.getTag(MapDescriptor.class);

    /**
     * Locale-Based zone domain.
     */
    @NativeAccess
    private final String zone;

    /**
     * String name displayed to the user.
     */
    private final String displayName;

    /**
     * String name for the language associated with this map.
     */
    private final String language;

    /**
     * Whether wipe of tile data should occur on initialization.
     */
    private final boolean clearTileCacheOnStart;

    /**
     * URL for the Dynamic Server.
     */
    private final String dynamicTileGeneratorURL;

    /**
     * URL for the Dropzone.
     */
    private final String dropURL;

    /**
     * URL for the Live Traffic server.
     */
    private final String liveTrafficURL;

    /**
     * Live Traffic version string.
     */
    private final String liveTrafficVersion;

    /**
     * Size of preloaded maps.
     */
    private final int preloadSize;

    /**
     * Number of bytes when zipped.
     */
    private final int numBytesZipped;

    /**
     * Total number of bytes.
     */
    private final int numBytesTotal;

    /**
     * Is the Dynamic Server Enabled?
     */
    @NativeAccess
    private final boolean dynamicServerEnabled;

    /**
     * Is the CDN enabled for drops?
     */
    @NativeAccess
    private final boolean cdnEnabled;

    /**
     * Is Live Traffic enabled?
     */
    @NativeAccess
    private final boolean liveTrafficEnabled;

    /**
     * Smoke Test Enabled
     */
    @NativeAccess
    private final boolean smokeTestEnabled;

    /**
     * Smoke Test Version
     */
    @NativeAccess
    private final String smokeTestVersion;

    /**
     * Exposed through getTileVersioningEnabled and getTileSetId; unlike most neighbouring fields
     * these two carry no NativeAccess annotation.
     */
    private final boolean tileVersioningEnabled;
    private final String tileSetIdentifier;

    /**
     * Indicates the formatting of the binary tiles from the server.
     */
    @NativeAccess
    private final int tileBinaryFormatVersion;

    /**
     * Legacy pixels-per-inch scale factor.
     */
    @NativeAccess
    private final String legacyPPIScaleFactor;

    /**
     * Actual Pixels Per Inch of the tileset.
     */
    private final int actualPixelsPerInch;

    /**
     * Version of the map.
     */
    @NativeAccess
    private final MapVersion version;

    /**
     * Is this map a Dummy tile set?
     */
    @NativeAccess
    private final boolean mDummyTileset;

    /**
     * Asset version of the tiles.
     */
    @NativeAccess
    private final String assetVersion;

    /**
     * Length of one side of the square "world" (physical world as represented by renderer).
     */
    @NativeAccess
    private final float worldSize;

    /**
     * Easting/X coordinate in world that corresponds to the 0 Easting Meters coordinate.
     */
    @NativeAccess
    private final double originEasting;

    /**
     * Northing/Y coordinate in world that corresponds to the 0 Northing Meters coordinate.
     */
    @NativeAccess
    private final double originNorthing;

    /**
     * Printed by toString as "scale-factor" and read natively; nothing in this class uses it in a
     * calculation.
     */
    @NativeAccess
    private final float scaleFactor;

    /**
     * Red, green and blue clear-colour components are stored exactly as the builder gave them,
     * with no range check.
     */
    @NativeAccess
    private final float clearColorR;
    @NativeAccess
    private final float clearColorG;
    @NativeAccess
    private final float clearColorB;
    /**
     * Upper bound for z in isCameraPositionValid and clampCameraPose. If the builder never sets
     * it, it stays 0, so only z == 0 passes the check and clamping forces every z to 0.
     */
    private final float maxCameraHeight;

    /**
     * Constructor Descriptor object from the builder pattern.
     *
     * @param builder
     *         Built from with Builder class.
     */
    private MapDescriptor(Builder builder) {
        // Field initializers run before this body, so the empty defaults for fileSizes,
        // preloadFiles and cameraStart are replaced here by whatever the builder holds, which is
        // null if the matching setter was never called.
        clearTileCacheOnStart = builder.clearTileCacheOnStart;
        zone = builder.zone;
        displayName = builder.displayName;
        language = builder.language;
        dynamicTileGeneratorURL = builder.dynamicTileGeneratorURL;
        dropURL = builder.dropURL;
        liveTrafficURL = builder.liveTrafficURL;
        liveTrafficVersion = builder.liveTrafficVersion;
        preloadSize = builder.preloadSize;
        numBytesZipped = builder.numBytesZipped;
        numBytesTotal = builder.numBytesTotal;
        // Only the references are assigned, so the caller's map and list are the same objects this
        // descriptor later iterates in isFullyExtracted and isFullyScattered.
        fileSizes = builder.fileSizes;
        preloadFiles = builder.preloadFiles;
        dynamicServerEnabled = builder.dynamicServerEnabled;
        cdnEnabled = builder.cdnEnabled;
        liveTrafficEnabled = builder.liveTrafficEnabled;
        smokeTestEnabled = builder.smokeTestEnabled;
        smokeTestVersion = builder.smokeTestVersion;
        tileBinaryFormatVersion = builder.tileBinaryFormatVersion;
        legacyPPIScaleFactor = builder.legacyPPIScaleFactor;
        actualPixelsPerInch = builder.actualPixelsPerInch;
        version = builder.version;
        tileVersioningEnabled = builder.tileVersioningEnabled;
        tileSetIdentifier = builder.tileSetIdentifier;
        worldSize = builder.worldSize;
        originEasting = builder.originEasting;
        originNorthing = builder.originNorthing;
        scaleFactor = builder.scaleFactor;
        cameraStart = builder.cameraStart;
        clearColorR = builder.clearColorR;
        clearColorG = builder.clearColorG;
        clearColorB = builder.clearColorB;
        maxCameraHeight = builder.maxCameraHeight;
        // The stream reference is shared with the builder; this class neither opens nor closes it.
        mPreloadMapFileInputStream = builder.mPreloadMapFileInputStream;
        mDummyTileset = builder.mDummyTileset;
        assetVersion = builder.assetVersion;
    }

    /**
     * Map of all filenames to their file sizes on disk.
     */
    private HashMap<String, Integer> fileSizes = new HashMap<String, Integer>();

    /**
     * @param dataPath
     *            the string path of the data directory.
     *
     *            Verifies that all the files in an extracted map exist with their required sizes.
     *
     * @return true if extracted, false otherwise.
     */
    public boolean isFullyExtracted(String dataPath) {
        // Starts true, so an empty fileSizes map reports the map as extracted. The loop stops at
        // the first missing or wrong-sized file, and HashMap order is unspecified, so which file
        // gets logged can vary.
        boolean allFilesFound = true;
        String filename;
        int requiredBytes;
        File deployedFile;
        for (Map.Entry<String, Integer> entry : fileSizes.entrySet()) {
            filename = entry.getKey();
            requiredBytes = entry.getValue();
            // Keys are names relative to dataPath, joined with a single slash: dataPath "/d" and
            // key "a.bin" give "/d/a.bin".
            deployedFile = new File(dataPath + "/" + filename);
            // A missing file fails the check before its size is read, because length() of a
            // missing file would just return 0.
            if (!deployedFile.exists()) {
                MapsLog.warn("Map Descriptor", "File [" + deployedFile.getAbsolutePath() + "] does not exist -- extraction required");
                allFilesFound = false;
                break;
            } else if (deployedFile.length() != requiredBytes) {
                MapsLog.warn("Map Descriptor", "File [" + deployedFile.getAbsolutePath() + "] size on disk [" + deployedFile.length()
                        + "] not equal to required size [" + requiredBytes + "] -- extraction required");
                allFilesFound = false;
                break;
            }
        }

        // The info log appears only on success; each failure has already logged its own warning
        // inside the loop.
        if (allFilesFound) {
            MapsLog.info("Map Descriptor", "All files for map found in cache, no extraction necessary");
        }
        return allFilesFound;
    }

    /**
     * List of downloaded files in a map.
     */
    private List<PreloadFile> preloadFiles = new ArrayList<PreloadFile>();

    /**
     * Any positive byte count from gzBytesNeededToDownload marks the preload as incomplete; zero
     * or below counts as present. An empty preloadFiles list returns true, and the loop stops at
     * the first incomplete file.
     */
    public boolean isFullyScattered(String dataPath) {
        boolean allFilesFound = true;
        for (PreloadFile preloadFile : preloadFiles) {
            int gzBytesNeededToDownload = preloadFile.gzBytesNeededToDownload(dataPath);
            if (gzBytesNeededToDownload > 0) {
                MapsLog.warn(TAG, "GZ file [" + preloadFile + "] does not exist -- preload not downloaded or not scattered");
                allFilesFound = false;
                break;
            }
        }
        return allFilesFound;
    }

    /**
     * Initial camera position.
     */
    @NativeAccess
    private Vector3d cameraStart = new Vector3d();

    /**
     * Is the camera position valid given the constraints of certain values? Logs the reason when it is not.
     *
     * @param x
     *            the X position in world coordinates.
     * @param y
     *            the Y position in world coordinates.
     * @param z
     *            The camera height.
     * @param roll
     *            The rotation about the Z axis in Radians.
     * @param pitch
     *            The rotation about the X axis in Radians.
     * @return True if all the values that are passed in are acceptable.
     */
    public boolean isCameraPositionValid(final double x, final double y, final double z, final double roll, final double pitch) {
        // NaN must be rejected first because every comparison with NaN is false, so the range
        // checks below would let a NaN x, y, z or pitch through.
        if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z) || Double.isNaN(roll) || Double.isNaN(pitch)) {
            MapsLog.warn(TAG, "isCameraPositionValid() failed: a value is NaN.");
            return false;
        }
        // Infinite x, y or z would also fail the range checks, but roll has no range check, so an
        // infinite roll is caught only here.
        if (Double.isInfinite(x) || Double.isInfinite(y) || Double.isInfinite(z) || Double.isInfinite(roll) || Double.isInfinite(pitch)) {
            MapsLog.warn(TAG, "isCameraPositionValid() failed: a value is infinite.");
            return false;
        }
        // Bounds are inclusive and the float worldSize is widened to double. With worldSize 1000,
        // x = 1000 passes and x = 1000.5 fails.
        if (x < 0 || x > getWorldSize()) {
            MapsLog.warn(TAG, "isCameraPositionValid() failed: x is invalid = " + x);
            return false;
        }
        if (y < 0 || y > getWorldSize()) {
            MapsLog.warn(TAG, "isCameraPositionValid() failed: y is invalid = " + y);
            return false;
        }
        // Height must lie in [0, maxCameraHeight], inclusive at both ends.
        if (z < 0 || z > getMaxCameraHeight()) {
            MapsLog.warn(TAG, "isCameraPositionValid() failed: z is invalid = " + z);
            return false;
        }
        // Casting π/2 to float and widening it back gives 1.5707963705062866, slightly above the
        // double Math.PI / 2. A pitch of exactly Math.PI / 2 therefore passes, and the limits
        // match those in clampCameraPose.
        final double minPitchAngle = -(float) (Math.PI / 2.0);
        final double maxPitchAngle = (float) (Math.PI / 2.0);

        // Pitch is the only angle given a range; roll is accepted at any finite value.
        if (pitch < minPitchAngle || pitch > maxPitchAngle) {
            MapsLog.warn(TAG, "isCameraPositionValid() failed: pitch is invalid = " + pitch);
            return false;
        }
        // Reached only when every check above has passed.
        return true;
    }

    /**
     * Clamps a camera pose to the world bounds, the maximum camera height and the valid pitch range.
     *
     * @param inputPose
     *            The input camera pose.
     * @return The theoretically valid camera pose.
     */
    public MapCameraPose clampCameraPose(MapCameraPose inputPose) {
        // Each coordinate is clamped by taking min against the upper bound, then max against 0.
        // With worldSize 1000, x = -5 gives 0 and x = 1200 gives 1000. A NaN input stays NaN
        // because Math.min and Math.max return NaN.
        final double cleanX = Math.max(0, Math.min(getWorldSize(), inputPose.getX()));
        final double cleanY = Math.max(0, Math.min(getWorldSize(), inputPose.getY()));
        final double cleanZ = Math.max(0, Math.min(getMaxCameraHeight(), inputPose.getZ()));
        // Pitch is clamped to the same float-rounded ±π/2 limits that isCameraPositionValid uses,
        // so a finite clamped pose passes that pitch test.
        final float cleanPitch = Math.max(-(float) (Math.PI / 2.0),
                Math.min((float) (Math.PI / 2.0), inputPose.getPitchClassical()));

        // A new pose is built from the clamped values, and roll is passed through unchanged
        // because it has no limit here.
        return new MapCameraPose(cleanX, cleanY, cleanZ, inputPose.getRoll(), cleanPitch);
    }

    /**
     * @return A human-readable string.
     */
    @Override
    public String toString() {
        // Only geometry, sizes, manifests and tile-format fields are listed, one per line; URLs,
        // zone, flags and colours are left out. worldSize appears under the label "length".
        String contents = "";
        contents += "[length: " + worldSize + "]\n";
        contents += "[origin-easting: " + originEasting + "]\n";
        contents += "[origin-northing: " + originNorthing + "]\n";
        contents += "[scale-factor: " + scaleFactor + "]\n";
        contents += "[preload-size: " + preloadSize + "]\n";
        contents += "[version: " + version + "]\n";
        contents += "[camera-initial: " + cameraStart + "]\n";
        contents += "[bytes-zipped: " + numBytesZipped + "]\n";
        contents += "[bytes-total: " + numBytesTotal + "]\n";
        // The map and list are printed with their own toString, so a null manifest prints as
        // "null".
        contents += "[file-sizes: " + fileSizes + "]\n";
        contents += "[preload-files: " + preloadFiles + "]\n";
        contents += "[camera-max-height: " + maxCameraHeight + "]\n";
        contents += "[tileBinaryFormatVersion: " + tileBinaryFormatVersion + "]\n";
        contents += "[legacyScalePPIFactor: " + legacyPPIScaleFactor + "]\n";
        return contents;
    }

    /**
     * Getters for package and native access.
     */

    public String getZone() {
        return zone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLanguage() {
        return language;
    }

    public String getLegacyPPIScaleFactor() {
        return legacyPPIScaleFactor;
    }

    public String getDynamicTileGeneratorURL() {
        return dynamicTileGeneratorURL;
    }

    public String getDropURL() {
        return dropURL;
    }

    public String getLiveTrafficURL() {
        return liveTrafficURL;
    }

    public String getLiveTrafficVersion() {
        return liveTrafficVersion;
    }

    public int getPreloadSize() {
        return preloadSize;
    }

    public int getNumBytesZipped() {
        return numBytesZipped;
    }

    public int getNumBytesTotal() {
        return numBytesTotal;
    }

    /**
     * Returns the live map, so changes made through it alter what isFullyExtracted checks.
     */
    public HashMap<String, Integer> getFileSizes() {
        return fileSizes;
    }

    /**
     * Returns the live list that isFullyScattered walks.
     */
    public List<PreloadFile> getPreloadFiles() {
        return preloadFiles;
    }

    public MapVersion getVersion() {
        return version;
    }

    public boolean isDynamicServerEnabled() {
        return dynamicServerEnabled;
    }

    public boolean isCdnForDropsEnabled() {
        return cdnEnabled;
    }

    public boolean isLiveTrafficEnabled() {
        return liveTrafficEnabled;
    }

    /**
     * Returns the smoke-test flag; the version that goes with it comes from getSmokeTestVersion.
     */
    public boolean getSmokeTestEnabled() {
        return smokeTestEnabled;
    }

    public String getSmokeTestVersion() {
        return smokeTestVersion;
    }

    public boolean getTileVersioningEnabled() {
        return this.tileVersioningEnabled;
    }

    public String getTileSetId() {
        return this.tileSetIdentifier;
    }

    /**
     * Also serves as the inclusive upper bound for x and y in the camera check and in clamping.
     */
    public float getWorldSize() {
        return worldSize;
    }

    public double getOriginEasting() {
        return originEasting;
    }

    public double getOriginNorthing() {
        return originNorthing;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Returns the stored Vector3d itself, so changing it changes this descriptor's starting
     * camera.
     */
    public Vector3d getCameraStart() {
        return cameraStart;
    }

    public float getClearColorR() {
        return clearColorR;
    }

    public float getClearColorG() {
        return clearColorG;
    }

    public float getClearColorB() {
        return clearColorB;
    }

    /**
     * Used as the height limit by both camera methods.
     */
    public float getMaxCameraHeight() {
        return maxCameraHeight;
    }

    /**
     * Used to pipe in the input stream of the local preload map zip file.
     */
    private InputStream mPreloadMapFileInputStream;

    /**
     * @return the mPreloadMapFileInputStream
     */
    InputStream getPreloadMapInputStream() {
        // Package-private, so only bootstrap classes read the preload stream.
        return mPreloadMapFileInputStream;
    }

    /**
     * @param inputStream
     *            the mPreloadMapFileInputStream to set
     */
    public void setPreloadMapInputStream(InputStream inputStream) {
        // Replaces the stream reference after build() without closing the previous stream; no
        // other field has a setter on the descriptor.
        mPreloadMapFileInputStream = inputStream;
    }

    public boolean canClearTileCacheOnStart() {
        return this.clearTileCacheOnStart;
    }

    /**
     * Returns actualPixelsPerInch, which is separate from the string-valued legacyPPIScaleFactor.
     */
    public int getActualPPIForTileset() {
        return this.actualPixelsPerInch;
    }

    public int getTileBinaryFormatVersion() {
        return this.tileBinaryFormatVersion;
    }

    public boolean isDummyTileset() {
        return mDummyTileset;
    }

    /**
     * @return the asset version of the tiles.
     */
    public String getAssetVersion() {
        return assetVersion;
    }

    /**
     * Builder pattern Descriptor builder.
     */
    public static class Builder {
        /**
         * Unset fields keep Java defaults (false, 0 or null), and build() copies them as they are
         * without any validation. Calling a setter twice keeps the last value.
         */
        private boolean clearTileCacheOnStart;
        private String zone;
        private String displayName;
        private String language;
        private String dynamicTileGeneratorURL;
        private String dropURL;
        private String liveTrafficURL;
        private String liveTrafficVersion;
        private boolean smokeTestEnabled;
        private boolean tileVersioningEnabled;
        private String tileSetIdentifier;
        private String smokeTestVersion;
        private int preloadSize;
        private int numBytesZipped;
        private int numBytesTotal;
        private HashMap<String, Integer> fileSizes;
        private List<PreloadFile> preloadFiles;
        private boolean dynamicServerEnabled;
        private boolean cdnEnabled;
        private boolean liveTrafficEnabled;
        private int tileBinaryFormatVersion;
        private String legacyPPIScaleFactor;
        private int actualPixelsPerInch;
        private MapVersion version;
        private float worldSize;
        private double originEasting;
        private double originNorthing;
        private float scaleFactor;
        private Vector3d cameraStart;
        private float clearColorR;
        private float clearColorG;
        private float clearColorB;
        private float maxCameraHeight;
        private InputStream mPreloadMapFileInputStream;
        private boolean mDummyTileset;
        private String assetVersion;

        /**
         * Every setter assigns one field and returns this so calls can be chained.
         */
        public Builder clearTileCacheOnStart(boolean bool) {
            this.clearTileCacheOnStart = bool;
            return this;
        }

        public Builder zone(String zone) {
            this.zone = zone;
            return this;
        }

        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder dynamicTileGeneratorURL(String dynamicTileGeneratorURL) {
            this.dynamicTileGeneratorURL = dynamicTileGeneratorURL;
            return this;
        }

        public Builder dropURL(String dropURL) {
            this.dropURL = dropURL;
            return this;
        }

        public Builder liveTrafficURL(String liveTrafficURL) {
            this.liveTrafficURL = liveTrafficURL;
            return this;
        }

        public Builder liveTrafficVersion(String liveTrafficVersion) {
            this.liveTrafficVersion = liveTrafficVersion;
            return this;
        }

        public Builder preloadSize(int preloadSize) {
            this.preloadSize = preloadSize;
            return this;
        }

        public Builder numBytesZipped(int numBytesZipped) {
            this.numBytesZipped = numBytesZipped;
            return this;
        }

        public Builder numBytesTotal(int numBytesTotal) {
            this.numBytesTotal = numBytesTotal;
            return this;
        }

        /**
         * Stores the caller's map itself rather than a copy.
         */
        public Builder fileSizes(HashMap<String, Integer> fileSizes) {
            this.fileSizes = fileSizes;
            return this;
        }

        /**
         * Stores the caller's list itself, and it becomes the descriptor's preloadFiles.
         */
        public Builder preloadFiles(List<PreloadFile> preloadFiles) {
            this.preloadFiles = preloadFiles;
            return this;
        }

        public Builder dynamicServerEnabled(boolean dynamicServerEnabled) {
            this.dynamicServerEnabled = dynamicServerEnabled;
            return this;
        }

        public Builder cdnEnabled(boolean cdnEnabled) {
            this.cdnEnabled = cdnEnabled;
            return this;
        }

        public Builder liveTrafficEnabled(boolean liveTrafficEnabled) {
            this.liveTrafficEnabled = liveTrafficEnabled;
            return this;
        }

        public Builder smokeTestEnabled(boolean smokeTestEnabled) {
            this.smokeTestEnabled = smokeTestEnabled;
            return this;
        }

        public Builder smokeTestVersion(String smokeTestVersion) {
            this.smokeTestVersion = smokeTestVersion;
            return this;
        }

        public Builder tileBinaryFormatVersion(int tileBinaryFormatVersion) {
            this.tileBinaryFormatVersion = tileBinaryFormatVersion;
            return this;
        }

        /**
         * Despite its parameter name, this sets legacyPPIScaleFactor and leaves the float
         * scaleFactor alone.
         */
        public Builder legacyPPIScaleFactor(String scaleFactor) {
            this.legacyPPIScaleFactor = scaleFactor;
            return this;
        }

        public Builder actualPixelsPerInch(int actualPixelsPerInch) {
            this.actualPixelsPerInch = actualPixelsPerInch;
            return this;
        }

        public Builder version(MapVersion version) {
            this.version = version;
            return this;
        }

        public Builder tileVersioningEnabled(boolean tileVersioningEnabled) {
            this.tileVersioningEnabled = tileVersioningEnabled;
            return this;
        }

        public Builder tileSetIdentifier(String tileSetId) {
            this.tileSetIdentifier = tileSetId;
            return this;
        }

        public Builder worldSize(float worldSize) {
            this.worldSize = worldSize;
            return this;
        }

        public Builder originEasting(double originEasting) {
            this.originEasting = originEasting;
            return this;
        }

        public Builder originNorthing(double originNorthing) {
            this.originNorthing = originNorthing;
            return this;
        }

        public Builder scaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
            return this;
        }

        /**
         * The same Vector3d object ends up in every descriptor this builder produces.
         */
        public Builder cameraStart(Vector3d cameraStart) {
            this.cameraStart = cameraStart;
            return this;
        }

        public Builder clearColorR(float clearColorR) {
            this.clearColorR = clearColorR;
            return this;
        }

        public Builder clearColorG(float clearColorG) {
            this.clearColorG = clearColorG;
            return this;
        }

        public Builder clearColorB(float clearColorB) {
            this.clearColorB = clearColorB;
            return this;
        }

        public Builder maxCameraHeight(float maxCameraHeight) {
            this.maxCameraHeight = maxCameraHeight;
            return this;
        }

        /**
         * Sets the initial stream; setPreloadMapInputStream on the descriptor can replace it
         * later.
         */
        public Builder preloadMapFileInputStream(InputStream is) {
            mPreloadMapFileInputStream = is;
            return this;
        }

        public Builder dummyTileset(boolean dummyTileset) {
            mDummyTileset = dummyTileset;
            return this;
        }

        /**
         * The parameter is named version but sets assetVersion, not the MapVersion field.
         */
        public Builder assetVersion(String version) {
            this.assetVersion = version;
            return this;
        }

        /**
         * Each call makes a new descriptor, but descriptors built from one builder share its map,
         * list, vector and stream objects.
         */
        public MapDescriptor build() {
            return new MapDescriptor(this);
        }
    }

}
