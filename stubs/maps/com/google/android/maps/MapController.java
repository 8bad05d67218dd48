// Stand-in for the Google Maps add-on's MapController: it moves its MapView's centre and zoom.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = zoomLevel;
		return zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		mapView.mapCenter = point;
	}

	/**
	 * Jumps at once here; the real one animates.
	 */
	public void animateTo(GeoPoint point) {
		mapView.mapCenter = point;
	}
}
