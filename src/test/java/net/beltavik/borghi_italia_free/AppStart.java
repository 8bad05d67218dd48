/*
 * Runs the app under Robolectric as a device would and prints what it shows: the launcher
 * activity, the activity it starts next, that activity's tab labels, and the title and subtitle of
 * each row in the first tab's list. It makes no assertions.
 */
package net.beltavik.borghi_italia_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * The README's start command, not a test: launches the app from the manifest's launcher activity,
 * lets the splash finish, starts what it opened and prints the home tabs and the first tab's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * The intents carry only a component, so the class is loaded by name; setup takes the activity
	 * through create, start and resume before it is returned.
	 */
	static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		System.out.println("Started " + splash.getLocalClassName());
		// Polls every 100 ms until the splash has started its next activity.
		while (shadowOf(splash).peekNextStartedActivity() == null) {
			Thread.sleep(100);
		}
		// The intent was only peeked above, so it is taken here; the cast needs that next activity
		// to be a tab host.
		TabActivity home = (TabActivity) launch(shadowOf(splash).getNextStartedActivity());
		System.out.println("Then " + home.getLocalClassName() + ", its tabs:");
		// The shadow keeps its tab specs in the private field tabSpecs, read by reflection in the
		// order the tabs were added.
		List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf(home.getTabHost()), "tabSpecs");
		for (TabHost.TabSpec tab : tabs) {
			System.out.println("  [" + shadowOf(tab).getIndicatorLabel() + "]");
		}
		Activity first = launch(shadowOf(tabs.get(0)).getContentAsIntent());
		// The first tab's list has the same listViewSpiagge id that the tests read.
		ListView rows = first.findViewById(R.id.listViewSpiagge);
		System.out.println("Tab " + shadowOf(tabs.get(0)).getIndicatorLabel() + " (" + first.getLocalClassName() + "):");
		for (int i = 0; i < rows.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows.getItemAtPosition(i);
			System.out.println("  " + row.get("title") + " - " + row.get("subtitle"));
		}
	}
}
