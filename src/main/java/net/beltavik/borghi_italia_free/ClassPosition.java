/*
 * Reads the device's last known location and computes straight-line distances in kilometres
 * between points written as "lat,lng" strings of degrees times one million. getMyPosition produces
 * that format, preferring the GPS fix over the network one and falling back to "0,0". The two
 * distance methods parse such strings back into Location objects and call distanceTo. The caller's
 * Context supplies the location service and the toasts.
 */
package net.beltavik.borghi_italia_free;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.google.android.maps.MapActivity;

public class ClassPosition extends MapActivity{

	Location location;
	private LocationManager locationManager;
	Context mContext;

	public ClassPosition (Context context)
	{
		mContext=context;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public String getMyPosition(){
		String position;
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		if (locationManager == null ) {
			Toast.makeText(mContext, "Location Manager Not Available", Toast.LENGTH_SHORT).show();
			position ="0,0";
		}
		else
		{
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				// Scaling by 1E6 and truncating to int gives microdegrees, e.g. latitude 45.5
				// becomes 45500000.
				String Slat = Integer.toString((int) (lat * 1E6));
				String Slng = Integer.toString((int) (lng * 1E6));
				position = Slat+","+Slng;
			}
			else
			{
				position= "0,0";
			}
		}
		return position;
	}

	public float getDistance2Point(String PointA, String PointB ){

		//Distanza Tra Due Punti X,Y e X',Y'
		Location locationA = new Location(PointA);
		// Dots are removed before parseInt, so the digits must form integer microdegrees; dividing
		// by 1E6 below restores degrees.
		String Point[]= PointA.replace(".", "").split(",");
		int latitudine = Integer.parseInt(Point[0]);
		int longitudine = Integer.parseInt(Point[1]);
		locationA.setLatitude(latitudine/1E6);
		locationA.setLongitude(longitudine/1E6);

		Location locationB = new Location(PointB);
		Point = PointB.replace(".", "").split(",");
		latitudine = Integer.parseInt(Point[0]);
		longitudine = Integer.parseInt(Point[1]);
		locationB.setLatitude(latitudine/1E6);
		locationB.setLongitude(longitudine/1E6);
		float distanza  = locationA.distanceTo(locationB);
		// distanceTo returns metres; dividing by 1000 gives kilometres.
		distanza = distanza/1000;

		return distanza;

	}

	public float getDistanceFromMe(String PointA){

		Location locationA = new Location(PointA);
		String Point[]= PointA.replace(".", "").split(",");
		int latitudine = Integer.parseInt(Point[0]);
		int longitudine = Integer.parseInt(Point[1]);
		locationA.setLatitude(latitudine/1E6);
		locationA.setLongitude(longitudine/1E6);

		String PointB= getMyPosition();
		Location locationB = new Location(PointB);
		Point = PointB.replace(".", "").split(",");
		latitudine = Integer.parseInt(Point[0]);
		longitudine = Integer.parseInt(Point[1]);

		float distanza=0;

		// A zero coordinate means getMyPosition found no fix, so the distance stays 0 instead of
		// being measured to 0,0.
		if(latitudine!=0 && longitudine !=0){
			locationB.setLatitude(latitudine/1E6);
			locationB.setLongitude(longitudine/1E6);
			distanza = locationA.distanceTo(locationB)/1000;
		}

		return distanza;

	
	}

}
