/*
 * Checks four app rules with JUnit: distance lists sort nearest first by number, the user's
 * distance comes from GPS before the network fix and is 0 with neither, village names are found by
 * their exact UTF-8 text, and weather comes from the service's current conditions.
 */
package net.beltavik.borghi_italia_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RulesTest extends BorghiTestCase {

	/**
	 * Builds one row per value, each a map holding it under "distanza", in argument order; V lets
	 * the same helper feed both comparators.
	 */
	static <V> ArrayList<HashMap<String, V>> rows(V... distances) {
		ArrayList<HashMap<String, V>> rows = new ArrayList<HashMap<String, V>>();
		for (V distance : distances) {
			HashMap<String, V> row = new HashMap<String, V>();
			row.put("distanza", distance);
			rows.add(row);
		}
		return rows;
	}

	@Test
	public void comparatorsPutTheNearestFirstByNumber() {
		// The Object cast makes V Object; as text these would sort "120 Km", "7 Km", "95 Km", so
		// the expected order proves a numeric compare.
		ArrayList<HashMap<String, Object>> listed = rows((Object) "120 Km", "95 Km", "7 Km");
		Collections.sort(listed, new MapComparator("distanza"));
		assertEquals(rows((Object) "7 Km", "95 Km", "120 Km"), listed);
		ArrayList<HashMap<String, String>> nearby = rows("120", "95", "1000");
		Collections.sort(nearby, new MapComparatorS("distanza"));
		assertEquals(rows("95", "120", "1000"), nearby);
	}

	@Test
	public void distanceInKmUsesGpsFirstThenNetworkElseZero() {
		String rome = "41.902800,12.496400";
		// Rome to Naples is about 188 km; the int cast truncates the float.
		assertEquals(188, (int) new ClassPosition(app).getDistance2Point(rome, "40.851800,14.268100"));
		// With no location known yet, the distance is 0.
		assertEquals(0f, new ClassPosition(app).getDistanceFromMe(rome), 0f);
		setPosition(LocationManager.NETWORK_PROVIDER, 40.8518, 14.2681);
		assertEquals(188, (int) new ClassPosition(app).getDistanceFromMe(rome));
		// Once GPS has a Milan fix it wins over the Naples network fix, giving 477 km from Rome.
		setPosition(LocationManager.GPS_PROVIDER, 45.4642, 9.19);
		assertEquals(477, (int) new ClassPosition(app).getDistanceFromMe(rome));
	}

	@Test
	public void storedNamesAreUtf8AndFindTheirId() throws Exception {
		createDatabase();
		DataBaseHelper helper = new DataBaseHelper(app);
		assertEquals("27", helper.getID("Cefalù"));
		// Only the exact accented name matches.
		assertNull(helper.getID("Cefalu"));
		SQLiteDatabase db = helper.openDataBase();
		Cursor c = db.rawQuery("SELECT NOME FROM BORGHI WHERE ID=27", null);
		c.moveToFirst();
		assertEquals("Cefalù", helper.EncodeString(c.getBlob(0)));
		c.close();
		helper.close();
	}

	@Test
	public void weatherReadsTheServiceCurrentConditionsInFahrenheitToo() {
		String[] weather = new Weather().getWheater("41.902800,12.496400", 0, false);
		// The icon comes back as a full URL on the service's host.
		assertEquals("http://www.google.com/ig/images/weather/sunny.gif", weather[0]);
		assertEquals("Sunny", weather[1]);
		assertEquals("68 °F", weather[3]);
		assertEquals("Humidity: 50%", weather[4]);
	}
}
