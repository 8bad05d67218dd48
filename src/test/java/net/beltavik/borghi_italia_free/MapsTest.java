/*
 * Tests the maps with the database built first: a region's map centred on its first borgo with a
 * pin per borgo, a tap on a pin that shows a dialog and opens the borgo's details, and a borgo's
 * own map with one pin.
 */
package net.beltavik.borghi_italia_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MapsTest extends BorghiTestCase {

	@Before
	public void setUpDatabase() throws Exception {
		createDatabase();
	}

	@Test
	public void regionMapIsCentredOnItsFirstBorgoWithAPinForEach() {
		MapsHomeActivity map = start(MapsHomeActivity.class, tab(startWithId(MainActivity.class, "10"), "maps"));
		MapView mapView = map.findViewById(R.id.mapview);
		// Map coordinates are in microdegrees, degrees times 1e6, as GeoPoint gives them.
		assertEquals(42989500, mapView.getMapCenter().getLatitudeE6());
		assertEquals(12671300, mapView.getMapCenter().getLongitudeE6());
		// A region map opens at zoom 10; the detail map below uses 16.
		assertEquals(10, mapView.getZoomLevel());
		HelloItemizedOverlay pins = (HelloItemizedOverlay) mapView.getOverlays().get(0);
		assertEquals(3, pins.size());
		assertEquals("Montefalco", pins.createItem(2).getTitle());
		// The snippet is the province code in brackets followed by a space.
		assertEquals("(PG) ", pins.createItem(2).getSnippet());
		assertEquals(42893900, pins.createItem(2).getPoint().getLatitudeE6());
	}

	@Test
	public void tappingAPinShowsTheBorgoAndOpensItsDetails() {
		// Region 19's map is started without its tab host; the pin at index 1 is Cefalù, borgo 27.
		MapsHomeActivity map = startWithId(MapsHomeActivity.class, "19");
		HelloItemizedOverlay pins = (HelloItemizedOverlay) ((MapView) map.findViewById(R.id.mapview)).getOverlays().get(0);
		// onTap is called with the item index directly; the dialog it opens shows the borgo's
		// title and snippet and a button to its details.
		pins.onTap(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Cefalù", ((TextView) dialog.findViewById(R.id.textViewDialogTitle)).getText().toString());
		assertEquals("(PA) ", ((TextView) dialog.findViewById(R.id.textViewDialogDescription)).getText().toString());

		dialog.findViewById(R.id.imageButtonCustomDialog).performClick();
		Intent details = shadowOf(map).getNextStartedActivity();
		assertEquals(DettagliSpiaggiaHome.class.getName(), details.getComponent().getClassName());
		assertEquals("27", details.getStringExtra(PKG + ".ID"));
	}

	@Test
	public void detailMapHasOnePinAtTheBorgoAtZoomSixteen() {
		DettagliSpiaggiaMapsActivity map = start(DettagliSpiaggiaMapsActivity.class, tab(startWithId(DettagliSpiaggiaHome.class, "10"), "maps"));
		MapView mapView = map.findViewById(R.id.mapview);
		assertEquals(44135000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(9684200, mapView.getMapCenter().getLongitudeE6());
		assertEquals(16, mapView.getZoomLevel());
		HelloItemizedOverlay pins = (HelloItemizedOverlay) mapView.getOverlays().get(0);
		// The detail map carries only this borgo's pin.
		assertEquals(1, pins.size());
		assertEquals("Vernazza", pins.createItem(0).getTitle());
	}
}
