package com.amazon.geo.client.maps.util;

import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.BoundingBox;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A viewport bounded by north, west, south and east edges. All latitude and longitude values are expressed in
 * decimal degrees.
 */
@JsonSerialize
public class Viewport implements Comparable<Viewport>
{

    private double north; // The north coordinate of the viewport.
    private double west; // The west coordinate of the viewport.
    private double south; // The south coordinate of the viewport.
    private double east; // The east coordinate of the viewport.

    /**
     * @param north
     * @param west
     * @param south
     * @param east
     */
    public Viewport(double north, double west, double south, double east)
    {
        this.north = north;
        this.west = west;
        this.south = south;
        this.east = east;
    }

    public Viewport()
    {
    }

    public Viewport(Viewport copy)
    {
        // copy must not be null.
        this.north = copy.north;
        this.south = copy.south;
        this.east = copy.east;
        this.west = copy.west;
    }

    /**
     * Getter for north
     * 
     * @return the north
     */
    public double getNorth()
    {
        return this.north;
    }

    /**
     * Setter for north
     * 
     * @param north
     *            the north to set
     */
    public void setNorth(double north)
    {
        this.north = north;
    }

    /**
     * Getter for west
     * 
     * @return the west
     */
    public double getWest()
    {
        return this.west;
    }

    /**
     * Setter for west
     * 
     * @param west
     *            the west to set
     */
    public void setWest(double west)
    {
        this.west = west;
    }

    /**
     * Getter for south
     * 
     * @return the south
     */
    public double getSouth()
    {
        return this.south;
    }

    /**
     * Setter for south
     * 
     * @param south
     *            the south to set
     */
    public void setSouth(double south)
    {
        this.south = south;
    }

    /**
     * Getter for east
     * 
     * @return the east
     */
    public double getEast()
    {
        return this.east;
    }

    /**
     * Setter for east
     * 
     * @param east
     *            the east to set
     */
    public void setEast(double east)
    {
        this.east = east;
    }

    /**
     * Creates a viewport object from a given bounding box.
     *
     * @param projector
     *            The map projector instance used to compute lat/longs.
     * @param bb
     *            bounding box to transform
     * @return viewport created from a bounding box
     */
    public static Viewport fromBoundingBox(MapProjector projector, BoundingBox bb)
    {
        // we expect one point to be top right and one to be bottom left
        double[] latLongBottomLeft = projector.world3857ToLatLong(bb.getLeft(), bb.getBottom());
        // The projector takes EPSG:3857 world coordinates and returns [lat, long].
        double[] latLongTopRight = projector.world3857ToLatLong(bb.getRight(), bb.getTop());
        // Min and max make the result independent of which corner is higher or further east.
        // Corners (lat 10, long 20) and (lat 5, long 30) give north 10, south 5, east 30, west 20.
        double north = Math.max(latLongBottomLeft[0], latLongTopRight[0]);
        double south = Math.min(latLongBottomLeft[0], latLongTopRight[0]);
        double east = Math.max(latLongBottomLeft[1], latLongTopRight[1]);
        double west = Math.min(latLongBottomLeft[1], latLongTopRight[1]);
        return new Viewport(north, west, south, east);
    }

    /**
     * Sums truncated degrees, so viewports that compare equal always hash equal. North 47.6, west
     * -122.3, south 47.5, east -122.2 gives 1+47-122+47-122 = -149.
     */
    @Override
    public int hashCode()
    {
        int code = 1;
        code += (int) getNorth();
        code += (int) getWest();
        code += (int) getSouth();
        code += (int) getEast();
        return code;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        else if (o instanceof Viewport)
        {
            // Equality is defined by compareTo, so all four edges must match exactly.
            return compareTo((Viewport)o) == 0;
        }
        else
        {
            return false;
        }
    }

    /**
     * Orders by north, then west, then south, then east; the first edge that differs decides.
     */
    @Override
    public int compareTo(Viewport o)
    {
        if (o == null)
        {
            return -1;
        }
        else if (o == this)
        {
            return 0;
        }
        else
        {
            Viewport t = o;
            if (getNorth() < t.getNorth())
            {
                return -1;
            }
            else if (getNorth() > t.getNorth())
            {
                return 1;
            }
            else if (getWest() < t.getWest())
            {
                return -1;
            }
            else if (getWest() > t.getWest())
            {
                return 1;
            }
            else if (getSouth() < t.getSouth())
            {
                return -1;
            }
            else if (getSouth() > t.getSouth())
            {
                return 1;
            }
            else if (getEast() < t.getEast())
            {
                return -1;
            }
            else if (getEast() > t.getEast())
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }

    @Override
    public String toString()
    {
        return "Viewport [north=" + this.north + ", west=" + this.west + ", south=" + this.south + ", east=" + this.east
                + "]";
    }

    /**
     * The parser must sit on START_OBJECT or VALUE_NULL. JSON null returns null, and any other
     * token throws IOException. On return the parser sits on the object's END_OBJECT.
     */
    public static Viewport parse(JsonParser parser) throws JsonParseException, IOException
    {
        Viewport viewport = null;

        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
        {
            viewport = null;
        }
        else if (parser.getCurrentToken() == JsonToken.START_OBJECT)
        {
            // this is what we are expecting
            viewport = new Viewport();

            while (parser.nextToken() != JsonToken.END_OBJECT)
            {
                String fieldName = parser.getCurrentName();

                // advance from the field name to its value
                parser.nextToken();

                // Unknown fields with scalar values fall through and are skipped by the next
                // nextToken.
                if (fieldName.equals("north"))
                {
                    viewport.north = parser.getDoubleValue();
                }
                else if (fieldName.equals("east"))
                {
                    viewport.east = parser.getDoubleValue();
                }
                else if (fieldName.equals("south"))
                {
                    viewport.south = parser.getDoubleValue();
                }
                else if (fieldName.equals("west"))
                {
                    viewport.west = parser.getDoubleValue();
                }
                else if ((parser.getCurrentToken() == JsonToken.START_ARRAY)
                        || (parser.getCurrentToken() == JsonToken.START_OBJECT))
                {
                    // force skipping all children if the token was START_ARRAY,
                    // or START_OBJECT
                    parser.skipChildren();
                }
            }
        }
        else
        {
            throw new IOException("Expected Viewport data to start with an object");
        }
        return viewport;
    }

}
