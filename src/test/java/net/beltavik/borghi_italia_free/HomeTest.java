/*
 * Tests the start and home screens: the splash timing, the three home tabs, the menu item that
 * downloads missing images after asking, the share and exit items, the regions popup handled by
 * the home tab host, and the region list. No database is built before these tests.
 */
package net.beltavik.borghi_italia_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class HomeTest extends BorghiTestCase {

	@Test
	public void splashOpensTheHomeTabsAfterAboutThreeSeconds() throws Exception {
		// Real sleeps: the splash is still open at 1.5 s and finishing by 4 s, so its delay falls
		// between those two times.
		SplashScreen splash = start(SplashScreen.class, new Intent(app, SplashScreen.class));
		Thread.sleep(1500);
		assertFalse(splash.isFinishing());
		Thread.sleep(2500);
		assertTrue(splash.isFinishing());
		assertEquals(RegioneHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeHasRegionsFavouritesAndNearbyTabs() {
		RegioneHomeActivity home = start(RegioneHomeActivity.class, new Intent());
		assertEquals("Regioni", tabLabel(home, "Regioni"));
		assertEquals(RegioneActivity.class.getName(), tab(home, "Regioni").getComponent().getClassName());
		assertEquals("Preferiti", tabLabel(home, "preferiti"));
		assertEquals(PreferitiActivity.class.getName(), tab(home, "preferiti").getComponent().getClassName());
		assertEquals("Vicini", tabLabel(home, "vicini"));
		assertEquals(ViciniATeActivity.class.getName(), tab(home, "vicini").getComponent().getClassName());
	}

	@Test
	public void downloadAsksFirstThenFetchesOnlyTheMissingImages() throws Exception {
		// 2.jpg is written with three bytes so it counts as present; its unchanged length
		// afterwards shows it was not fetched again.
		File present = new File(DATA, "2.jpg");
		Files.write(present.toPath(), new byte[] {1, 2, 3});
		new File(DATA, "1.jpg").delete();
		new File(DATA, "3.jpg").delete();
		RegioneHomeActivity home = start(RegioneHomeActivity.class, new Intent());
		shadowOf(home).clickMenuItem(R.id.MDownload);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.DownloadAllContent), shadowOf(ask).getMessage());
		// Nothing is fetched until the dialog's positive button is pressed.
		assertFalse(new File(DATA, "1.jpg").exists());

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the posted work finish before the files and the toast are
		// checked.
		shadowOf(home.getMainLooper()).idle();
		assertTrue(new File(DATA, "1.jpg").length() > 100);
		assertTrue(new File(DATA, "3.jpg").length() > 100);
		assertEquals(3, present.length());
		// 4.jpg must not appear after the download.
		assertFalse(new File(DATA, "4.jpg").exists());
		assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuSharesTheStoreLinkAndExits() {
		RegioneHomeActivity home = start(RegioneHomeActivity.class, new Intent());
		shadowOf(home).clickMenuItem(R.id.MCondividi);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent, whose text is the path_market string.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.path_market), share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(home).clickMenuItem(R.id.MEsci);
		assertTrue(home.isFinishing());
	}

	@Test
	public void regionsPopupIsHandledByTheHomeTabs() {
		RegioneHomeActivity home = start(RegioneHomeActivity.class, new Intent());
		RegioneActivity regions = start(RegioneActivity.class, tab(home, "Regioni"));
		// With the home set as parent, the popup's click listener is expected to be the home
		// itself, and its exit item finishes the home.
		shadowOf(regions).setParent(home);
		regions.showPopup(list(regions));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		assertEquals(3, menu.size());
		assertSame(home, shadowOf(popup).getOnMenuItemClickListener());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.MEsci));
		assertTrue(home.isFinishing());
	}

	@Test
	public void regionsListTheirBorghiCountAndOpenTheRegionTabs() {
		// The database file is checked absent first, since this class never builds it; the region
		// list must still show twelve regions with their borghi counts.
		assertFalse(app.getDatabasePath("borghi.db").exists());
		RegioneActivity regions = start(RegioneActivity.class, new Intent());
		assertEquals(12, list(regions).getCount());
		assertEquals("Abruzzo", row(regions, 0).get("title"));
		// The subtitle is the count followed by " Borghi".
		assertEquals("2 Borghi", row(regions, 0).get("subtitle"));
		assertEquals("Lazio", row(regions, 3).get("title"));
		assertEquals("3 Borghi", row(regions, 3).get("subtitle"));

		// Lazio, at position 3, opens MainActivity with region ID 12.
		list(regions).performItemClick(null, 3, 3);
		Intent next = shadowOf(regions).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra(PKG + ".ID"));
	}
}
