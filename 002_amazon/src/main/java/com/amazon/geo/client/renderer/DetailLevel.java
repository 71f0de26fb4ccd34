package com.amazon.geo.client.renderer;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

public class DetailLevel {
    public static final int MAX_DETAIL_LEVEL = 19;

    /**
     * Mask of bits 0..17, i.e. Level02 through Level19, leaving out Level01 at bit 18.
     */
    public static final int DetailAll = (1 << (MAX_DETAIL_LEVEL - 1)) - 1;

    /**
     * Level n is bit 19 - n: lower numbers are larger bits, so Level19 is 1 and Level01 is 1 <<
     * 18.
     */
    public static final int Level01 = (1 << (MAX_DETAIL_LEVEL - 1));
    public static final int Level02 = (1 << (MAX_DETAIL_LEVEL - 2));
    public static final int Level03 = (1 << (MAX_DETAIL_LEVEL - 3));
    public static final int Level04 = (1 << (MAX_DETAIL_LEVEL - 4));
    public static final int Level05 = (1 << (MAX_DETAIL_LEVEL - 5));
    public static final int Level06 = (1 << (MAX_DETAIL_LEVEL - 6));
    public static final int Level07 = (1 << (MAX_DETAIL_LEVEL - 7));
    public static final int Level08 = (1 << (MAX_DETAIL_LEVEL - 8));
    public static final int Level09 = (1 << (MAX_DETAIL_LEVEL - 9));
    public static final int Level10 = (1 << (MAX_DETAIL_LEVEL - 10));
    public static final int Level11 = (1 << (MAX_DETAIL_LEVEL - 11));
    public static final int Level12 = (1 << (MAX_DETAIL_LEVEL - 12));
    public static final int Level13 = (1 << (MAX_DETAIL_LEVEL - 13));
    public static final int Level14 = (1 << (MAX_DETAIL_LEVEL - 14));
    public static final int Level15 = (1 << (MAX_DETAIL_LEVEL - 15));
    public static final int Level16 = (1 << (MAX_DETAIL_LEVEL - 16));
    public static final int Level17 = (1 << (MAX_DETAIL_LEVEL - 17));
    public static final int Level18 = (1 << (MAX_DETAIL_LEVEL - 18));
    public static final int Level19 = (1 << (MAX_DETAIL_LEVEL - 19));

    public static final int DetailAll17_19 = Level19 | Level18 | Level17;
    public static final int DetailAll14_16 = Level16 | Level15 | Level14;
    public static final int DetailAll11_13 = Level13 | Level12 | Level11;
    public static final int DetailAll08_10 = Level10 | Level09 | Level08;
    public static final int DetailAll05_07 = Level07 | Level06 | Level05;
    public static final int DetailAll02_04 = Level04 | Level03 | Level02;
    public static final int DetailAll05_19 = Level19 | Level18 | Level17 | Level16 | Level15
            | Level14 | Level13 | Level12 | Level11 | Level10 | Level09 | Level08 | Level07
            | Level06 | Level05;

    public static int getDetailMask(int minAcceptable) {
        // Sets the low 20 - minAcceptable bits, e.g. minAcceptable 17 gives 2^3 - 1 = 7, which is
        // Level17 through Level19.
        return (int) Math.round(Math.pow(2, MAX_DETAIL_LEVEL - minAcceptable + 1)) - 1;
    }

    /**
     * Really quick way of getting the next higher level of detail.
     * 
     * @param lowerLevel
     *            level of detail mask (DetailLevel.Level##) that you want an
     *            even larger mask
     */
    @ThreadSafe
    public static int getNextHigherDetail(int lowerLevel) {
        // Shifting right moves to the next higher-numbered level, e.g. Level05 becomes Level06;
        // Level19 becomes 0.
        return lowerLevel >> 1;
    }

    /**
     * Opposite of getNextHigherDetail
     */
    @ThreadSafe
    public static int getNextLowerDetail(int lowerLevel) {
        // Shifting left moves to the next lower-numbered level; Level01 gives bit 19, beyond every
        // named level.
        return lowerLevel << 1;
    }

    /**
     * This function returns the elevation max extent of this detail level. In
     * otherwords, when the camera is pointing toward the ground and it's
     * position's z value matches a value returned here, then the viewport
     * contains only level of detail that is the most detailed or more detailed
     * than the one passed in.
     * 
     * Designed to execute super fast, so direct native implementation here.
     */
    @ThreadSafe
    public static float getTopOfDetail(int detail) {
        return NativeCamera.getTopOfDetail(detail);
    }

    /**
     * This function returns the elevation max extent of this depth level.
     * 
     * Designed to execute super fast, so direct native implementation here.
     */
    public static float getTopOfDepthLevel(int depth) {
        return NativeCamera.getTopOfDepthLevel(depth);
    }
}
