/*
 * Tests the borghi lists against the database built before each test: a region's tabs, its borghi
 * sorted by distance from a simulated position, search by name, the options and popup menus,
 * favourites added from one list and shown in another, and the nearby list's limit of twenty. Rows
 * are read as the maps behind each ListView item, keyed title, subtitle, distanza, img and id.
 */
package net.beltavik.borghi_italia_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

public class BorghiListsTest extends BorghiTestCase {

	@Before
	public void setUpDatabase() throws Exception {
		// createDataBase returns at once when borghi.db already exists, so building it in every
		// test costs only the first time.
		createDatabase();
	}

	@Test
	public void regionTabsHoldTheBorghiListAndTheMapOfThatRegion() {
		// Region 12 is the one whose list holds Sperlonga, Calcata and Civita di Bagnoregio, as
		// the next test checks.
		MainActivity region = startWithId(MainActivity.class, "12");
		assertEquals("Borghi", tabLabel(region, "Borghi"));
		assertEquals(SpiaggeActivity.class.getName(), tab(region, "Borghi").getComponent().getClassName());
		// Both tabs get the same ID extra, so the list and the map show the same region.
		assertEquals("12", tab(region, "Borghi").getStringExtra(PKG + ".ID"));
		assertEquals("Mappa", tabLabel(region, "maps"));
		assertEquals(MapsHomeActivity.class.getName(), tab(region, "maps").getComponent().getClassName());
		assertEquals("12", tab(region, "maps").getStringExtra(PKG + ".ID"));
		assertEquals(Color.WHITE, ((ColorDrawable) region.getTabHost().getTabWidget().getBackground()).getColor());
	}

	@Test
	public void regionBorghiAreListedNearestFirstAndOpenTheirDetails() {
		// From this position Sperlonga is 0 Km away and sorts first; the other two rows follow by
		// increasing distance.
		setPosition(LocationManager.GPS_PROVIDER, 41.2594, 13.4335);
		SpiaggeActivity borghi = start(SpiaggeActivity.class, tab(startWithId(MainActivity.class, "12"), "Borghi"));
		assertEquals(3, list(borghi).getCount());
		assertEquals("Sperlonga", row(borghi, 0).get("title"));
		assertEquals("(LT)", row(borghi, 0).get("subtitle"));
		assertEquals("0 Km", row(borghi, 0).get("distanza"));
		assertEquals("Calcata", row(borghi, 1).get("title"));
		assertEquals("Civita di Bagnoregio", row(borghi, 2).get("title"));
		assertTrue(row(borghi, 2).get("img") != null);

		// Calcata, at position 1, carries ID 2, and that ID is what reaches DettagliSpiaggiaHome.
		list(borghi).performItemClick(null, 1, 1);
		Intent details = shadowOf(borghi).getNextStartedActivity();
		assertEquals(DettagliSpiaggiaHome.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getStringExtra(PKG + ".ID"));
	}

	@Test
	public void searchByNameFiltersTheRegionBorghi() {
		SpiaggeActivity borghi = startWithId(SpiaggeActivity.class, "12");
		// getListSearch is called directly: "Civ" finds only Civita di Bagnoregio, ID 1, and
		// "Roma" finds nothing in region 12.
		ArrayList<HashMap<String, Object>> found = borghi.getListSearch("Civ");
		assertEquals(1, found.size());
		assertEquals("1", found.get(0).get("id"));
		assertEquals(0, borghi.getListSearch("Roma").size());
	}

	@Test
	public void borghiMenuAndPopupOpenTheFullVersionShareAndExit() {
		SpiaggeActivity borghi = startWithId(SpiaggeActivity.class, "12");
		// showPopup takes the view to anchor to; the activity itself must be the popup's click
		// listener.
		borghi.showPopup(list(borghi));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertSame(borghi, shadowOf(popup).getOnMenuItemClickListener());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.MVersioneCompleta));
		Intent store = shadowOf(borghi).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The full-version item opens a view intent on the store page for the app.
		assertTrue(store.getDataString().startsWith("https://market.android.com/details?id="));
		shadowOf(borghi).clickMenuItem(R.id.MCondividi);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(borghi).getNextStartedActivity().getAction());
		shadowOf(borghi).clickMenuItem(R.id.MEsci);
		assertTrue(borghi.isFinishing());
	}

	@Test
	public void aFavouriteAddedFromTheListIsShownInPreferitiUntilRemoved() {
		// In region 9 the row at position 2 is Barga, ID 6; the long click returns true and opens
		// a dialog whose first item adds to favourites.
		SpiaggeActivity borghi = startWithId(SpiaggeActivity.class, "9");
		assertTrue(list(borghi).getOnItemLongClickListener().onItemLongClick(list(borghi), null, 2, 2));
		AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.AggiungiPreferiti), shadowOf(actions).getItems()[0]);
		shadowOf(actions).clickOnItem(0);
		// The toast is the borgo's name, a space, then the AggiungiPreferiti string.
		assertEquals("Barga " + app.getString(R.string.AggiungiPreferiti), ShadowToast.getTextOfLatestToast());

		// A new PreferitiActivity, reached through the home tabs, must still list Barga after the
		// list that added it.
		PreferitiActivity favourites = start(PreferitiActivity.class, tab(start(RegioneHomeActivity.class, new Intent()), "preferiti"));
		assertEquals(1, list(favourites).getCount());
		assertEquals("Barga", row(favourites, 0).get("title"));
		list(favourites).performItemClick(null, 0, 0);
		assertEquals("6", shadowOf(favourites).getNextStartedActivity().getStringExtra(PKG + ".ID"));

		// In favourites the first dialog item removes the borgo, and the list drops to zero rows
		// at once.
		assertTrue(list(favourites).getOnItemLongClickListener().onItemLongClick(list(favourites), null, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, list(favourites).getCount());
	}

	@Test
	public void favouritesAreReloadedOnResume() {
		// The controller is kept so this same activity can be paused and resumed after a favourite
		// is added elsewhere.
		ActivityController<PreferitiActivity> controller = Robolectric.buildActivity(PreferitiActivity.class).setup();
		PreferitiActivity favourites = controller.get();
		assertEquals(0, list(favourites).getCount());
		ViciniATeActivity nearby = start(ViciniATeActivity.class, new Intent(app, ViciniATeActivity.class));
		assertTrue(list(nearby).getOnItemLongClickListener().onItemLongClick(list(nearby), null, 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Only pause and resume, no new activity: the row added from ViciniATeActivity must
		// appear, so the list is reloaded in onResume.
		controller.pause().resume();
		assertEquals(1, list(favourites).getCount());
	}

	@Test
	public void nearbyListsTheTwentyNearestBorghiNearestFirst() {
		// From this position the twenty nearest start with Spello, ID 7, then Bevagna; the
		// twentieth is 395 Km away.
		setPosition(LocationManager.GPS_PROVIDER, 42.99, 12.67);
		ViciniATeActivity nearby = start(ViciniATeActivity.class, new Intent(app, ViciniATeActivity.class));
		assertEquals(20, list(nearby).getCount());
		assertEquals("Spello", row(nearby, 0).get("title"));
		assertEquals("Bevagna", row(nearby, 1).get("title"));
		int previous = 0;
		for (int i = 0; i < 20; i++) {
			// distanza reads like "95 Km"; the number before the space is compared, as
			// MapComparator does, and must never decrease.
			int km = Integer.parseInt(((String) row(nearby, i).get("distanza")).split(" ")[0]);
			assertTrue(km >= previous);
			previous = km;
		}
		assertEquals(395, previous);
		list(nearby).performItemClick(null, 0, 0);
		assertEquals("7", shadowOf(nearby).getNextStartedActivity().getStringExtra(PKG + ".ID"));
	}

	@Test
	public void nearbyListsThoseInReachWhenFewerThanTwentyAre() {
		// From this position only three borghi are in reach, so the list holds fewer than twenty,
		// Orta San Giulio first.
		setPosition(LocationManager.GPS_PROVIDER, 51.5072, -0.1276);
		ViciniATeActivity nearby = start(ViciniATeActivity.class, new Intent(app, ViciniATeActivity.class));
		assertEquals(3, list(nearby).getCount());
		assertEquals("Orta San Giulio", row(nearby, 0).get("title"));
	}
}
