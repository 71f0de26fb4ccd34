package com.amazon.geo.mapsv2.model;

import com.amazon.geo.mapsv2.model.internal.ILatLngPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Input stream specific for polygons. Will handle holes in polygon.
 */
public class PolygonPointInputStream extends LatLngPointInputStream {
    private boolean mPathSizeWritten = false;
    private boolean mNumberOfHolesWritten = false;
    private boolean mPathWritten = false;
    /**
     * Toggles every readShort call; a header field is marked written only after its second, high
     * byte.
     */
    private boolean firstShortByte = true;
    private int holeSizeIndex = 0;
    private int holePointIndex = 0;
    private List<List<ILatLngPrimitive>> mHoles;

    /**
     * Constructs a new Input Stream.
     *
     * @param points
     *          The outer boundary points of the polygon.
     * @param holes
     *          The holes of the polygon, or null for none.
     */
    public PolygonPointInputStream(List<ILatLngPrimitive> points, List<List<ILatLngPrimitive>> holes) {
        super(points);
        // A null holes list becomes empty, here and in setPointsAndHoles.
        mHoles = holes == null ? new ArrayList<List<ILatLngPrimitive>>() : holes;
    }

    public void setPointsAndHoles(List<ILatLngPrimitive> points, List<List<ILatLngPrimitive>> holes) {
        setPoints(points);
        mHoles = holes == null ? new ArrayList<List<ILatLngPrimitive>>() : holes;
    }

    @Override
    public int read() throws IOException {

        // Layout: path size (2 bytes), number of holes (2 bytes), size of each hole (2 bytes each),
        // then the path points, then the points of each hole.
        int result;

        if (!mPathSizeWritten) {
            if (!firstShortByte) {
                mPathSizeWritten = true;
            }
            // The size is cast to short, so more than 32767 points wraps negative and more than
            // 65535 loses high bits.
            result = readShort((short) getCoordinates().size());
        } else if (!mNumberOfHolesWritten) {
            if (!firstShortByte) {
                mNumberOfHolesWritten = true;
            }
            result = readShort((short) mHoles.size());
        } else {
            int holeCount = mHoles.size();
            if (holeSizeIndex < holeCount) {
                // firstShortByte is checked after readShort flipped it, so it is true only after
                // the high byte; the index then moves to the next hole.
                result = readShort((short) mHoles.get(holeSizeIndex).size());
                if (firstShortByte) {
                    holeSizeIndex++;
                }
            } else {
                if (!mPathWritten) {
                    // readPoints returns -1 at the end of a list; restoreDefaults then lets the
                    // next list be read from the start.
                    result = readPoints(getCoordinates());
                    if (result != -1) {
                        return result;
                    }
                    mPathWritten = true;
                    restoreDefaults();
                }

                while (holePointIndex < holeCount) {
                    result = readPoints(latLngsToDoubles(mHoles.get(holePointIndex)));
                    if (result != -1) {
                        return result;
                    }
                    holePointIndex++;
                    restoreDefaults();
                }
                // Emitted once all holes are read, and on every later call until close().
                result = -1;
            }
        }
        return result;
    }

    /**
     * Closes this input stream and resets its read state so it can be read
     * again from the start.
     *
     * @throws IOException If an I/O error occurs
     */
    @Override
    public void close() throws IOException {
        super.close();
        mPathSizeWritten = false;
        mNumberOfHolesWritten = false;
        mPathWritten = false;
        firstShortByte = true;
        holePointIndex = 0;
        holeSizeIndex = 0;
    }

    /**
     * Returns the next byte of the given short, low byte first.
     * @param  theShort value to write out
     * @return next byte to write
     */
    private int readShort(short theShort) {
        int result;
        if (firstShortByte) {
            // Low byte first; e.g. 300 (0x012C) is emitted as 0x2C then 0x01.
            result = theShort & 0x000000ff;
        } else {
            result = (theShort >>> 8) & 0x000000ff;
        }
        firstShortByte = !firstShortByte;
        return result;
    }
}
