/*
 * Mirrors the nested place search reply. results is a list of Results, each with a name, a
 * formatted_address and a Geometry whose Location holds lat and lng. Reading coordinates goes
 * results, getGeometry, then getLocation. Each step stays null until set, so callers check each
 * level before going on.
 */
package com.nhncorp.lineq.api.dto.map;

import java.util.List;

/**
 * Reply of the places text search: the places found.
 */
public class PlaceSearchDto {

    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    /**
     * One place found.
     */
    public static class Results {

        private String name;
        /**
         * Named with an underscore, unlike the other fields; its getter and setter keep the same
         * spelling.
         */
        private String formatted_address;
        private Geometry geometry;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }
    }

    /**
     * Wrapper around a single Location, kept so the nesting matches the reply.
     */
    public static class Geometry {

        private Location location;

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }

    public static class Location {

        /**
         * Latitude and longitude in degrees as doubles, 0.0 until set.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
