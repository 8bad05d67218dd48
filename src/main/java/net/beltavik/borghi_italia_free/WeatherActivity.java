/*
 * Shows the current weather for one BORGHI row. onCreate reads the row ID from a package-prefixed
 * intent extra, loads its GEO and NOME, and sets NOME as the title. It then starts
 * DownloadWeatherTask, which calls Weather.getWheater for day 0 in Celsius in the background and
 * fills the text views and icon on the UI thread. The static GEO field carries the location from
 * onCreate to the task. DownloadImage and OpenHttpConnection fetch a bitmap over HTTP.
 */
package net.beltavik.borghi_italia_free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class WeatherActivity extends Activity {

	/**
	 * Static, so it outlives the activity; each onCreate overwrites it before starting the task.
	 */
	private static String GEO = null;
	private TextView TempT;
	private TextView CondizioniT;
	private ImageView ImageT;
	private TextView UmiditaT;
	private TextView WindT;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.meteo);
	    CondizioniT=(TextView)findViewById(R.id.textViewConditionWeather);
	    TempT=(TextView)findViewById(R.id.textViewTempWeather);
	    ImageT=(ImageView)findViewById(R.id.imageViewIconWeather);
	    UmiditaT=(TextView)findViewById(R.id.textViewUmiditaWeather);
	    WindT=(TextView)findViewById(R.id.textViewVentoWeather);
		//Ricevo l'ID della Spiaggia su cui ho cliccato
        Intent Dintent = getIntent();
		String pkg = getPackageName();
		String ID=Dintent.getStringExtra(pkg+".ID");

        //Recupero la GEO Location dal Database
  		try 
	    {
	      DataBaseHelper myDbHelper = new DataBaseHelper(this);
	      SQLiteDatabase db = myDbHelper.openDataBase();
	      // The ID is bound as a query argument rather than concatenated into the SQL.
	      Cursor c = db.rawQuery("SELECT * FROM BORGHI" + " WHERE ID=?", new String[] {ID});
	      if (c != null) 
	      {
	        // Reads the first matching row; NOME is a blob decoded by EncodeString.
	        c.moveToFirst();
	        GEO = c.getString(c.getColumnIndex("GEO"));
	        byte[] N = c.getBlob(c.getColumnIndex("NOME"));	        
	    	String NOME = myDbHelper.EncodeString(N);
	    	setTitle(NOME);
	    	c.close();
	        myDbHelper.close();
	      }
	      else
	      {
	    	  GEO = "";
	      }
	    } 
	    catch (SQLException sqle) 
	    {
	    	throw sqle;
	    }
	    
	    // Started only after GEO has been set above.
	    new DownloadWeatherTask().execute();

	}
	
	/**
	 * Returns null when opening or decoding the stream throws an IOException.
	 */
	private Bitmap DownloadImage(String URL)
	{        
	    Bitmap bitmap = null;
	    InputStream in = null;        
	    try {
	        in = OpenHttpConnection(URL);
	        bitmap = BitmapFactory.decodeStream(in);
	        in.close();
	    } catch (IOException e1) {
	       e1.printStackTrace();
	    }                
	    return bitmap;                
	}
	/**
	 * Throws for non-HTTP URLs and rewraps any connect failure as "Error connecting". Returns a
	 * null stream for any status other than 200, such as 404.
	 */
	private InputStream OpenHttpConnection(String urlString) 
	        throws IOException
	{
	    InputStream in = null;
	    int response = -1;                

	    URL url = new URL(urlString); 
	    URLConnection conn = url.openConnection();


	    if (!(conn instanceof HttpURLConnection))                     
	        throw new IOException("Not an HTTP connection");

	    try{
	        HttpURLConnection httpConn = (HttpURLConnection) conn;
	        httpConn.setAllowUserInteraction(false);
	        httpConn.setInstanceFollowRedirects(true);
	        httpConn.setRequestMethod("GET");
	        httpConn.connect(); 
	        response = httpConn.getResponseCode();                 
	        if (response == HttpURLConnection.HTTP_OK) {
	            in = httpConn.getInputStream();                                 
	        }                     
	    }

	    catch (Exception ex)

	    {

	        throw new IOException("Error connecting");            

	    }

	    return in;     

	}
	
	 private class DownloadWeatherTask extends AsyncTask<String, Void, Boolean> {
	    	private ProgressDialog dialog ;
	    	/**
	    	 * Written in doInBackground and read in onPostExecute.
	    	 */
	    	private String[] Dati = new String[6];
	    	
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(WeatherActivity.this);
				dialog.setMessage("Loading...");
				dialog.show();
			}
			
			@Override
			protected Boolean doInBackground(String... args) {
				Boolean b = false;

				try {
					Weather W = new Weather();
    		        Dati=W.getWheater(GEO, 0, true);
    		        // A null icon URL means getWheater caught an error.
    		        if (Dati[0]==null) {
    		        	b=false;
    		        }
    		        else {
    		        	b=true;
    		        }    		        
				}
				catch (Exception E) {
					Log.e("tag", "error", E);
				    b=false;
				}

				return b;
			}
			
			@Override
			protected void onPostExecute(Boolean success) {
				if (success) {
			        CondizioniT.setText(Dati[1]);
			        TempT.setText(Dati[3]);
			        UmiditaT.setText(Dati[4]);
			        WindT.setText(Dati[5]);
			        // Chooses the icon by comparing the full icon URL without regard to case. An
			        // unmatched URL leaves the image as it was, and some conditions share a
			        // drawable.
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/snow.gif")){
			        	ImageT.setImageResource(R.drawable.neve);
			        }
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/sunny.gif")){
			        	ImageT.setImageResource(R.drawable.sole);
			        }
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/mostly_sunny.gif")){
			        	ImageT.setImageResource(R.drawable.parzialmente_nuvoloso);
			        }
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/rain.gif")){
			        	ImageT.setImageResource(R.drawable.pioggia);
			        }
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/cloudy.gif")){
			        	ImageT.setImageResource(R.drawable.nuvoloso);
			        }
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/thunderstorm.gif")){
			        	ImageT.setImageResource(R.drawable.temporale);
			        }
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/chance_of_rain.gif")){
			        	ImageT.setImageResource(R.drawable.pioggia);
			        }
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/chance_of_storm.gif")){
			        	ImageT.setImageResource(R.drawable.temporale);
			        }
			        if (Dati[0].equalsIgnoreCase("http://www.google.com/ig/images/weather/partly_cloudy.gif")){
			        	ImageT.setImageResource(R.drawable.parzialmente_nuvoloso);
			        }
				}
				else {
					Toast.makeText(getApplicationContext(), "Weather not available", Toast.LENGTH_SHORT).show();
				}
			      // The dialog is dismissed whether or not the weather loaded.
			      if (dialog.isShowing()) {
			    	  dialog.dismiss();
			      }
			}
	    }

}
