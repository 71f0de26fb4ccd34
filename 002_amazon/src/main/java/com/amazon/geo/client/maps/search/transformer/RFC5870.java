/*
 * Converts between geo URI strings and map types. A single point is written as "geo:lat,lon" and
 * parsed back into a GeoPoint. An area is written as two points, north-west then south-east, and
 * parsed into a BoundingBox through the given MapProjector. All output goes through one shared
 * US-locale number format, and all parsing matches the whole string with a regex and then calls
 * Double.parseDouble.
 */
package com.amazon.geo.client.maps.search.transformer;

import com.amazon.geo.client.maps.util.Viewport;
import com.amazon.geo.client.renderer.location.GeoPoint;
import com.amazon.geo.client.renderer.location.MapProjector;
import com.amazon.geo.client.renderer.math.BoundingBox;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RFC5870 {
    /**
     * Number of fraction digits kept when formatting; for example, 47.123456789 is written as
     * 47.12345679.
     */
    public static final int LAT_LONG_MAX_DECIMALS = 8;

    // geo:47.6,-122.3
    private static final Pattern pointPattern = Pattern.compile("geo:([^,]+)\\,([^,;]+)");

    // geo:47.6,-122.35,geo:47.5,-122.3
    private static final Pattern bbPattern = Pattern.compile("geo:([^,]+)\\,([^,;]+)(;[^,]+)?\\,geo:([^,]+)\\,([^,;]+)");
    private static final NumberFormat sNumberFormat;

    static {
        // The US locale fixes '.' as the decimal separator, which is the form Double.parseDouble
        // expects when the string is read back.
        sNumberFormat = NumberFormat.getInstance(Locale.US);
        sNumberFormat.setMaximumFractionDigits(LAT_LONG_MAX_DECIMALS);
    }

    public static String asUri(GeoPoint point) {
        return "geo:" +
               sNumberFormat.format(point.getLatitude()) +
               "," +
               sNumberFormat.format(point.getLongitude());
    }

    /**
     * Group 1 takes everything up to the first comma, and group 2 takes the rest, which may
     * contain neither ';' nor ','. So "geo:47.6,-122.3" gives (47.6, -122.3), while a string with
     * trailing ';' parameters fails the match. Text that matches but is not numeric makes
     * parseDouble throw NumberFormatException.
     */
    public static GeoPoint asGeoPoint(String uri) {
        final Matcher matcher = pointPattern.matcher(uri);

        if (!matcher.matches()) {
            throw new IllegalArgumentException("Improperly formatted RFC-5870 GeoPoint URI: " + uri);
        } else if (matcher.groupCount() != 2) {
            throw new IllegalArgumentException("Improperly formatted RFC-5870 GeoPoint URI: " + uri);
        }
        // latitude, longitude
        return new GeoPoint(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)));
    }


    /**
     * Writes the north-west corner first and the south-east corner second; north 47.6, west
     * -122.35, south 47.5, east -122.3 becomes "geo:47.6,-122.35,geo:47.5,-122.3".
     */
    public static String asUri(Viewport vp) {
        return "geo:" +
               sNumberFormat.format(vp.getNorth()) +
               "," +
               sNumberFormat.format(vp.getWest()) +
               ",geo:" +
               sNumberFormat.format(vp.getSouth()) +
               "," +
               sNumberFormat.format(vp.getEast());
    }

    public static String asUri(MapProjector mapProjector, BoundingBox bb) {
        return asUri(Viewport.fromBoundingBox(mapProjector, bb));
    }


    public static BoundingBox asBoundingBox(MapProjector mapProjector, String uri) {
        final BoundingBox result;

        // Null input, or exactly the all-zero two-point string, yields null instead of a box.
        if( uri != null && !"geo:0.0,0.0,geo:0.0,0.0".equals( uri )) {
            final Matcher matcher = bbPattern.matcher(uri);

            if (!matcher.matches()) {
                throw new IllegalArgumentException("Improperly formatted RFC-5870 BoundingBox URI: " + uri);
            } else if (matcher.groupCount() < 4 || matcher.groupCount() > 5) {
                throw new IllegalArgumentException("Improperly formatted RFC-5870 BoundingBox URI: " + uri);
            }

            // The first point is north/west and the second south/east, as asUri(Viewport) writes.
            final double north = Double.parseDouble(matcher.group(1));
            final double west = Double.parseDouble(matcher.group(2));
            // Group 3 is the optional ';...' parameter block after the first point and is skipped;
            // groups 4 and 5 hold the second point.
            final double south = Double.parseDouble(matcher.group(4));
            final double east = Double.parseDouble(matcher.group(5));

            final GeoPoint nw = new GeoPoint(north, west);
            final GeoPoint se = new GeoPoint(south, east);

            result = mapProjector.createBoundingBox(nw, se);
        } else {
            result = null;
        }

        return result;
    }
}
