package com.amazon.geo.client.renderer.overlays;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A stream that converts a list of double points into successive integers representing
 * the bytes of the doubles. To be more concrete, a pair of doubles (with 64 bits each) will be
 * converted into 16 bytes to form the stream.
 */
public class DoublePointInputStream extends InputStream {
    private boolean mFirstVertex;    // True if parsing x coordinate, false otherwise
    private int mDoubleByteIndex;    // Tracks the current number of bytes (index of byte) in a double
    private int mPointIndex;         // Index of current point
    private List<double[]> mCoordinates;  // Pointer to the points that are being converted to a stream

    public DoublePointInputStream() {
        mFirstVertex = true;
        mDoubleByteIndex = 0;
        mPointIndex = 0;
        mCoordinates = new ArrayList<double[]>();
    }

    /**
     * Sets the coordinates of this stream
     *
     * @param newCoords New coordinates
     */
    public void setCoordinates(List<double[]> newCoords) {
        // The list is kept by reference, so later changes to it show up in the stream. The read
        // position is not reset here.
        this.mCoordinates = newCoords;
    }

    @Override
    public int read() throws IOException {
        return readPoints(mCoordinates);
    }

    /**
     * Closing rewinds to the first byte so the same stream can be read again for the next request.
     */
    @Override
    public void close() throws IOException {
        super.close();
        restoreDefaults();
    }

    protected int readPoints(List<double[]> mInputCoordinates) {
        if (mPointIndex >= mInputCoordinates.size())
            return -1;

        int result; // Result returned to caller
        double[] curPoint = mInputCoordinates.get(mPointIndex);

        // Pick either x or y coordinate
        double coordinate = mFirstVertex ? curPoint[ 0 ] : curPoint[ 1 ];

        // Convert double to bits
        long bits = Double.doubleToRawLongBits(coordinate);

        // Get the first byte to the last (64 / 8) - 1
        result = ((int) (bits >>> (mDoubleByteIndex * 8))) & 0xff;
        mDoubleByteIndex++;

        // If all bytes was read
        if (mDoubleByteIndex > 7) {

            // We have completed both x and y coordinates, move to next point
            if (!mFirstVertex) {
                mPointIndex++;
            }

            // Reset double index and parse next value
            mDoubleByteIndex = 0;
            mFirstVertex = !mFirstVertex;
        }

        return result;
    }

    protected void restoreDefaults() {
        mFirstVertex = true;
        mDoubleByteIndex = 0;
        mPointIndex = 0;
    }

    protected List<double[]> getCoordinates() {
        return mCoordinates;
    }
}
