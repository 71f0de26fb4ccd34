package com.amazon.geo.client.renderer.labeling;

import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;

import com.amazon.geo.client.dynobj.DynamicObject;
import com.amazon.geo.client.dynobj.DynamicObjectContext;
import com.amazon.geo.client.renderer.math.Vector3d;
import com.amazon.geo.server.maps.data.Icons;
import com.amazon.geo.server.maps.export.TexPrecision;
import com.amazon.geo.server.maps.layers.labels.Labels;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Dynamic Label Layer represents dynamic labels in Maps UpNext.
 */
public class DynamicLabelLayer {
    private final DynamicObjectContext mDynamicObjectContext;
    private final LongSparseArray<DynamicObject> mObjects;
    private final LongSparseArray<DynamicLabel> mDynamicLabels;
    private final LongSparseArray<CloneLabel> mCloneLabels;
    private DynamicLabelHandler mDynamicLabelHandler;
    private CloneLabelHandler mCloneLabelHandler;

    /**
     * Group 1 captures the decimal object ID that follows the prefix.
     */
    private static final Pattern DYNAMICLABEL_TAG_PATTERN = Pattern.compile("^UPNDynamicLabel:(\\d+)");

    public DynamicLabelLayer(final DynamicObjectContext objectContext) {
        mDynamicObjectContext = objectContext;
        mObjects = new LongSparseArray<DynamicObject>();
        mDynamicLabels = new LongSparseArray<DynamicLabel>();
        mCloneLabels = new LongSparseArray<CloneLabel>();
    }

    public InputStream getInputStreamForDynamicLabel(final DynamicObject object) {
        // The ID must belong to a dynamic label; an ID with no entry gives null and the call on it
        // fails.
        return mDynamicLabels.get(object.getObjectId()).getInputStream();
    }

    public InputStream getInputStreamForCloneLabel(final DynamicObject object) {
        // The ID must belong to a clone label; an ID with no entry gives null and the call on it
        // fails.
        return mCloneLabels.get(object.getObjectId()).getInputStream();
    }

    public long addWindsockLabel(Vector3d labelPosition,
                                 Bitmap staffImage, int renderedStaffWidthScreen, int renderedStaffHeightScreen,
                                 Bitmap bannerImage, int renderedBannerWidthScreen, int renderedBannerHeightScreen,
                                 Bitmap endcapImage, int renderedEndcapWidthScreen, int renderedEndcapHeightScreen, boolean endcapVerticalFlipEnable,
                                 float labelPaddingX, float labelPaddingY, int labelPriority, int labelBufferScreen, int dedupId, int detail, int renderOrder) {

        // ii) Determine the label type
        final Labels.Label.Builder lblBuilder = Labels.Label.newBuilder();
        lblBuilder.setX(labelPosition.x);
        lblBuilder.setY(labelPosition.y);
        lblBuilder.setType(Labels.Label.Type.Windsock); // Linked svg icons (Windsock) for now.
        lblBuilder.setRank(labelPriority);
        lblBuilder.setBuffer(labelBufferScreen);
        lblBuilder.setText("Windsock: " + labelPosition.toString());
        lblBuilder.setProfile("<windsock>");
        lblBuilder.setRawTextHash(dedupId);
        lblBuilder.setDedupId(dedupId);
        lblBuilder.setEndcapVerticalFlipEnabled(endcapVerticalFlipEnable);

        // iii) Add the icon info
        // - For dynamic labels the SVGs get translated into bitmaps so we don't need to provide much other than dimensions.
        // - Re-parent the label to the centerpoint of the svg image box. We do not have any &#8220;parent&#8221; label position information for the Linked SVG at this point,
        // and by adjusting the padding size and moving to the center of the SVG box, we get the same result.
        float renderedPaddingY = labelPaddingY - 1;

        // ii) Staff Icon
        lblBuilder.addIcon(Icons.Icon.newBuilder()
                        .setType(Icons.Icon.Type.Atlas)
                        .setU0(TexPrecision.SHORT_VERY_HIGH.quantize(0))
                        .setU1(TexPrecision.SHORT_VERY_HIGH.quantize(1))
                        .setV0(TexPrecision.SHORT_VERY_HIGH.quantize(1))
                        .setV1(TexPrecision.SHORT_VERY_HIGH.quantize(0))
                        .setIconWidthScreen(renderedStaffWidthScreen)
                        .setIconHeightScreen(renderedStaffHeightScreen)
                        .setPaddingX(labelPaddingX)
                        .setPaddingY(renderedPaddingY)
        );

        // iii) Banner Icon
        lblBuilder.addIcon(Icons.Icon.newBuilder()
                        .setType(Icons.Icon.Type.Atlas)
                        .setU0(TexPrecision.SHORT_VERY_HIGH.quantize(0))
                        .setU1(TexPrecision.SHORT_VERY_HIGH.quantize(1))
                        .setV0(TexPrecision.SHORT_VERY_HIGH.quantize(1))
                        .setV1(TexPrecision.SHORT_VERY_HIGH.quantize(0))
                        .setIconWidthScreen(renderedBannerWidthScreen)
                        .setIconHeightScreen(renderedBannerHeightScreen)
                        .setPaddingX(labelPaddingX)
                        .setPaddingY(renderedPaddingY)
        );

        // iv) Endcap Icon
        lblBuilder.addIcon(Icons.Icon.newBuilder()
                        .setType(Icons.Icon.Type.Atlas)
                        .setU0(TexPrecision.SHORT_VERY_HIGH.quantize(0))
                        .setU1(TexPrecision.SHORT_VERY_HIGH.quantize(1))
                        .setV0(TexPrecision.SHORT_VERY_HIGH.quantize(1))
                        .setV1(TexPrecision.SHORT_VERY_HIGH.quantize(0))
                        .setIconWidthScreen(renderedEndcapWidthScreen) // TODO What if this is 0?
                        .setIconHeightScreen(renderedEndcapHeightScreen)
                        .setPaddingX(labelPaddingX)
                        .setPaddingY(renderedPaddingY)
        );

        // End with a build
        Labels.Label mLabel = lblBuilder.build();

        // ii) Get size of serialized proto.
        final int lblBytesCount = mLabel.getSerializedSize();

        // iii) Create a buffer to hold the bytes.
        final ByteBuffer mBytes = ByteBuffer.allocate(lblBytesCount + 4);
        // The size prefix is written little-endian, so the 4 extra bytes hold the proto length
        // ahead of the proto bytes; a label of 37 serialized bytes yields a 41-byte array.
        mBytes.order(ByteOrder.LITTLE_ENDIAN);
        mBytes.putInt(lblBytesCount);
        mBytes.put(mLabel.toByteArray());

        // iv) Allocate the C++ Dynamic Label and start building up the bitmap.
        DynamicLabel mDynamicLabel = new DynamicLabel(labelPosition.x, labelPosition.y, detail, renderOrder, null, mBytes.array());


        // Read the Bitmaps from the Walksock SVGs.

        // i) Add Stuff Icon ByteBuffer
        // Allocate bitmap space
        Bitmap bitmapStaff = staffImage;
        // Pixels are always handed over as ARGB_8888, four bytes per pixel; other configs are
        // copied first so the byte count matches width times height times 4.
        if (bitmapStaff.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmapStaff = staffImage.copy(Bitmap.Config.ARGB_8888, false);
        }
        // The buffer is sized from the converted bitmap, so a 10x20 staff image gives 800 bytes,
        // and copyPixelsToBuffer fills it exactly.
        ByteBuffer bb = ByteBuffer.allocate(bitmapStaff.getByteCount());
        bitmapStaff.copyPixelsToBuffer(bb);
        LabelBitmap labelBitmap = new LabelBitmap(bitmapStaff.getWidth(), bitmapStaff.getHeight(), bb.array());
        // Bitmaps are added in staff, banner, endcap order, the same order as the three icons
        // added to the proto above.
        mDynamicLabel.addBitmap(labelBitmap);

        // ii) Add Banner Icon ByteBuffer
        // Allocate bitmap space
        Bitmap bitmapBanner = bannerImage;
        if (bitmapBanner.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmapBanner = bannerImage.copy(Bitmap.Config.ARGB_8888, false);
        }
        bb = ByteBuffer.allocate(bitmapBanner.getByteCount());
        bitmapBanner.copyPixelsToBuffer(bb);
        labelBitmap = new LabelBitmap(bitmapBanner.getWidth(), bitmapBanner.getHeight(), bb.array());
        mDynamicLabel.addBitmap(labelBitmap);

        // iii) Add Endcap Icon ByteBuffer
        // Allocate bitmap space
        Bitmap bitmapEndcap = endcapImage;
        if (bitmapEndcap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmapEndcap = endcapImage.copy(Bitmap.Config.ARGB_8888, false);
        }
        bb = ByteBuffer.allocate(bitmapEndcap.getByteCount());
        bitmapEndcap.copyPixelsToBuffer(bb);
        labelBitmap = new LabelBitmap(bitmapEndcap.getWidth(), bitmapEndcap.getHeight(), bb.array());
        mDynamicLabel.addBitmap(labelBitmap);

        // Create the DynamicObject and get the object ID
        final DynamicObject mObject = addDynamicLabel();
        final long mObjectId = mObject.getObjectId();

        // Store it in the map
        mObjects.put(mObjectId, mObject);
        mDynamicLabels.put(mObjectId, mDynamicLabel);

        // Return the ID
        return mObjectId;
    }

    /**
     * Add an Icon label to the maps.
     *
     * @param labelPosition         position in world space
     * @param image                 icon to display
     * @param labelPaddingX         horizontal padding
     * @param labelPaddingY         vertical padding
     * @param labelPriority         label priority
     * @param labelBufferScreen     label buffer
     * @param detail                detail level at which the label is visible
     * @param renderOrder           render order
     * @param tag                   DynamicLabel tag for relationship with client
     * @return                      the id of the newly added label
     */
    public long addIconLabel(Vector3d labelPosition, Bitmap image, float labelPaddingX, float labelPaddingY,
                             int labelPriority, int labelBufferScreen, int dedupId, int detail, int renderOrder, String tag) {
        // Create a label.

        // ii) Determine the label type
        final Labels.Label.Builder lblBuilder = Labels.Label.newBuilder();
        lblBuilder.setX(labelPosition.x);
        lblBuilder.setY(labelPosition.y);
        // Unlike windsock labels, icon labels also carry the Z coordinate.
        lblBuilder.setZ(labelPosition.z);
        lblBuilder.setType(Labels.Label.Type.LineIcon);
        lblBuilder.setRank(labelPriority);
        lblBuilder.setBuffer(labelBufferScreen);
        lblBuilder.setProfile("<iconlabel>");
        lblBuilder.setRawTextHash(dedupId);
        lblBuilder.setDedupId(dedupId);

        // iii) Add the icon info
        // For dynamic labels the images get sent as bitmaps so we don't need to provide much other than dimensions
        lblBuilder.addIcon(Icons.Icon.newBuilder()
                        .setType(Icons.Icon.Type.Atlas)
                        .setU0(TexPrecision.SHORT_VERY_HIGH.quantize(0))
                        .setU1(TexPrecision.SHORT_VERY_HIGH.quantize(1))
                        .setV0(TexPrecision.SHORT_VERY_HIGH.quantize(1))
                        .setV1(TexPrecision.SHORT_VERY_HIGH.quantize(0))
                        .setIconWidthScreen(image.getWidth()) // No need to provide .setIconWidthMeters
                        .setIconHeightScreen(image.getHeight())
                        .setPaddingX(labelPaddingX)
                        .setPaddingY(labelPaddingY)
        );

        // End with a build
        Labels.Label mLabel = lblBuilder.build();

        // ii) Get size of serialized proto.
        final int lblBytesCount = mLabel.getSerializedSize();

        // iii) Create a buffer to hold the bytes.
        final ByteBuffer mBytes = ByteBuffer.allocate(lblBytesCount + 4);
        mBytes.order(ByteOrder.LITTLE_ENDIAN);
        mBytes.putInt(lblBytesCount);
        mBytes.put(mLabel.toByteArray());

        // iv) Allocate the C++ Dynamic Label and start building up the bitmap.
        DynamicLabel mDynamicLabel = new DynamicLabel(labelPosition.x, labelPosition.y, detail, renderOrder, tag, mBytes.array());

        // i) Add Icon ByteBuffer
        // - Allocate bitmap space
        final Bitmap bitmap;
        // Only non-ARGB_8888 images are copied; an ARGB_8888 image is read as is, four bytes per
        // pixel.
        if (image.getConfig() == Bitmap.Config.ARGB_8888) {
            // already correct
            bitmap = image;
       } else {
            bitmap = image.copy(Bitmap.Config.ARGB_8888, false);
        }
        final ByteBuffer bb = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(bb);
        LabelBitmap labelBitmap = new LabelBitmap(bitmap.getWidth(), bitmap.getHeight(), bb.array());
        mDynamicLabel.addBitmap(labelBitmap);

        // Create the DynamicObject and get the object ID
        final DynamicObject mObject = addDynamicLabel();
        final long mObjectId = mObject.getObjectId();

        // Store it in the map
        mObjects.put(mObjectId, mObject);
        mDynamicLabels.put(mObjectId, mDynamicLabel);

        // Return the ID
        return mObjectId;
    }

    /**
     * Registers a clone of an existing label and records the new object ID on the original, so the
     * original can reach its clone.
     */
    public long addCloneLabel(Label origLabel, int priority, int detail) {
        // Allocate the C++ Clone Label with the input parameters.
        final long peerOriginalLabel = origLabel.getModelPeer();
        CloneLabel mCloneLabel = new CloneLabel(peerOriginalLabel, priority, detail);

        // Create the DynamicObject and get the object ID
        final DynamicObject mObject = addCloneLabel();
        final long mObjectId = mObject.getObjectId();

        // Set the Label clone peer with our object peer
        origLabel.setClonePeer(mObjectId);

        // Store it in the map
        mObjects.put(mObjectId, mObject);
        mCloneLabels.put(mObjectId, mCloneLabel);

        // Return the ID
        return mObjectId;
    }

    /**
     * Unknown IDs are ignored. An ID lives in only one of the two label maps, so removing from
     * both is harmless. The immediately flag is not read here.
     */
    public void removeLabel(long objectId, boolean immediately) {
        DynamicObject mObject = mObjects.get(objectId);

        if (mObject != null) {
            mObjects.remove(objectId);
            mDynamicLabels.remove(objectId);
            mCloneLabels.remove(objectId);

            mObject.delete();
        }
    }

    /**
     * The handler and its object class are defined once, on first use, and reused for every later
     * dynamic label.
     */
    private DynamicObject addDynamicLabel() {
        if (mDynamicLabelHandler == null) {
            mDynamicLabelHandler = new DynamicLabelHandler(this);
            mDynamicObjectContext.defineDynamicObjectClass("UPNDynamicLabel", mDynamicLabelHandler);
        }

        return mDynamicObjectContext.allocateDynamicObject("UPNDynamicLabel", true);
    }

    /**
     * The clone class is defined lazily on the first clone, separately from the dynamic label
     * class.
     */
    private DynamicObject addCloneLabel() {
        if (mCloneLabelHandler == null) {
            mCloneLabelHandler = new CloneLabelHandler(this);
            mDynamicObjectContext.defineDynamicObjectClass("UPNCloneLabel", mCloneLabelHandler);
        }

        return mDynamicObjectContext.allocateDynamicObject("UPNCloneLabel", true);
    }

    /**
     * Requires the whole tag to match, "UPNDynamicLabel:" followed only by digits; any trailing
     * text fails.
     */
    public static boolean isTagMatched(String tag) {
        Matcher m = DYNAMICLABEL_TAG_PATTERN.matcher(tag);
        return m.matches();
    }

    /**
     * Returns -1 for any tag that does not match. Digits too long for a long make parseLong throw.
     */
    public static long getObjectIdFromTag(String tag) {
        Matcher m = DYNAMICLABEL_TAG_PATTERN.matcher(tag);
        if (m.matches()) {
            return Long.parseLong(m.group(1));
        } else {
            return -1;
        }
    }
}
