// Stand-in for the Google Maps add-on's MapActivity (no registry serves the add-on): a plain Activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
