// Stand-in for the Google Maps API v1 add-on (com.google.android.maps.GeoPoint), which can't be had here.
package com.google.android.maps;

public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = Math.max(-80000000, Math.min(80000000, latitudeE6));
        int lon = longitudeE6 % 360000000;
        if (lon > 180000000) {
            lon -= 360000000;
        } else if (lon < -180000000) {
            lon += 360000000;
        }
        this.longitudeE6 = lon;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GeoPoint)) {
            return false;
        }
        GeoPoint other = (GeoPoint) object;
        return latitudeE6 == other.latitudeE6 && longitudeE6 == other.longitudeE6;
    }

    @Override
    public int hashCode() {
        return latitudeE6 * 7 + longitudeE6 * 13;
    }

    @Override
    public String toString() {
        return latitudeE6 + "," + longitudeE6;
    }
}
