/*
 * Shows a map centred on the first BORGHI row of the region whose ID arrives in the intent extra,
 * then drops a pin for each row of that region in ID order. The centre and the pins both come from
 * the GEO text column, turned into integer coordinates by stripping dots and splitting on the
 * comma. The database is opened once in onCreate and read through two cursors, and the helper is
 * closed at the end.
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

public class MapsHomeActivity extends MapActivity {
	MapController mapController;
	private SQLiteDatabase db;

	/**
	 * MapActivity requires this method; it returns false because no route is drawn on the map.
	 */
	protected boolean isRouteDisplayed(){
		return false;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);                   
        
        setContentView(R.layout.maps);
        
        Intent Dintent = getIntent(); 
        String pkg = this.getPackageName();
        String ID_REGIONE = Dintent.getStringExtra(pkg+".ID");
        
        DataBaseHelper myDbHelper = new DataBaseHelper(this);
    	try {
    		db = myDbHelper.openDataBase();
    		
    	}
		catch (SQLException sqle) {
			throw sqle;
		}
		
		//TROVO GEO DELLA REGIONE selezionata per impostare il centro della mappa

		Cursor q = db.rawQuery("SELECT * FROM BORGHI WHERE ID_REGIONE="+ID_REGIONE, null);
		// The centre is taken from the first row, so the region needs at least one row or the
		// column read fails.
		q.moveToFirst();
		//leggo i campi
		String GEO = q.getString(q.getColumnIndex("GEO"));
		// For example "41.123456,12.654321" becomes 41123456 and 12654321; these equal GeoPoint's
		// microdegrees only when each part has exactly six decimals.
		GEO = GEO.replace(".", "");//tolgo i punti
		String[] Point = GEO.split(",");
		int lat_geo_center = Integer.parseInt(Point[0]);
		int long_geo_center = Integer.parseInt(Point[1]);
		int zoom_map = 10;
		q.close();        
        
        MapView mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        mapView.setClickable(true);
        mapView.setSatellite(true);
        mapView.setSatellite(false);
        mapController = mapView.getController();
        mapController.setZoom(zoom_map); // Zoom 1 is world view
        
        GeoPoint pointC = new GeoPoint(lat_geo_center , long_geo_center);
        mapController.setCenter(pointC);
            	    	
    	    	
    	// create a overlay that shows the selected items ================================================
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = getResources().getDrawable(R.drawable.pin_blue);
        HelloItemizedOverlay itemizedoverlay = new HelloItemizedOverlay(drawable, this);

        //GEOPoint= Latitudine,Longitudine
      //GEO SPOT	

        
    	 String sql="select * "+
   		"from BORGHI where ID_REGIONE="+ID_REGIONE+" ORDER BY ID";
   	Cursor c = db.rawQuery(sql,null);
   	
   	
   	int counter=0; 
   		if(c!=null) {  		   		
   		if(c.moveToFirst()){
   			
   		      //Leggo i dati
   			do{
   				counter=counter+1;      			      			
   				// The counter reaches 250 before that row is read, so at most 249 pins are added.
   				if(counter==250){break;}
   				
   				String GEO1 = c.getString(c.getColumnIndex("GEO")); 
   				// NOME is stored as a blob and turned into the pin title by the helper.
   				byte[] ByteArr = c.getBlob(c.getColumnIndex("NOME"));
   				String Title = myDbHelper.EncodeString(ByteArr);
   				// The pin subtitle is the province in parentheses plus a trailing space.
   				String SubTitle= "("+c.getString(c.getColumnIndex("PROVINCIA"))+") ";

   	        	
   	        	GEO1 = GEO1.replace(".", "");//tolgo i punti
   	    		String[] Point1 = GEO1.split(",");
   	    		int latitudine = Integer.parseInt(Point1[0]);
   	    		int longitudine = Integer.parseInt(Point1[1]);
   				GeoPoint point = new GeoPoint(latitudine,longitudine); 

   			    OverlayItem overlayitem = new OverlayItem(point, Title, SubTitle);        
   	    		itemizedoverlay.addOverlay(overlayitem);
   	    		// fine overlay
   	    		
   	    		point = null;
   	    		Point = null;
   				
   			} while(c.moveToNext());
   		}       		    
   		       		       		       		       	
   	}
   	c.close();
       
       // The overlay is attached only after all of its items are added.
       mapOverlays.add(itemizedoverlay);
	   mapController.animateTo(pointC);
	   myDbHelper.close();
	}
}
