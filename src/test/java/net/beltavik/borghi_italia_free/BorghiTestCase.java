/*
 * Base for the app's Robolectric tests. Before each test it gets the Application, makes the app's
 * data directory, makes background tasks run on the calling thread and starts the StubServer;
 * after each test it stops that server unless a test already did. Static helpers start activities
 * from intents, read the intents and labels given to a tab host's tabs, and read rows from the
 * list with id listViewSpiagge.
 */
package net.beltavik.borghi_italia_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import stubserver.StubServer;

/** Runs the app under Robolectric beside the stand-in server, its tasks run at once. */
@RunWith(RobolectricTestRunner.class)
public abstract class BorghiTestCase {

	static final String PKG = "net.beltavik.borghi_italia_free";
	/**
	 * Tests delete, write and check image files such as 3.jpg here, where the app's downloads are
	 * expected to land.
	 */
	static final File DATA = new File("/data/data/" + PKG);
	HttpServer server;
	Application app;

	@Before
	public void setUpApp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		DATA.mkdirs();
		// With this executor each AsyncTask runs inside the call that started it, so assertions
		// can follow straight away.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		// Null when a test stopped the server itself and cleared the field, as the weather test
		// does.
		if (server != null) {
			server.stop(0);
		}
	}

	void createDatabase() throws IOException {
		new DataBaseHelper(app).createDataBase();
	}

	void setPosition(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// The shadow LocationManager hands this position to listeners of the given provider.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	static <T extends Activity> T startWithId(Class<T> activity, String id) {
		// The borgo or region is passed as a string extra named PKG + ".ID", the key every test
		// reads back.
		return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(PKG + ".ID", id));
	}

	/** The intent that the tab host put in the tab with this tag. */
	static Intent tab(Activity host, String tag) {
		return shadowOf(shadowOf(((TabActivity) host).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	static String tabLabel(Activity host, String tag) {
		return shadowOf(shadowOf(((TabActivity) host).getTabHost()).getSpecByTag(tag)).getIndicatorLabel();
	}

	static ListView list(Activity activity) {
		return activity.findViewById(R.id.listViewSpiagge);
	}

	@SuppressWarnings("unchecked")
	static HashMap<String, Object> row(Activity activity, int position) {
		// Each row is cast unchecked to a HashMap; a row of another type throws ClassCastException
		// here.
		return (HashMap<String, Object>) list(activity).getItemAtPosition(position);
	}
}
