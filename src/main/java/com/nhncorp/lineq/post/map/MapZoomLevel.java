/*
 * Names Google Maps camera zoom levels. Each constant holds the integer passed as a CameraPosition
 * zoom, and a higher value shows a closer view. LOCALITY (13) is the default zoom for markers in
 * AttachLocationActivity.
 */
package com.nhncorp.lineq.post.map;

public enum MapZoomLevel {
    CONTINENT(2),
    COUNTRY(4),
    NATIONWIDE(6),
    METROPOLIS(8),
    PREFECTURE(9),
    COUNTY(10),
    CITY_NETWORK(11),
    CITY(12),
    LOCALITY(13),
    THROUGHFARE(14),
    WARD(15),
    MAIN_PLACES(16),
    STREET(17),
    PREMISES(18),
    BUILDING(19);

    private final int level;

    private MapZoomLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
