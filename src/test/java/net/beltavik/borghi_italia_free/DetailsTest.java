/*
 * Tests a borgo's detail screens with the database built first: the tabs DettagliSpiaggiaHome
 * creates and the extras they carry, the details page with its image download and its search and
 * navigation buttons, the info page, the weather page with and without the server, and the
 * services list that searches the map near the borgo.
 */
package net.beltavik.borghi_italia_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DetailsTest extends BorghiTestCase {

	@Before
	public void setUpDatabase() throws Exception {
		createDatabase();
	}

	/**
	 * Returns a TextView's text; the cast fails if the id names another kind of view.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailTabsPassTheBorgoToEachTab() {
		DettagliSpiaggiaHome home = startWithId(DettagliSpiaggiaHome.class, "5");
		assertEquals(DettagliSpiaggiaActivity.class.getName(), tab(home, "Dettagli").getComponent().getClassName());
		assertEquals(DettagliSpiaggiaInfoActivity.class.getName(), tab(home, "Info").getComponent().getClassName());
		assertEquals(DettagliSpiaggiaMapsActivity.class.getName(), tab(home, "maps").getComponent().getClassName());
		assertEquals(WeatherActivity.class.getName(), tab(home, "Meteo").getComponent().getClassName());
		assertEquals("Meteo", tabLabel(home, "Meteo"));
		// Four tabs get the ID; the Servizi tab is checked apart, with the position extra.
		for (String tag : new String[] {"Dettagli", "Info", "maps", "Meteo"}) {
			assertEquals("5", tab(home, tag).getStringExtra(PKG + ".ID"));
		}
		assertEquals(ServiziSpiaggeActivity.class.getName(), tab(home, "Servizi").getComponent().getClassName());
		// The position is latitude and longitude with six decimals each, joined by a comma with no
		// space.
		assertEquals("43.541400,12.055900", tab(home, "Servizi").getStringExtra(PKG + ".POSIZIONE"));
	}

	@Test
	public void detailsShowTheBorgoAndItsImageDownloadedOnce() {
		// Deleting 3.jpg first makes opening the details download it: afterwards the file holds
		// over 100 bytes and its bitmap is 320 pixels wide.
		new File(DATA, "3.jpg").delete();
		// From this position Sperlonga shows as 105 Km.
		setPosition(LocationManager.GPS_PROVIDER, 41.9028, 12.4964);
		DettagliSpiaggiaActivity details = start(DettagliSpiaggiaActivity.class, tab(startWithId(DettagliSpiaggiaHome.class, "3"), "Dettagli"));
		assertEquals("Sperlonga", details.getTitle().toString());
		assertEquals("Sperlonga", text(details, R.id.textViewNome));
		assertEquals("LT (Latina)", text(details, R.id.textViewProvincia));
		assertEquals("105 Km", text(details, R.id.textViewDistanza));
		assertTrue(text(details, R.id.textViewDescrizione).startsWith("Borgo bianco affacciato sul mare"));
		assertTrue(new File(DATA, "3.jpg").length() > 100);
		ImageView image = details.findViewById(R.id.imageViewSpiaggia);
		assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// A second details activity, for borgo 6, is started, but the buttons pressed next belong
		// to the first, so search and navigation still use Sperlonga.
		start(DettagliSpiaggiaActivity.class, tab(startWithId(DettagliSpiaggiaHome.class, "6"), "Dettagli"));
		details.findViewById(R.id.imageButtonCerca).performClick();
		Intent search = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals("Sperlonga", search.getStringExtra(SearchManager.QUERY));
		details.findViewById(R.id.imageButtonNaviga).performClick();
		// The navigation target is the name, a comma and space, then the province text as shown on
		// the page.
		assertEquals("google.navigation:q=Sperlonga, LT (Latina)", shadowOf(details).getNextStartedActivity().getDataString());
		shadowOf(details).clickMenuItem(R.id.MVersioneCompleta);
		assertEquals("https://market.android.com/details?id=net.beltavik.borghi_italia", shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void infoShowsTheNameHistoryProductAndDish() {
		// Borgo 19's long texts are checked only by prefix or substring; product and dish must
		// match exactly.
		DettagliSpiaggiaInfoActivity info = start(DettagliSpiaggiaInfoActivity.class, tab(startWithId(DettagliSpiaggiaHome.class, "19"), "Info"));
		assertTrue(text(info, R.id.textViewInfoIlNome).startsWith("Dal santo patrono"));
		assertTrue(text(info, R.id.textViewInfoLaStoria).contains("Medici"));
		assertEquals("La lenticchia di Santo Stefano.", text(info, R.id.textViewInfoIlProdotto));
		assertEquals("La zuppa di lenticchie.", text(info, R.id.textViewInfoIlPiatto));
	}

	@Test
	public void weatherShowsTheCurrentConditionsAndTheirIcon() {
		// The weather comes from the server started in setUpApp.
		WeatherActivity weather = start(WeatherActivity.class, tab(startWithId(DettagliSpiaggiaHome.class, "20"), "Meteo"));
		assertEquals("Scanno", weather.getTitle().toString());
		assertEquals("Snow", text(weather, R.id.textViewConditionWeather));
		// The temperature is the current Celsius value followed by " °C".
		assertEquals("-1 °C", text(weather, R.id.textViewTempWeather));
		assertEquals("Humidity: 85%", text(weather, R.id.textViewUmiditaWeather));
		assertEquals("Wind: N at 20 km/h", text(weather, R.id.textViewVentoWeather));
		ImageView icon = weather.findViewById(R.id.imageViewIconWeather);
		// The icon is a local drawable, neve for Snow, not an image loaded from the service.
		assertEquals(R.drawable.neve, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void weatherSaysNotAvailableWhenTheServiceDoesNotAnswer() {
		// Clearing the field as well keeps stopServer from stopping the server a second time.
		server.stop(0);
		server = null;
		WeatherActivity weather = startWithId(WeatherActivity.class, "20");
		assertEquals("Weather not available", ShadowToast.getTextOfLatestToast());
		// With no answer the condition view stays empty and only the toast tells the user.
		assertEquals("", text(weather, R.id.textViewConditionWeather));
	}

	@Test
	public void servicesSearchTheMapForEachKindNearTheBorgo() {
		ServiziSpiaggeActivity services = start(ServiziSpiaggeActivity.class, tab(startWithId(DettagliSpiaggiaHome.class, "1"), "Servizi"));
		// Six service kinds are listed; the one at position 2 searches for B&B near borgo 1's
		// position.
		assertEquals(6, list(services).getCount());
		assertEquals("Campeggio", row(services, 5).get("titolo"));
		list(services).performItemClick(null, 2, 2);
		// The map query is the kind, " near ", then the position with six decimals.
		assertEquals("geo:0,0?q=B&B near 42.627500,12.113300", shadowOf(services).getNextStartedActivity().getDataString());
	}
}
