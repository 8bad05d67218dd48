/*
 * Shows one borgo as a blue pin on a satellite map at zoom 16. Its BORGHI row, selected by the
 * package-prefixed ID extra, supplies the GEO coordinates, the decoded name as the pin title and
 * the province code in parentheses as the snippet. The pin goes into a HelloItemizedOverlay, whose
 * tap dialog looks the borgo up again by that title, and the map animates to the pin.
 */
package net.beltavik.borghi_italia_free;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class DettagliSpiaggiaMapsActivity extends MapActivity{

	private SQLiteDatabase db;
	MapController mapController;
	@Override
	protected boolean isRouteDisplayed()   {
		return false;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);

		Intent Dintent = getIntent();
		String pkg= this.getPackageName();		
		String ID = Dintent.getStringExtra(pkg+".ID");


		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setClickable(true);
		mapView.setSatellite(true);
		mapController = mapView.getController();
		mapController.setZoom(16);


		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.pin_blue);
		HelloItemizedOverlay itemizedoverlay = new HelloItemizedOverlay(drawable, this);



		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		try {

			db = myDbHelper.openDataBase();

		}catch(SQLException sqle){

			throw sqle;

		}
		String sql= "SELECT * FROM BORGHI WHERE ID=?";	
		Cursor c= db.rawQuery(sql,new String[]{ID});
		c.moveToFirst();
		String GEO= c.getString(c.getColumnIndex("GEO"));
		byte[] T = c.getBlob(c.getColumnIndex("NOME"));
		String Title = myDbHelper.EncodeString(T);	
		String SubTitle="("+c.getString(c.getColumnIndex("PROVINCIA"))+") ";
		c.close();
		// GEO must hold integer microdegrees separated by a comma, the unit GeoPoint takes; with
		// dots stripped, "45500000,9200000" places the pin at 45.5° N, 9.2° E.
		GEO= GEO.replace(".", "");
		String[] Point = GEO.split(",");
		int latitudine = Integer.parseInt(Point[0]);
		int longitudine = Integer.parseInt(Point[1]);
		GeoPoint point = new GeoPoint(latitudine ,longitudine);

		OverlayItem overlayitem = new OverlayItem(point,Title, SubTitle);

		// addOverlay calls populate, so the item is in place before the overlay joins the map's
		// list.
		itemizedoverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedoverlay);

		mapController.animateTo(point);

		myDbHelper.close();





	}



}
