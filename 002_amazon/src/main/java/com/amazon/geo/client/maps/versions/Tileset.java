/*
 * Holds one tileset's settings: identifiers, versions, service URLs, a traffic switch,
 * pixel-density values and a dummy marker. All fields are final and set once in the constructor,
 * so an instance never changes after it is built, and the getters only return the stored values.
 * toString prints every field except the dummy flag, for logging.
 */
package com.amazon.geo.client.maps.versions;

public class Tileset {
    private final String mTileSetId;
    /**
     * An integer version of the binary tile format, kept separate from the string tile and asset
     * versions.
     */
    private final int mTileBinaryFormatVersion;
    private final String mDefaultTileVersion;
    private final String mCloudFrontURL;
    private final String mLiveTrafficURL;
    private final boolean mLiveTrafficEnabled;
    private final String mAssetVersion;
    private final String mDynamicServerURL;
    /**
     * Kept as the raw string it was constructed with; nothing here parses it into a number.
     */
    private final String mLegacyPPIScaleFactor;
    /**
     * Returned by getActualPPIForTileset; that getter's name differs from the field's, so look for
     * it under that name.
     */
    private final int mActualPPI;
    /**
     * Returned by isDummyTileset and left out of toString.
     */
    private final boolean mDummyTileset;
    
    public Tileset(final String inTileSetId, final int inTileBinaryFormatVersion,
            final String inDefaultTileVersion, final String inCloudFrontURL,
            final String inLiveTrafficURL, final boolean inLiveTrafficEnabled,
            final String inAssetVersion, final String inDynamicServerURL,
            final String inLegacyPPIScaleFactor, final int inActualPPI, final boolean inDummyTileset) {
        mTileSetId = inTileSetId;
        mTileBinaryFormatVersion = inTileBinaryFormatVersion;
        mDefaultTileVersion = inDefaultTileVersion;
        mCloudFrontURL = inCloudFrontURL;
        mLiveTrafficURL = inLiveTrafficURL;
        mLiveTrafficEnabled = inLiveTrafficEnabled;
        mAssetVersion = inAssetVersion;
        mDynamicServerURL = inDynamicServerURL;
        mLegacyPPIScaleFactor = inLegacyPPIScaleFactor;
        mActualPPI = inActualPPI;
        mDummyTileset = inDummyTileset;
    }
    
    public String getTileSetId() {
        return mTileSetId;
    }
    
    public int getTileBinaryFormatVersion() {
        return mTileBinaryFormatVersion;
    }
    
    public String getDefaultTileVersion() {
        return mDefaultTileVersion;
    }
    
    public String getCloudFrontURL() {
        return mCloudFrontURL;
    }
    
    public String getLiveTrafficURL() {
        return mLiveTrafficURL;
    }
    
    public boolean isLiveTrafficEnabled(){
        return mLiveTrafficEnabled;
    }
    
    public String getAssetVersion() {
        return mAssetVersion;
    }
    
    public String getDynamicServerURL() {
        return mDynamicServerURL;
    }
    
    public String getLegacyPPIScaleFactor() {
        return mLegacyPPIScaleFactor;
    }
    
    public int getActualPPIForTileset() {
        return mActualPPI;
    }
    
    public boolean isDummyTileset() {
        return mDummyTileset;
    }
    
    @Override
    public String toString() {
        // Every value is formatted with %s, so the ints print in decimal. The traffic flag appears
        // under the label mTrafficLiveEnabled.
        return String
                .format("Tileset [mTileSetId=%s, mTileBinaryFormatVersion=%s, mDefaultTileVersion=%s, mCloudFrontURL=%s, "
                        + "mLiveTrafficURL=%s, mTrafficLiveEnabled=%s, mAssetVersion=%s, mDynamicServerURL=%s, mLegacyPPIScaleFactor=%s, mActualPPI=%s]",
                        mTileSetId, mTileBinaryFormatVersion, mDefaultTileVersion, mCloudFrontURL,
                        mLiveTrafficURL, mLiveTrafficEnabled? "true" : "false", mAssetVersion, mDynamicServerURL, 
                        mLegacyPPIScaleFactor, mActualPPI);
    }
}
