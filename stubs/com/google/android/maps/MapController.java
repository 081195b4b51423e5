// Stand-in for the Google Maps API v1 add-on (com.google.android.maps.MapController), which can't be
// had here. Moves are made at once; animateTo's runnable follows the move.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point);
    }

    public int setZoom(int zoomLevel) {
        return mapView.setZoomLevel(zoomLevel);
    }

    public boolean zoomIn() {
        int before = mapView.getZoomLevel();
        return mapView.setZoomLevel(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.getZoomLevel();
        return mapView.setZoomLevel(before - 1) != before;
    }

    public void animateTo(GeoPoint point) {
        mapView.moveTo(point);
    }

    public void animateTo(GeoPoint point, Runnable runnable) {
        mapView.moveTo(point);
        mapView.post(runnable);
    }

    /** Picks the greatest zoom level at which the span (in microdegrees) fits in the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int width = Math.max(mapView.getWidth(), 1);
        int height = Math.max(mapView.getHeight(), 1);
        int zoom = mapView.getMaxZoomLevel();
        while (zoom > 1) {
            double worldPixels = 256.0 * (1 << zoom);
            double lonPixels = lonSpanE6 / 360e6 * worldPixels;
            double latPixels = latSpanE6 / 170e6 * worldPixels;
            if (lonPixels <= width && latPixels <= height) {
                break;
            }
            zoom--;
        }
        mapView.setZoomLevel(zoom);
    }
}
