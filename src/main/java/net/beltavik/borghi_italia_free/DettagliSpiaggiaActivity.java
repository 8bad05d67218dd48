/*
 * Shows the details tab for one borgo. It reads from BORGHI the row whose ID arrives as the
 * package-prefixed ".ID" extra, decodes the blob name and description through
 * DataBaseHelper.EncodeString, and appends the province description from PROVINCIE. It also shows
 * the distance from the device through ClassPosition. The database is opened and closed within
 * onCreate; UpdateImageTask then downloads the borgo's image into the app data directory if it is
 * missing and loads it into the image view.
 */
package net.beltavik.borghi_italia_free;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class DettagliSpiaggiaActivity extends Activity {

	private SQLiteDatabase db;
	/**
	 * Filled in onCreate and read later by the click listeners and the menu; PROVINCIA ends up as
	 * the code plus its description in parentheses.
	 */
	private String ID,NOME,PROVINCIA;
	private final String PATH="/data/data/net.beltavik.borghi_italia_free/";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dettaglispiaggia);

		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/BKANT.TTF");

		TextView NOMET = (TextView) findViewById(R.id.textViewNome);
		TextView PROVINCIAT = (TextView) findViewById(R.id.textViewProvincia);
		TextView DESCRIZIONET = (TextView) findViewById(R.id.textViewDescrizione);
		TextView DISTANZAT = (TextView) findViewById(R.id.textViewDistanza);
		DESCRIZIONET.setTypeface(tf);

		Intent Dintent = getIntent();
		String pkg= this.getPackageName();
		ID = Dintent.getStringExtra(pkg+".ID");

		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		try {

			db = myDbHelper.openDataBase();

		}catch(SQLException sqle){

			throw sqle;

		}

		Cursor c= db.rawQuery("SELECT * FROM BORGHI WHERE ID=?",new String[]{ID});
		if (c != null ) {
			// Precondition: ID names an existing BORGHI row, and its PROVINCIA names an existing
			// PROVINCIE row, since each first row is read without checking moveToFirst.
			c.moveToFirst();
			PROVINCIA= c.getString(c.getColumnIndex("PROVINCIA"));			
			byte[] N = c.getBlob(c.getColumnIndex("NOME"));
			NOME = myDbHelper.EncodeString(N);						
			byte[] D = c.getBlob(c.getColumnIndex("DESCRIZIONE"));
			String DESCRIZIONE = myDbHelper.EncodeString(D);
			Cursor p= db.rawQuery("SELECT DESCRIZIONE FROM PROVINCIE WHERE PROVINCIA=?",new String[]{PROVINCIA});
			p.moveToFirst();
			// For example, a code "FI" with description "Firenze" becomes "FI (Firenze)", and this
			// combined text is also what the navigation query uses.
			PROVINCIA= PROVINCIA+" ("+p.getString(p.getColumnIndex("DESCRIZIONE"))+")";
			p.close();
			setTitle(NOME);


			ClassPosition P = new ClassPosition(this);
			String Geo = c.getString(c.getColumnIndex("GEO"));
			// The distance is truncated to whole kilometres; with no location fix
			// getDistanceFromMe returns 0, so the view shows "0 Km".
			String Dist =Integer.toString((int) P.getDistanceFromMe(Geo));
			DISTANZAT.setText(Dist+" Km");
			NOMET.setText(NOME);
			PROVINCIAT.setText(PROVINCIA);
			DESCRIZIONET.setText(DESCRIZIONE);
			c.close();
		}

		myDbHelper.close();

		// Started after the helper is closed; the task needs only ID and PATH, the file system and
		// the image view.
		new UpdateImageTask().execute();
		
		ImageButton buttonCercaInternet = (ImageButton) findViewById(R.id.imageButtonCerca);
		buttonCercaInternet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
				i.putExtra(SearchManager.QUERY, NOME);
				startActivity(i);
			}
		});


		ImageButton buttonNaviga = (ImageButton) findViewById(R.id.imageButtonNaviga);
		buttonNaviga.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The navigation query is the name, a comma, then the province text, so it relies
				// on both fields set in onCreate.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+NOME+", "+PROVINCIA));
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.menu_dettagli, menu);
		return true;
	}

	/**
	 * Each handled item breaks out to return true; any other id is passed to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case R.id.MVersioneCompleta:
		{
			Intent i = new Intent(
					Intent.ACTION_VIEW,
					Uri
					.parse("https://market.android.com/details?id=net.beltavik.borghi_italia"));
			startActivity(i);
			break;
		}
		case R.id.MNaviga:
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+NOME+", "+PROVINCIA));
			startActivity(i);
			break;			
		}
		case R.id.MTrovaInfoWeb:
		{
			Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
			i.putExtra(SearchManager.QUERY, NOME);
			startActivity(i);
			break;
		}
		default:
			return super.onOptionsItemSelected(item);			
		}

		return true;
	}

	private class UpdateImageTask extends AsyncTask<String, Void, Boolean>{

		ImageManager IM = new ImageManager();
		/**
		 * Initialised when the task is constructed, after onCreate has set ID, so it points at
		 * <ID>.jpg in the data directory.
		 */
		String IMG = PATH+ID+".jpg";

		protected void onPreExecute() {


		}

		@Override
		protected Boolean doInBackground(String... params) {

			Boolean success;

			try{

				File file = new File(PATH,ID+".jpg");

				// The download is skipped when the file exists, so each ID's image is fetched at
				// most once; any exception here makes the task report false.
				if (!file.exists()){					
					IM.DownloadFromUrl(ID+".jpg",IMG);
				}
				success=true;
			}catch(Exception e){
				Log.e("tag", "error", e);
				success=false;
			}

			return success;
		}

		protected void onPostExecute(Boolean success) {

			ImageView IMGT = (ImageView) findViewById(R.id.imageViewSpiaggia);

			// A failed download and an exception while decoding both end the same way: a toast and
			// the default drawable.
			if (success){
				try {

					Bitmap bMap = BitmapFactory.decodeFile(IMG);
					IMGT.setImageBitmap(bMap);

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Image not available", Toast.LENGTH_SHORT).show();		
					IMGT.setImageResource(R.drawable.default_);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Image not available", Toast.LENGTH_SHORT).show();
				IMGT.setImageResource(R.drawable.default_);
			}
		}
	}
}
