/*
 * Builds a static map image URL centered on a coordinate pair, with a fixed 600x300 size and the
 * zoom level of MapZoomLevel.PREMISES.
 */
package com.nhncorp.lineq.util;

import com.nhncorp.lineq.post.map.MapZoomLevel;

public class MapUtils {
    private final static String GOOGLE_MAP_URL = "http://maps.google.com/maps/api/staticmap?center=";
    private final static String GOOGLE_MAP_URL_OPTION = "&size=600x300&sensor=false&zoom=" + MapZoomLevel.PREMISES.getLevel();

    /**
     * GoogleMapImage URL
     */
    public static String getGoogleMapImageUrl(double x, double y) {
        // Returns null if either coordinate is exactly 0. Otherwise x then y form the center, so
        // (37.5, 127.0) gives "center=37.5,127.0" followed by the size, sensor and zoom options.
        if (x != 0 && y != 0) {
            return GOOGLE_MAP_URL + x + "," + y + GOOGLE_MAP_URL_OPTION;
        }

        return null;
    }
}
